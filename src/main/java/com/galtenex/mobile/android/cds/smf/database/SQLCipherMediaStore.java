/*
 * Holds the table and column name strings for the encrypted database, with one nested class per
 * table. Each nested class declares its fields as null and, when it first loads, calls
 * StringDecoder.initStaticFields with its own class and a number unique to that class. Because
 * null is not a compile-time constant, other classes never inline these fields. Reading any of
 * them therefore triggers the owning nested class's initializer before the value is returned.
 */
package com.galtenex.mobile.android.cds.smf.database;

import decoder.StringDecoder;

// The string constants of the nested classes are filled in at class load time
public class SQLCipherMediaStore {

    /**
     * Table5 holds six columns plus its table name.
     */
    public static final class Table5 {

        public static final String COLUMN1 = null;
        public static final String COLUMN2 = null;
        public static final String COLUMN3 = null;
        public static final String COLUMN4 = null;
        public static final String COLUMN5 = null;
        public static final String COLUMN6 = null;
        public static final String TABLE_NAME = null;

        static {
            // Runs on the first access to any Table5 field, before that access completes.
            StringDecoder.initStaticFields(Table5.class, 174);
        }
    }

    /**
     * Table3 is the largest numbered group, with thirteen columns. The fields are listed in text
     * order (COLUMN1, COLUMN10, ...), not in numeric order.
     */
    public static final class Table3 {

        public static final String COLUMN1 = null;
        public static final String COLUMN10 = null;
        public static final String COLUMN11 = null;
        public static final String COLUMN12 = null;
        public static final String COLUMN13 = null;
        public static final String COLUMN2 = null;
        public static final String COLUMN3 = null;
        public static final String COLUMN4 = null;
        public static final String COLUMN5 = null;
        public static final String COLUMN6 = null;
        public static final String COLUMN7 = null;
        public static final String COLUMN8 = null;
        public static final String COLUMN9 = null;
        public static final String TABLE_NAME = null;

        static {
            StringDecoder.initStaticFields(Table3.class, 126);
        }
    }

    /**
     * Table2 holds ten columns plus its table name, in the same text ordering as Table3.
     */
    public static final class Table2 {

        public static final String COLUMN1 = null;
        public static final String COLUMN10 = null;
        public static final String COLUMN2 = null;
        public static final String COLUMN3 = null;
        public static final String COLUMN4 = null;
        public static final String COLUMN5 = null;
        public static final String COLUMN6 = null;
        public static final String COLUMN7 = null;
        public static final String COLUMN8 = null;
        public static final String COLUMN9 = null;
        public static final String TABLE_NAME = null;

        static {
            StringDecoder.initStaticFields(Table2.class, 125);
        }
    }

    /**
     * Table1 holds four columns plus its table name.
     */
    public static final class Table1 {

        public static final String COLUMN1 = null;
        public static final String COLUMN2 = null;
        public static final String COLUMN3 = null;
        public static final String COLUMN4 = null;
        public static final String TABLE_NAME = null;

        static {
            StringDecoder.initStaticFields(Table1.class, 176);
        }
    }

    /**
     * Token is the only nested class not declared final and the only one whose columns carry
     * individual names instead of numbers. Its initializer fills all twenty-three fields,
     * TABLE_NAME included.
     */
    public static class Token {

        public static final String APPNAME = null;
        public static final String CARD_PIC_TYPE = null;
        public static final String COMPANY = null;
        public static final String COUNTER = null;
        public static final String EXPIREDTIME = null;
        public static final String ISBN = null;
        public static final String OCRASEED = null;
        public static final String OCRASN = null;
        public static final String OCRASUITE = null;
        public static final String OFFSET = null;
        public static final String PASSWORD_LENGTH = null;
        public static final String PK_ID = null;
        public static final String RESERVED_FIELD = null;
        public static final String SEED = null;
        public static final String SN = null;
        public static final String STATUS = null;
        public static final String TABLE_NAME = null;
        public static final String TID = null;
        public static final String TIME = null;
        public static final String TOKEN_TYPE = null;
        public static final String USER_ID = null;
        public static final String USER_PHOTO_TYPE = null;
        public static final String X = null;

        static {
            // Like the other initializers, this passes its own class object, so a field moved to
            // another nested class would be filled by that class's call instead.
            StringDecoder.initStaticFields(Token.class, 102);
        }
    }

    /**
     * ApiToken is the smallest group: two columns and a table name, filled by its own initializer.
     */
    public static final class ApiToken {

        public static final String COLUMN1 = null;
        public static final String COLUMN2 = null;
        public static final String TABLE_NAME = null;

        static {
            StringDecoder.initStaticFields(ApiToken.class, 282);
        }
    }
}
