// Stand-in for the Bukkit server API (not the real API): a scheduled task, due at a server tick and
// repeated every period ticks when it has one, until it is cancelled.
package org.bukkit.scheduler;

public class BukkitTask {
    public final Runnable runnable;
    public long dueTick;
    public final long period;
    private volatile boolean cancelled;

    public BukkitTask(Runnable runnable, long dueTick, long period) {
        this.runnable = runnable;
        this.dueTick = dueTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
