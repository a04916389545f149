/*
 * Creates and migrates the SQLite table MYLOVE, where FavoriteStore keeps favorite entries.
 * SQLiteOpenHelper calls onCreate on a fresh database and onUpgrade when the stored version is
 * older than the one passed here.
 */
package com.norvabex.source.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FavoriteDbHelper
        extends SQLiteOpenHelper {
    public FavoriteDbHelper(final Context context) {
        // Version 12 is the newVersion that onUpgrade compares against. A database at version 11
        // keeps its rows, while any other older version is rebuilt.
        super( context, "Demo_mylove.db", null, 12 );
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL( "CREATE TABLE MYLOVE("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "mode VARCHAR(10) NOT NULL, "
                + "is_mount VARCHAR(10) NOT NULL, "
                + "cat_id VARCHAR(50) NOT NULL, "
                + "field_id VARCHAR(50) NOT NULL DEFAULT 0, "
                + "pg_art_id VARCHAR(50) NOT NULL, "
                + "name VARCHAR(200) NOT NULL, "
                + "intro VARCHAR(200) NOT NULL DEFAULT '', "
                + "image_url VARCHAR(200) NOT NULL" + ")" );
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                                final int newVersion) {
        if( newVersion > oldVersion ) {
            db.beginTransaction();
            switch( oldVersion ) {
                // From version 11 only the intro column is missing, so it is added with an
                // empty-string default and the existing favorites survive.
                case 11:
                    db.execSQL( "ALTER TABLE MYLOVE ADD COLUMN intro VARCHAR(200) NOT NULL DEFAULT ''" );
                    break;

                // Any other starting version drops MYLOVE, losing every saved favorite, and
                // recreates it with the current schema.
                default:
                    db.execSQL( "DROP TABLE IF EXISTS MYLOVE" );
                    onCreate( db );
                    break;
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        else {
            // When newVersion is not greater, the table is rebuilt the same way but outside a
            // transaction.
            db.execSQL( "DROP TABLE IF EXISTS MYLOVE" );
            onCreate( db );
        }
    }
}
