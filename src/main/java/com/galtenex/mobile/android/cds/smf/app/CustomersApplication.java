/*
 * Application subclass that sets up process-wide state at startup and gives access to saved
 * settings. The static block runs Bootstrap.init before any instance is created. onCreate
 * registers with the cloud push service, stores the application in static mContext, and points
 * FileUtils.SDPATH at internal storage. It reads the secure-settings device id, opens the settings
 * preferences, installs CrashExceptionHandler, then reads telephony identifiers into static fields
 * and logs them. The instance getters and setters read and write sSettings for the session
 * timeout, password attempts, default token and login type.
 */
package com.galtenex.mobile.android.cds.smf.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import protection.Bootstrap;
import decoder.StringDecoder;

public class CustomersApplication extends Application {

    static {
        Bootstrap.init();
    }

    /**
     * These statics start as empty strings and are filled in by onCreate. Any read that throws
     * leaves the remaining fields unchanged.
     */
    public static String udid = "";
    public static String os = "";
    public static String model = "";
    public static String brand = "";
    public static String IMEI = "";
    public static String phoneNumber = "";
    public static String userName = "";
    public static Context mContext;

    private TelephonyManager telMgr;
    private static String databasePwd;


    public String initKey = StringDecoder.decode(5977);
    public static final String TAG = "CustomersApplication";

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        CustomersApplication.userName = userName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the try block, so a failure while setting up push is not caught by the
        // handler below.
        initCloudChannel(this);
        Log.d(StringDecoder.decode(5991), StringDecoder.decode(5992));
        mContext = this;
        try {
            FileUtils.SDPATH = this.getApplicationContext().getFilesDir().getAbsolutePath();
            udid = Settings.Secure.getString(mContext.getContentResolver(),StringDecoder.decode(5993));
            // sSettings is static and is assigned only here, ahead of the telephony reads, which
            // throw where the device identifiers may not be read. Every settings getter and
            // setter below needs it.
            sSettings = getSharedPreferences(StringDecoder.decode(6001),MODE_PRIVATE);
            CrashExceptionHandler crashHandler = CrashExceptionHandler.getInstance();
            crashHandler.init(getApplicationContext());
            telMgr = (TelephonyManager) this.getSystemService(StringDecoder.decode(5994));
            // These telephony reads can throw when the permission is missing. The catch below then
            // prints the error, and everything assigned earlier, including sSettings and the crash
            // handler, stays in place.
            IMEI = telMgr.getDeviceId();
            phoneNumber = telMgr.getLine1Number();
            TelephonyManager telephonyManager = (TelephonyManager)getSystemService(StringDecoder.decode(5995));
            String android_imsi = telephonyManager.getSubscriberId();
            String os_version = Build.VERSION.RELEASE;
            Log.d(StringDecoder.decode(5996), StringDecoder.decode(5997) + IMEI + StringDecoder.decode(5998) + phoneNumber + StringDecoder.decode(5999) + android_imsi +StringDecoder.decode(6000) +os_version);
            Log.d(StringDecoder.decode(6002), StringDecoder.decode(6003)+ telMgr.getSubscriberId() + StringDecoder.decode(6004) + telMgr.getLine1Number() + StringDecoder.decode(6005)+udid+StringDecoder.decode(6006)+telMgr.getSimSerialNumber()+StringDecoder.decode(6007)+telMgr.getDeviceId() +StringDecoder.decode(6008));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static SharedPreferences sSettings;

    /**
     * Returns 540000 (540*1000) when nothing is stored.
     */
    public int getTimeout(){
        int timeout = sSettings.getInt(StringDecoder.decode(5989),540*1000);
        return timeout;
    }

    public void setTimeout(int timeout){
        SharedPreferences.Editor editor = sSettings.edit();
        editor.putInt(StringDecoder.decode(6014),timeout);
        editor.commit();
    }

    public int getPwdmaximum(){
        int pwdmaximum = sSettings.getInt(StringDecoder.decode(5987),10);
        return pwdmaximum;
    }

    public void setPwdmaximum(int pwdmaximum){
        SharedPreferences.Editor editor = sSettings.edit();
        editor.putInt(StringDecoder.decode(6012),pwdmaximum);
        editor.commit();
    }

    /**
     * With nothing stored, the default is the current time at each call, so repeated calls return
     * different values.
     */
    public long getTime(){
        long time = sSettings.getLong(StringDecoder.decode(5988),new Date().getTime());
        return time;
    }

    public void setTime(long time){
        SharedPreferences.Editor editor = sSettings.edit();
        editor.putLong(StringDecoder.decode(6013),time);
        editor.commit();
    }

    public int getWrongInputnum(){
        int wrongInputnum = sSettings.getInt(StringDecoder.decode(5990),0);
        return wrongInputnum;
    }

    public void setWrongInputnum(int wrongInputnum){
        SharedPreferences.Editor editor = sSettings.edit();
        editor.putInt(StringDecoder.decode(6015),wrongInputnum);
        editor.commit();
    }
    public int getDefaultToken(){
        int deftoken = sSettings.getInt(StringDecoder.decode(5982),0);
        return deftoken;
    }

    public String getDefaultTokenType(){
        String deftoken = sSettings.getString(StringDecoder.decode(5983),StringDecoder.decode(5984));
        return deftoken;
    }

    /**
     * The index and the type are put in one editor and committed together, so both are saved in
     * the same write.
     */
    public void setDefaultToken(int deftokenindex,String type){
        SharedPreferences.Editor editor = sSettings.edit();
        editor.putInt(StringDecoder.decode(6009),deftokenindex);
        editor.putString(StringDecoder.decode(6010),type);
        editor.commit();
    }

    public void setLoginType(String loginType){
        SharedPreferences.Editor editor = sSettings.edit();
        editor.putString(StringDecoder.decode(6011),loginType);
        editor.commit();
    }

    public String getLoginType(){
        return sSettings.getString(StringDecoder.decode(5985),StringDecoder.decode(5986));
    }

    /**
     * Resets the three values to the defaults their getters fall back to: 0 wrong inputs, a
     * maximum of 10, and a timeout of 540000.
     */
    public void  setDefalutSessionAndPassTry(){
        setWrongInputnum(0);
        setPwdmaximum(10);
        setTimeout(540*1000);
    }
    /**
     * Creates a directory and then a file under the app's files directory, each only when its path
     * is absent, so repeated calls leave existing entries alone. Errors are logged through
     * AndroidUtility instead of being thrown.
     */
    public void  CreateLog() throws IOException {
        File dir = new File(this.getApplicationContext().getFilesDir().getAbsolutePath()+StringDecoder.decode(5978));
        if (!dir.exists()){
            try{
                dir.mkdirs();
            } catch (Exception e){
                AndroidUtility.logError(e.getMessage(), StringDecoder.decode(5980));
            }
        }
        dir = new File(this.getApplicationContext().getFilesDir().getAbsolutePath()+StringDecoder.decode(5979));
        if (!dir.exists()){
            try{
                dir.createNewFile();
            } catch (Exception e){
                AndroidUtility.logError(e.getMessage(), StringDecoder.decode(5981));
            }
        }

    }
    /**
     * PushServiceFactory.init must run before getCloudPushService. Registration reports back
     * through the callback, which only logs success or the error code and message.
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(StringDecoder.decode(4841), StringDecoder.decode(4842));
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(StringDecoder.decode(4838),StringDecoder.decode(4839) + errorCode + StringDecoder.decode(4840) + errorMessage);
            }
        });
    }
}
