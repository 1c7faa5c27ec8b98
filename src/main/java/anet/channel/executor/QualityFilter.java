package anet.channel.executor;

/**
 * Tells which measured speeds count as a slow network.
 */
public class QualityFilter {
    /** speeds below this many KB/s are slow */
    public static final double SLOW_SPEED = 40;

    public boolean detectNetSpeedSlow(double speed) {
        return speed < SLOW_SPEED;
    }
}
