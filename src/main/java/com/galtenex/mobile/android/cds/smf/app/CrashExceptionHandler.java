/*
 * Installs a process-wide handler for uncaught exceptions and keeps a crash log on disk.
 * getInstance returns the one shared instance, and init sets it up: it saves the previous default
 * handler, puts itself in that handler's place, then moves any crash text held in shared
 * preferences into the log file. On a crash, uncaughtException writes the exception and its stack
 * frames with a timestamp through FileOperate.writelog. It then passes the exception to the
 * previous handler, or ends the process if there was none. The private helpers write entries
 * tagged with the version code and time to mLogDir plus mLogFileName, and start the file again
 * once it grows past 1048576 bytes.
 */
package com.galtenex.mobile.android.cds.smf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.format.DateFormat;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.utils.FileOperate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import decoder.StringDecoder;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static final boolean DEBUG = false;

    private static String TAG;
    private static final String CRASH_EXCEPTION_PREFERENCE = null;
    private static final String KEY_CRASH_EXCEPTION = null;
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static CrashExceptionHandler INSTANCE = null;
    private static final long MAX_LOG_FILE_SIZE = 0L;

    static {
        StringDecoder.registerClass(CrashExceptionHandler.class, 229);
        TAG = StringDecoder.decode(7315);
    }

    private Context mContext;
    /**
     * Handler that was the default before init ran, or null if none was set. uncaughtException
     * forwards to it so the platform's usual crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Log paths are built by joining mLogDir and mLogFileName as plain strings, so mLogDir must
     * already end with the suffix that the three-argument init appends.
     */
    private String mLogDir = StringDecoder.decode(7316);
    private String mLogFileName = StringDecoder.decode(7317);
    private String mLogServerUrl = null;
    /**
     * saveToPreference stores anything only when this is true.
     */
    private boolean mbSavePreference = false;

    public SimpleDateFormat formatDate = new SimpleDateFormat(
            StringDecoder.decode(7318));

    private CrashExceptionHandler(){
    }

    public static CrashExceptionHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashExceptionHandler();
        }

        Log.d(TAG, StringDecoder.decode(7322));

        return INSTANCE;
    }

    /**
     * The previous default must be read before this object replaces it, or forwarding would lead
     * back to this same handler. mContext must be set before checkHistoryException, which opens
     * preferences through it.
     */
    public void init(Context ctx) {
        Log.d(TAG, StringDecoder.decode(7334));

        mContext = ctx;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        checkHistoryException();
    }

    /**
     * A null logDir skips the suffix step and leaves mLogDir null. logUrl is kept for
     * sendCrashReportsToServer, which returns at once while it is null.
     */
    public void init(Context ctx, String logDir, String logUrl) {
        mLogDir = logDir;
        if(mLogDir!=null && !mLogDir.endsWith(StringDecoder.decode(7335))) {
            mLogDir += StringDecoder.decode(7336);
        }

        mLogServerUrl = logUrl;

        init(ctx);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d(TAG, StringDecoder.decode(7337));

        // Lists only the thrown exception's own frames, one entry per frame, with no cause chain.
        // saveCrashInfoToFile, by contrast, also walks the causes.
        StackTraceElement[] st=ex.getStackTrace();
        StringBuilder sb=new StringBuilder();
        sb.append(StringDecoder.decode(7338) +ex.toString() + StringDecoder.decode(7339));
        if (st!=null) {
            for (int i = 0; i < st.length; i++) {
                sb.append(st[i].toString() + StringDecoder.decode(7340));
            }
        }

        FileOperate.writelog(mContext,formatDate.format(new Date(System.currentTimeMillis()))+sb.toString());

        // With no earlier handler, the code waits three seconds, ignores any interruption, then
        // kills its own process and calls System.exit with status 10 in case the kill has not yet
        // taken effect.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
        else {
            try {
                Thread.sleep(3000);
            }
            catch (InterruptedException e) {
            }

            Process.killProcess(Process.myPid());

            System.exit(10);
        }

    }

    private boolean handleException(Throwable ex) {
        if(ex != null) {
            ex.getLocalizedMessage();

            saveCrashInfoToFile(ex);
            sendCrashReportsToServer(ex);

        }

        return true;
    }

    private void sendCrashReportsToServer(Throwable ex) {
        if(mLogServerUrl == null) {
            return;
        }
    }

    /**
     * Prints the stack trace of ex and of each cause into one string and looks up the app's
     * version code, which stays -1 if the lookup fails. It then appends an entry to the log file,
     * or to preferences when the directory or file cannot be made. It returns the log path once
     * the directory exists or was created, and null otherwise or after an exception.
     */
    private String saveCrashInfoToFile(Throwable ex) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String sb = info.toString();
        printWriter.close();

        int ver = -1;
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(pi != null) {
                ver = pi.versionCode;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        long timestamp = System.currentTimeMillis();
        String strResult = null;
        try {
            File pathDir = new File(mLogDir);
            // If the path exists but is a plain file, it is deleted and made again as a directory.
            if(pathDir.exists() || pathDir.mkdirs()) {
                if(!pathDir.isDirectory()) {
                    pathDir.delete();
                    pathDir.mkdirs();
                }
                File logFile = new File(mLogDir + mLogFileName);
                if(logFile.exists() || logFile.createNewFile()) {
                    appendLog(logFile, ver, timestamp, sb);
                }
                else {
                    saveToPreference(ver, timestamp, sb);
                }
                strResult = mLogDir + mLogFileName;
            }
            else {
                saveToPreference(ver, timestamp, sb);
            }
        }
        catch (Exception e) {
        }

        return strResult;
    }

    /**
     * Reads the stored text, using a default when there is none, and adds the new entry after it.
     * Entries therefore build up until checkHistoryException moves them to the file.
     */
    private void saveToPreference(int ver, long timestamp, String sb) {
        if(mbSavePreference) {
            SharedPreferences preference = mContext.getSharedPreferences(StringDecoder.decode(7330), Context.MODE_PRIVATE);
            if(preference != null) {
                String strResult = getLogString(ver, timestamp, sb);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString(StringDecoder.decode(7331), preference.getString(StringDecoder.decode(7332), StringDecoder.decode(7333)) + strResult);
                editor.commit();
            }
        }
    }

    /**
     * Called from init. The preference entry is removed only after the log file exists and the
     * append has been attempted, so text that cannot reach a file stays for the next start. Any
     * exception is printed and ignored.
     */
    private void checkHistoryException() {
        try {
            SharedPreferences preference = mContext.getSharedPreferences(StringDecoder.decode(7319), Context.MODE_PRIVATE);
            if(preference != null) {
                String strResult = preference.getString(StringDecoder.decode(7320), null);
                if(strResult != null && strResult.length() > 0) {
                    //向文件存一次
                    File pathDir = new File(mLogDir);
                    if(pathDir.exists() || pathDir.mkdirs()) {
                        if(!pathDir.isDirectory()) {
                            pathDir.delete();
                            pathDir.mkdirs();
                        }

                        File logFile = new File(mLogDir + mLogFileName);
                        if(logFile.exists() || logFile.createNewFile()) {
                            appendLog(logFile, strResult);
                            SharedPreferences.Editor editor = preference.edit();
                            editor.remove(StringDecoder.decode(7321));
                            editor.commit();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, a file of 1048577 bytes is opened with append false. FileOutputStream then
     * truncates it, and this entry becomes its only content. A file of exactly 1048576 bytes is
     * still appended to.
     */
    private void appendLog(File file, int ver, long timestamp, String sb) {
        boolean append = true;
        try {
            if(file.length() > 1048576) {
                //文件大于1M，清空
                append = false;
            }
            FileOutputStream out = new FileOutputStream(file, append);
            OutputStreamWriter outSW = new OutputStreamWriter(out);
            outSW.write(getLogString(ver, timestamp, sb));
            outSW.flush();
            out.flush();
            outSW.close();
            out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one entry in this order: an opening marker, the time formatted with Android's
     * DateFormat, the version code, the stack text, then a closing marker.
     */
    private String getLogString(int ver, long timestamp, String sb) {
        StringBuilder sbResult = new StringBuilder();
        sbResult.append(StringDecoder.decode(7323));
        sbResult.append(StringDecoder.decode(7324))
                .append(DateFormat.format(StringDecoder.decode(7325), timestamp))
                .append(StringDecoder.decode(7326));
        sbResult.append(StringDecoder.decode(7327)).append(ver).append(StringDecoder.decode(7328));

        sbResult.append(sb);
        sbResult.append(StringDecoder.decode(7329));
        String strResult = sbResult.toString();
        return strResult;
    }

    /**
     * Writes text that is already formatted, using the same 1048576-byte reset as the other
     * overload. The finally block closes the file stream even if writing fails.
     */
    private void appendLog(File file, String log) {
        boolean append = true;
        try {
            if(file.length() > 1048576L) {
                //文件大于1M，清空
                append = false;
            }
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                OutputStreamWriter outSW = new OutputStreamWriter(out);
                outSW.write(log);
                outSW.flush();
                out.flush();
                outSW.close();
            }
            finally {
                out.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
