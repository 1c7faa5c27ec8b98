package anet.channel.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

import anet.channel.executor.QualityFilter;

/**
 * Tells registered listeners when the network quality, as their filter judges the measured speed,
 * changes.
 */
public final class NetworkMonitor {
    private static final NetworkMonitor instance = new NetworkMonitor();
    private final Map<INetworkQualityChangeListener, QualityFilter> filters = new LinkedHashMap<INetworkQualityChangeListener, QualityFilter>();
    private final Map<INetworkQualityChangeListener, NetworkSpeed> qualities = new LinkedHashMap<INetworkQualityChangeListener, NetworkSpeed>();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public synchronized void register(INetworkQualityChangeListener listener, QualityFilter filter) {
        this.filters.put(listener, filter);
    }

    /**
     * Called with each measured speed (KB/s).
     */
    public void notifySpeed(double speed) {
        Map<INetworkQualityChangeListener, NetworkSpeed> changed = new LinkedHashMap<INetworkQualityChangeListener, NetworkSpeed>();
        synchronized(this) {
            for(Map.Entry<INetworkQualityChangeListener, QualityFilter> entry : this.filters.entrySet()) {
                NetworkSpeed quality = entry.getValue().detectNetSpeedSlow(speed) ? NetworkSpeed.Slow : NetworkSpeed.Fast;
                if(this.qualities.put(entry.getKey(), quality) != quality) {
                    changed.put(entry.getKey(), quality);
                }
            }
        }
        for(Map.Entry<INetworkQualityChangeListener, NetworkSpeed> entry : changed.entrySet()) {
            entry.getKey().onNetworkQualityChanged(entry.getValue());
        }
    }
}
