/*
 * SQLite store for chat contacts, kept in one table keyed by username with nick and header
 * columns. saveContactList empties the table and writes the given list inside one transaction, so
 * the stored set is either the old one or the whole new one.
 */
package com.nortavo.pkuaidian.IM.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortavo.pkuaidian.IM.domain.User;

import java.util.List;

/**
 * 聊天联系人的本地存储
 */
public class UserDao extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "users";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_HEADER = "header";

    public UserDao(Context context) {
        // The database file uses schema version 1, and onCreate runs only when the file does not
        // exist yet.
        super(context, "im_contacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                + COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_HEADER + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存联系人列表(替换原有的) */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Every row is deleted first, so contacts missing from the new list disappear.
            db.delete(TABLE_NAME, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.getUsername());
                values.put(COLUMN_NAME_NICK, user.getNick());
                values.put(COLUMN_NAME_HEADER, user.getHeader());
                // replace rather than insert: a duplicate username in the list overwrites the
                // earlier row instead of failing.
                db.replace(TABLE_NAME, null, values);
            }
            // Without this mark endTransaction rolls back, so an exception in the loop leaves the
            // old contacts intact.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The helper is closed after every save; the next call reopens it through
            // getWritableDatabase.
            close();
        }
    }
}
