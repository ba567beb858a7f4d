// Stand-in for cloud-paper's PaperCommandManager: a cloud-core CommandManager that takes what the stand-in
// server's players and console type.
package org.incendo.cloud.paper;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.incendo.cloud.CommandManager;
import org.incendo.cloud.exception.handling.ExceptionController;
import org.incendo.cloud.execution.ExecutionCoordinator;
import org.incendo.cloud.internal.CommandRegistrationHandler;

public class PaperCommandManager<C extends CommandSourceStack> extends CommandManager<C> {

    private PaperCommandManager(ExecutionCoordinator<C> coordinator) {
        // No commands reach the server's Brigadier tree, unlike cloud-paper; buildOnEnable hands
        // this manager to the server instead.
        super(coordinator, CommandRegistrationHandler.nullCommandRegistrationHandler());
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean hasPermission(C sender, String permission) {
        return sender.getSender().hasPermission(permission);
    }

    /**
     * Runs what the sender typed, without the slash; a failure reaches the sender as a message.
     */
    public void dispatch(C sender, String input) {
        commandExecutor().executeCommand(sender, input).whenComplete((result, error) -> {
            if (error != null) sender.getSender().sendMessage(Component.text(ExceptionController.unwrapCompletionException(error).getMessage()));
        });
    }

    public static final class Builder {
        private ExecutionCoordinator<CommandSourceStack> coordinator;

        public Builder executionCoordinator(ExecutionCoordinator<CommandSourceStack> coordinator) {
            this.coordinator = coordinator;
            return this;
        }

        public PaperCommandManager<CommandSourceStack> buildOnEnable(Plugin plugin) {
            PaperCommandManager<CommandSourceStack> manager = new PaperCommandManager<>(coordinator);
            Bukkit.getServer().setCommandManager(manager);
            return manager;
        }
    }
}
