/*
 * Counts head drops and reports them to bStats. incrementHeadsDropped bumps both counters: the
 * total is read through the getter, and the second counter is drained by the line chart on each
 * report.
 */
package main.metrics;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bstats.charts.SingleLineChart;

import java.util.concurrent.atomic.AtomicInteger;

public class MetricsManager {
    private final AtomicInteger totalHeadsDropped = new AtomicInteger(0);
    private final AtomicInteger headsDroppedSinceLastReport = new AtomicInteger(0);

    public MetricsManager(Metrics metrics, boolean isConfigModified) {
        // Reports the drops since the previous report and resets the counter
        metrics.addCustomChart(new SingleLineChart("total_heads_dropped", () -> {
            // getAndSet reads and zeros the counter in one step, so an increment made between the
            // read and the reset is not lost.
            return headsDroppedSinceLastReport.getAndSet(0);
        }));
        metrics.addCustomChart(new SimplePie("config_modified", () -> {
            // The flag is captured at construction, so every report sends the same value.
            return isConfigModified ? "Modified" : "Default";
        }));
    }

    public void incrementHeadsDropped() {
        totalHeadsDropped.incrementAndGet();
        headsDroppedSinceLastReport.incrementAndGet();
    }

    public int getTotalHeadsDropped() {
        return totalHeadsDropped.get();
    }
}
