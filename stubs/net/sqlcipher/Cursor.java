package net.sqlcipher;

/** Stand-in for SQLCipher for Android's cursor (not rebuilt here): a cursor over the rows of a query. */
public interface Cursor extends android.database.Cursor {
}
