/*
 * Wraps an SQLCipher-encrypted SQLite database behind one shared helper object and opens it with
 * the static passphrase mSecret for each insert, query, delete and update. Schema creation and
 * upgrades both go through updateDatabase, which runs one block of statements for each version
 * step up to 5. checkPwd and changePwd build a candidate passphrase by joining a caller's password
 * with secretID, which the constructor reads from the device's secure settings. The field helper
 * is shared by onCreate, the data methods and close, so close releases only the handle opened most
 * recently.
 */
package com.galtenex.mobile.android.cds.smf.database;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import decoder.StringDecoder;

public class SQLCipherHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = null;
    public static final int DATABASE_VERSION = 0;
    public static final String TAG = null;
    /**
     * Passed to every getWritableDatabase/getReadableDatabase call in the data methods and
     * initPwd; it is public and static, so every instance and any other code that assigns it share
     * one value.
     */
    public static String mSecret;

    // The string constants above are filled in at class load time
    static {
        StringDecoder.initStaticFields(SQLCipherHelper.class, 128);
        // Gives mSecret its starting value before any instance exists, so a helper from
        // getInstance can open the database without a prior changePwd.
        mSecret = StringDecoder.decode(4764);
    }

    /**
     * Read and replaced only while holding the class lock in getInstance and getInstanceNew.
     */
    public static SQLCipherHelper instance = null;
    /**
     * Holds the last handle opened by onCreate or a data method; close() acts on this handle
     * alone.
     */
    private SQLiteDatabase helper;
    private final Context context;
    public String secretID;

    /**
     * Creates the helper on the first call and returns that same object afterwards; the class lock
     * keeps two threads from each building one. SQLiteOpenHelper compares the 5 passed here with
     * the stored version to choose between onCreate and onUpgrade.
     */
    public static SQLCipherHelper getInstance() {
        synchronized (SQLCipherHelper.class) {
            if (instance == null) {
                instance = new SQLCipherHelper(CustomersApplication.mContext, StringDecoder.decode(4772), null,
                        5);
            }
            return instance;
        }
    }

    /**
     * Unlike getInstance, this always returns a new helper: an existing one is closed first (which
     * closes its last opened handle) and then replaced, so references callers already hold still
     * point at the old object.
     */
    public static SQLCipherHelper getInstanceNew() {
        synchronized (SQLCipherHelper.class) {
            if (instance == null)
                instance = new SQLCipherHelper(CustomersApplication.mContext, StringDecoder.decode(4773), null,
                        5);
            else {
                instance.close();
                instance = null;
                instance = new SQLCipherHelper(CustomersApplication.mContext, StringDecoder.decode(4774), null,
                        5);
            }

            return instance;
        }
    }

    private SQLCipherHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        Log.d(StringDecoder.decode(4765), StringDecoder.decode(4766) + context
                + StringDecoder.decode(4767));
        // secretID comes from the context's content resolver; if it is null, joining it to a
        // password yields the text "null" at the end.
        this.secretID = Settings.Secure.getString(context.getContentResolver(),
                StringDecoder.decode(4768));
        Log.i(StringDecoder.decode(4769), StringDecoder.decode(4770));
        System.err.println(StringDecoder.decode(4771));

        // The native SQLCipher libraries must be loaded before the first database open, and no
        // open can happen until construction has finished.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Stores the new handle so close() can release it, then builds the whole schema by running
        // every step from version 0 to 5.
        this.helper = db;
        updateDatabase(db, 0, 5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Follows the same path as onCreate but starts from the stored version, so only the
        // missing steps run.
        updateDatabase(db, oldVersion, newVersion);
    }

    /**
     * Each block runs when oldVersion is below its number, so the blocks stack. From 0, all five
     * run in order; from 3, only the blocks for versions 4 and 5 run. newVersion is used only in
     * the log line.
     */
    public void updateDatabase(SQLiteDatabase db, int oldVersion,
                               int newVersion) {
        Log.d(StringDecoder.decode(4794), StringDecoder.decode(4795) + oldVersion
                + StringDecoder.decode(4796) + newVersion
                + StringDecoder.decode(4797));

        if (oldVersion < 1) {
            Log.d(StringDecoder.decode(4798), StringDecoder.decode(4799));
            String ocr_sn = "";

            db.execSQL(ocr_sn + StringDecoder.decode(4800));

            // The builder is emptied or replaced after each execSQL, so consecutive statements
            // never run together.
            StringBuilder sb = new StringBuilder();

            sb.append(StringDecoder.decode(4801));

            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(4802));

            db.execSQL(sb.toString());
            sb.delete(0, sb.length());

            sb.append(StringDecoder.decode(4803));
            db.execSQL(sb.toString());
            sb.delete(0, sb.length());

            sb.append(StringDecoder.decode(4804));
            db.execSQL(sb.toString());

            sb = new StringBuilder();
            sb.append(StringDecoder.decode(4805));
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(4806));

            db.execSQL(sb.toString());
            sb.delete(0, sb.length());

        }


        if (oldVersion < 2) {
            Log.d(StringDecoder.decode(4807), StringDecoder.decode(4808));

            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode(4809));

            db.execSQL(sb2.toString());

            sb2.delete(0, sb2.length());
            sb2.append(StringDecoder.decode(4810));

            db.execSQL(sb2.toString());

            sb2.delete(0, sb2.length());
            sb2.append(StringDecoder.decode(4811));

            db.execSQL(sb2.toString());

            sb2.delete(0, sb2.length());


        }


        if (oldVersion < 3) {
            Log.d(StringDecoder.decode(4812), StringDecoder.decode(4813));

            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode(4814));

            db.execSQL(sb2.toString());

            sb2.delete(0, sb2.length());


        }

        if (oldVersion < 4) {
            Log.d(StringDecoder.decode(4815), StringDecoder.decode(4816));

            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode(4817));

            db.execSQL(sb2.toString());

            sb2.delete(0, sb2.length());
        }

        if (oldVersion < 5) {
            Log.d(StringDecoder.decode(4818), StringDecoder.decode(4819));

            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode(4820));

            db.execSQL(sb2.toString());

            sb2.delete(0, sb2.length());
        }

    }

    /**
     * Opens a writable handle, inserts, and closes the handle again on every call. It returns the
     * row id from SQLiteDatabase.insert, or 0 if an exception is thrown before that value is set.
     */
    public long insert(String tablename, ContentValues values) {
        long lines = 0;

        try {
            helper = getWritableDatabase(mSecret);

            lines = helper.insert(tablename, null, values);


            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lines;
    }


    /**
     * Unlike the other data methods, this leaves the handle open, because the returned Cursor
     * reads through it. It returns null when opening the database or running the query throws, so
     * callers must check for null and close the cursor.
     */
    public Cursor query(String sql, String[] parameter) {
        Cursor c = null;
        try {
            helper = getReadableDatabase(mSecret);
            Log.d(StringDecoder.decode(4787),
                    StringDecoder.decode(4788) + sql
                            + StringDecoder.decode(4789) + parameter
                            + StringDecoder.decode(4790));
            c = helper.rawQuery(sql, parameter);

        } catch (Exception e) {

            e.printStackTrace();
        }


        return c;
    }


    /**
     * Uses the same open, run, close pattern as insert and returns the number of rows removed, or
     * 0 when an exception occurs.
     */
    public int delete(String tablename, String wheresql, String[] parameter) {
        int lines = 0;

        try {
            helper = getWritableDatabase(mSecret);

            lines = helper.delete(tablename, wheresql, parameter);


            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lines;
    }


    /**
     * Uses the same pattern and returns the number of rows changed, or 0 on an exception.
     */
    public int update(String tablename, ContentValues values, String wheresql,
                      String[] parameter) {
        int lines = 0;


        try {
            helper = getWritableDatabase(mSecret);

            lines = helper.update(tablename, values, wheresql, parameter);


            helper.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Overrides SQLiteOpenHelper.close without calling super, so only the handle stored in helper
     * is closed.
     */
    @Override
    public void close() {
        if (helper != null)
            helper.close();
    }

    /**
     * Joins the two strings; despite the name, no XOR is applied.
     */
    public String XORStrings(final String s1, final String s2) {
        return s1 + s2;
    }

    /**
     * Opens the database with the current secret.
     *
     * @return true if the database could be opened
     */
    public boolean initPwd() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase(mSecret);
            db.close();
        } catch (Exception e) {
            Log.d(StringDecoder.decode(4785), StringDecoder.decode(4786) + e.toString());
            return false;
        } finally {
            if (db != null)
                db.close();
        }
        return true;
    }

    /**
     * For example, vPwd "1234" and secretID "abcd" produce "1234abcd", and the method tries to
     * open the database with that string. It returns true only if the open and both formatted
     * statements succeed; any exception yields false.
     */
    public boolean checkPwd(String vPwd) {
        boolean res = true;
        String xored = XORStrings(vPwd, this.secretID);
        try {
            SQLiteDatabase db = null;
            db = getWritableDatabase(xored);
            db.rawExecSQL(String.format(StringDecoder.decode(4781), xored));
            db.rawExecSQL(String.format(StringDecoder.decode(4782)));
            db.close();
        } catch (Exception e) {
            Log.d(StringDecoder.decode(4783), StringDecoder.decode(4784) + e.getMessage());
            res = false;
        }
        return res;
    }


    public boolean changePwd(String newPwd) {
        boolean res = true;

        // Built the same way as in checkPwd: newPwd followed by secretID.
        String newxored = XORStrings(newPwd, this.secretID);


        SQLiteDatabase db = null;
        Log.d(StringDecoder.decode(4775), StringDecoder.decode(4776));

        try {
            // Opens with the current passphrase. The first formatted statement receives mSecret
            // and the second receives newxored. mSecret switches to newxored only after both
            // succeed, so on failure it stays unchanged and the method returns false.
            db = getWritableDatabase(mSecret);
            db.rawExecSQL(String.format(StringDecoder.decode(4777), mSecret));
            db.rawExecSQL(String.format(StringDecoder.decode(4778), newxored));
            db.close();
            mSecret = newxored;
        } catch (Exception e) {
            Log.d(StringDecoder.decode(4779), StringDecoder.decode(4780) + e.toString());
            return false;
        } finally {
            if (db != null)
                db.close();
        }

        return res;
    }


    /**
     * Like changePwd, but both secrets come from the caller and mSecret is left as it is. Failures
     * are only printed, so with a void return the caller cannot tell whether the rekey worked.
     */
    public void rekey(String oldSecret, String newSecret) {
        try {
            SQLiteDatabase db = getWritableDatabase(oldSecret);
            db.rawExecSQL(String.format(StringDecoder.decode(4791), StringDecoder.decode(4792)));

            db.rawExecSQL(String.format(StringDecoder.decode(4793), newSecret));
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
