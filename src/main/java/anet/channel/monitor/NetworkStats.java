package anet.channel.monitor;

/**
 * The network speed (KB/s) over the transfers recorded since the last refresh.
 */
public final class NetworkStats {
    private static long bytes = 0;
    private static long millis = 0;
    private static double speed = 0;

    /**
     * Records a transfer of bytes that took millis.
     */
    public static synchronized void addSample(long bytes, long millis) {
        NetworkStats.bytes += bytes;
        NetworkStats.millis += millis;
    }

    /**
     * Computes the speed from the recorded transfers and starts a new window; without any, the speed
     * stays as it was.
     */
    public static synchronized void refresh() {
        if(millis > 0) {
            speed = bytes / 1024.0 / (millis / 1000.0);
            bytes = 0;
            millis = 0;
        }
    }

    public static synchronized double getSpeed() {
        return speed;
    }
}
