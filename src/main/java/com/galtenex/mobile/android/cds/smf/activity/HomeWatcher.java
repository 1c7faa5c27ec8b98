/*
 * Registers a broadcast receiver on the given context for three intent actions and turns matching
 * broadcasts into calls on an OnHomePressedListener. setOnHomePressedListener must run before
 * startWatch, because that call is what creates the receiver. Until then, startWatch and stopWatch
 * do nothing. For one action, the receiver reads a reason extra and picks onHomePressed or
 * onHomeLongPressed by comparing it with two decoded constants. A second action triggers
 * onScreenOff. Failures to register or unregister are printed and swallowed.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;

import decoder.StringDecoder;

public class HomeWatcher {
    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    public static final String TAG = null;
    private InnerRecevier mRecevier;

    public IntentFilter mScreen_off_filter = null;

    static {
        // Runs once when the class is initialized, so it comes before every decode call made by
        // the constructor and the receiver.
        StringDecoder.initialize(HomeWatcher.class, 328);
    }

    public HomeWatcher(Context context) {
        mContext = context;
        // onReceive only reacts to actions equal to the strings it decodes for its two
        // comparisons. Any other action that passes this filter is only logged.
        mFilter = new IntentFilter(StringDecoder.decode(4167));
        mFilter.addAction(StringDecoder.decode(4168));
        mFilter.addAction(StringDecoder.decode(4169));
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.mListener = listener;
        // A second call replaces mRecevier, so a later stopWatch targets the new receiver, not one
        // registered earlier.
        mRecevier = new InnerRecevier();
    }

    public void startWatch() {
        try {
            if (mRecevier != null) {
                mContext.registerReceiver(mRecevier, mFilter);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public void stopWatch() {
        try {
            if (mRecevier != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException
                // on Android. It lands in this catch and is only printed.
                mContext.unregisterReceiver(mRecevier);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    class InnerRecevier extends BroadcastReceiver {
        public final String
            SYSTEM_DIALOG_REASON_KEY = StringDecoder.decode(6134),
            SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = StringDecoder.decode(6135),
            SYSTEM_DIALOG_REASON_RECENT_APPS = StringDecoder.decode(6136),
            SYSTEM_DIALOG_REASON_HOME_KEY = StringDecoder.decode(6137);

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AndroidUtility.writeLog(StringDecoder.decode(6138), StringDecoder.decode(6139)
                    + action
                    + StringDecoder.decode(6140));
            if (action.equals(StringDecoder.decode(6141))) {
                String reason = intent.getStringExtra(StringDecoder.decode(6142));

                // Broadcasts of this action without the reason extra are logged and otherwise
                // ignored.
                if (reason != null) {
                    AndroidUtility.writeLog(StringDecoder.decode(6143),
                            StringDecoder.decode(6144)
                            + action + StringDecoder.decode(6145)
                            + reason);

                    if (mListener != null) {
                        // Only these two reason values lead to callbacks. Any other reason is
                        // logged and dropped.
                        if (reason.equals(StringDecoder.decode(6146))) {
                            mListener.onHomePressed();
                        } else if (reason.equals(StringDecoder.decode(6148))) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
            // Checked separately from the branch above. Calling equals on the constant means a
            // null action cannot throw here.
            if (StringDecoder.decode(6147).equals(action)) {
                if (mListener != null) {
                    mListener.onScreenOff();
                }
            }
        }
    }

    /**
     * A receiver registered without a handler gets onReceive on the main thread, so these
     * callbacks run there.
     */
    public interface OnHomePressedListener {
        public abstract void onHomePressed();

        public abstract void onHomeLongPressed();

        public abstract void onScreenOff();
    }
}
