// Stand-in for Bukkit's scheduler: tasks later by server ticks, or at once off the main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Task(long tick, Runnable runnable) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Runs on the common fork-join pool, not on Bukkit's own async threads.
        CompletableFuture.runAsync(task);
    }

    public void mainThreadHeartbeat() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.tick() > currentTick) continue;
            tasks.remove(task);
            task.runnable().run();
        }
    }
}
