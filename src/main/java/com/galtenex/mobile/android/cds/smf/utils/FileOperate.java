/*
 * Appends one line of text per call to a log file in the app's private files directory, under a
 * file name taken from a saved preference. When another saved preference equals a set value, a
 * name is first built from today's date, APPID, the device maker, model, OS release and
 * CustomersApplication.IMEI, and saved to preferences.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

import decoder.StringDecoder;

public class FileOperate {

    public static String TAG = StringDecoder.decode(7215);
    public static String APPID = StringDecoder.decode(7216);
    public static PreferenceHelper preferenceHelper = null;
    public static SimpleDateFormat formatDateDay = new SimpleDateFormat(StringDecoder.decode(7217));

    public static void writelog(Context context, String m) {
        try {
            // Stored in the shared static field, so each call rebinds it to the helper for the
            // given context.
            preferenceHelper = PreferenceHelper.getInstance(context);
            String log = preferenceHelper.getSavedData(StringDecoder.decode(7218),StringDecoder.decode(7219));
            if (StringDecoder.decode(7220).equals(log)) {
                String logName = formatDateDay.format(new java.util.Date())  + StringDecoder.decode(7221) + APPID + StringDecoder.decode(7222) + android.os.Build.MANUFACTURER + StringDecoder.decode(7223) +
                        android.os.Build.MODEL + StringDecoder.decode(7224) + android.os.Build.VERSION.RELEASE + StringDecoder.decode(7225)+ CustomersApplication.IMEI;
                preferenceHelper.setDataSave(StringDecoder.decode(7226), logName);
            }
            // Creates the directory first, because the FileWriter below throws IOException if its
            // parent folder is missing.
            File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + StringDecoder.decode(7227));
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    AndroidUtility.logError(e.getMessage(),TAG);
                }
            }
            // The true flag opens the file in append mode, so earlier lines are kept; newLine adds
            // the platform line separator after each message.
            FileWriter fw = new FileWriter(context.getFilesDir().getAbsolutePath() + StringDecoder.decode(7228) + preferenceHelper.getSavedData(StringDecoder.decode(7229),StringDecoder.decode(7230)) + StringDecoder.decode(7231), true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(m);
            bw.newLine();
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
        	AndroidUtility.logError(e.getMessage(),TAG);
        	AndroidUtility.writeLog(context, e.getLocalizedMessage());
        }
    }
}
