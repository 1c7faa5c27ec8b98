/*
 * Reacts to network quality changes by refreshing NetworkStats, logging the new speed and the
 * measured rate scaled by 1024, and setting the high pool's core thread count: three for a slow
 * network, two otherwise.
 */
package anet.channel.executor;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.monitor.NetworkStats;
import anet.channel.util.Log2;

public final class SpeedChangeListener implements INetworkQualityChangeListener {
    @Override
    public final void onNetworkQualityChanged(NetworkSpeed speed) {
        NetworkStats.refresh();
    	Log2.debug("awcn.ThreadPoolExecutorFactory",
                "", (String)null, new Object[]{"Network", speed, "Speed",
                                                                         Integer.valueOf((int)(NetworkStats.getSpeed() * 1024))});
        // a slow network gets one more core thread
        ThreadPools.getHighPool().setCorePoolSize(speed != NetworkSpeed.Slow?2:3);
    }
}
