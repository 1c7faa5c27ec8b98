package anet.channel.util;

import android.util.Log;

public class Log2 {

    /**
     * Logs "[seq] msg k1:v1 k2:v2 ..." at debug level, kvs holding keys and values in turn.
     */
    public static void debug(String tag, String msg, String seq, Object... kvs) {
        StringBuilder sb = new StringBuilder();
        if(seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        sb.append(msg);
        for(int i = 0; kvs != null && i + 1 < kvs.length; i += 2) {
            sb.append(' ').append(kvs[i]).append(':').append(kvs[i + 1]);
        }
        Log.d(tag, sb.toString());
    }
}
