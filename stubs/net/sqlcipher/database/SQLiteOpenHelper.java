package net.sqlcipher.database;

import android.content.Context;

/**
 * Stand-in for SQLCipher for Android's open helper (not rebuilt here): opens the database under the
 * app's databases folder with a passphrase and creates or upgrades it to the version asked for.
 */
public abstract class SQLiteOpenHelper {

	private final Context mContext;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;
	private SQLiteDatabase mDatabase;

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		mContext = context;
		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/** The open database; a passphrase other than the database's key throws. */
	public synchronized SQLiteDatabase getWritableDatabase(String password) {
		if (mDatabase != null && mDatabase.isOpen() && mDatabase.keyHash.equals(SQLiteDatabase.hash(password))) {
			return mDatabase;
		}
		if (mDatabase != null) {
			mDatabase.close();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mContext.getDatabasePath(mName), password, mFactory);
		try {
			int version = db.db.getVersion();
			if (version != mNewVersion) {
				db.db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, mNewVersion);
					}
					db.db.setVersion(mNewVersion);
					db.db.setTransactionSuccessful();
				} finally {
					db.db.endTransaction();
				}
			}
		} catch (RuntimeException e) {
			db.close();
			throw e;
		}
		return mDatabase = db;
	}

	public synchronized SQLiteDatabase getReadableDatabase(String password) {
		return getWritableDatabase(password);
	}

	public synchronized void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		mDatabase = null;
	}
}
