package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;

import net.sqlcipher.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for SQLCipher for Android's database (its native library is not rebuilt here). It hands
 * on to android.database.sqlite and keeps the passphrase: a hash of the key is kept beside the file
 * (NAME-key), opening with another key fails as SQLCipher does ("file is not a database"), and
 * "PRAGMA rekey = 'new'" changes the key. The data itself is not encrypted.
 */
public class SQLiteDatabase {

	/** Makes the cursors of a query; the stand-in always uses the platform's own. */
	public interface CursorFactory {
	}

	private static final Pattern PRAGMA_KEY = Pattern.compile("\\s*PRAGMA\\s+(re)?key\\s*=\\s*(['\"])(.*)\\2\\s*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	final android.database.sqlite.SQLiteDatabase db;
	private final File keyFile;
	String keyHash;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, File keyFile, String keyHash) {
		this.db = db;
		this.keyFile = keyFile;
		this.keyHash = keyHash;
	}

	/** SQLCipher loads its native library here; the platform's SQLite needs nothing. */
	public static void loadLibs(Context context) {
	}

	/** Opens (or creates) the database at path with the passphrase; a wrong one throws. */
	public static SQLiteDatabase openOrCreateDatabase(File path, String password, CursorFactory factory) {
		File keyFile = new File(path.getPath() + "-key");
		String hash = hash(password);
		// as with SQLCipher, a file with no page written yet takes any key
		boolean keyed = path.length() > 0 && keyFile.exists();
		if (keyed && !hash.equals(read(keyFile))) {
			throw new SQLiteException("file is not a database");
		}
		path.getParentFile().mkdirs();
		SQLiteDatabase database = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null), keyFile, hash);
		if (!keyed) {
			database.writeKey(hash);
		}
		return database;
	}

	static String hash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((password == null ? "" : password).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(File file) {
		try {
			RandomAccessFile in = new RandomAccessFile(file, "r");
			byte[] data = new byte[(int) in.length()];
			in.readFully(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			throw new SQLiteException("key of " + file + " unreadable");
		}
	}

	private void writeKey(String hash) {
		try {
			FileOutputStream out = new FileOutputStream(keyFile);
			out.write(hash.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			throw new SQLiteException("key of " + keyFile + " not written");
		}
	}

	/** Runs a statement; "PRAGMA key/rekey = '...'" checks or changes the passphrase. */
	public void rawExecSQL(String sql) {
		Matcher m = PRAGMA_KEY.matcher(sql);
		if (!m.matches()) {
			db.execSQL(sql);
		} else if (m.group(1) != null) {
			writeKey(keyHash = hash(m.group(3)));
		} else if (!hash(m.group(3)).equals(read(keyFile))) {
			throw new SQLiteException("file is not a database");
		}
	}

	public void execSQL(String sql) {
		rawExecSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return new KeyedCursor(db.rawQuery(sql, selectionArgs));
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void close() {
		db.close();
	}

	private static class KeyedCursor extends CursorWrapper implements Cursor {
		KeyedCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}
}
