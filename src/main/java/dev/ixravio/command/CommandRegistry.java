/*
 * Builds Cloud's Paper command manager and an annotation parser over it. Command objects are only
 * collected by register; nothing reaches the parser until init runs, so every register call must
 * come before init. The constructor stores the instance, and getInstance throws until one has been
 * constructed.
 */
package dev.ixravio.command;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.incendo.cloud.annotations.AnnotationParser;
import org.incendo.cloud.execution.ExecutionCoordinator;
import org.incendo.cloud.paper.PaperCommandManager;

public final class CommandRegistry {

    private final PaperCommandManager<CommandSourceStack> commandManager;
    private final AnnotationParser<CommandSourceStack> annotationParser;
    private static CommandRegistry instance;
    private final List<Object> commands = new ArrayList<>();

    public CommandRegistry(JavaPlugin plugin) {
        // The simple coordinator runs command handlers on the thread that executes the command,
        // and the manager registers its commands with Paper when the plugin enables.
        commandManager = PaperCommandManager.builder()
                .executionCoordinator(ExecutionCoordinator.simpleCoordinator())
                .buildOnEnable(plugin);

        // Lets command methods take a CommandSender parameter. It resolves to the source stack's
        // executor, or to whoever typed the command when there is none, as for the console.
        commandManager.parameterInjectorRegistry().registerInjector(CommandSender.class,
                (context, annotations) -> Objects.requireNonNullElse(context.sender().getExecutor(), context.sender().getSender()));

        // Reads annotations such as @Command and @Permission on the objects it parses and turns
        // them into commands.
        annotationParser = new AnnotationParser<>(commandManager, CommandSourceStack.class);
        instance = this;
    }

    /**
     * Only remembers the object; its commands exist once init has parsed it.
     */
    public void register(Object commandInstance) {
        this.commands.add(commandInstance);
    }

    /**
     * Parses every stored object on each call, including ones already parsed by an earlier call.
     */
    public void init() {
        for (Object commandInstance : this.commands) {
            annotationParser.parse(commandInstance);
        }
    }

    /**
     * Throws before the constructor has run instead of returning null.
     */
    public static CommandRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CommandRegistry has not been initialized yet.");
        }
        return instance;
    }
}
