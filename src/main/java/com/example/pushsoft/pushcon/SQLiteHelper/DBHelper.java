/*
 * Opens the pushgps.db SQLite file at version 1 and defines its single user table of id, name,
 * password and login-flag columns.
 */
package com.example.pushsoft.pushcon.SQLiteHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final int db_Version = 1;
    private static final String db_Name = "pushgps.db";
    private static final String db_Table_Name = "user";

    public DBHelper(Context context) {
        super(context, db_Name, null, db_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out.
        String sql = "CREATE TABLE " + db_Table_Name + "(user_id INTEGER PRIMARY KEY, userName VARCHAR(30)	NOT NULL, pass VARCHAR(30), isLogin VARCHAR(10))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change discards the table and its rows, then onCreate rebuilds the empty
        // schema.
        String sql = "DROP TABLE IF EXISTS " + db_Table_Name;
        db.execSQL(sql);

        onCreate(db);
    }

}
