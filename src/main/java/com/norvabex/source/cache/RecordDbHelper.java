/*
 * Keeps the RECORD table in its own SQLite file at schema version 11, creating the table on first
 * use and migrating it when an older version is found. An old version of 10 gets only the missing
 * intro column, so its rows survive. Every other old version, and the non-increasing branch, drops
 * the table and recreates it empty.
 */
package com.norvabex.source.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RecordDbHelper extends SQLiteOpenHelper
{
  /**
   * onUpgrade switches on the old version number, so raising this value means adding a case there
   * for the previous value, or that version's rows are dropped.
   */
  private static final int DATABASE_VERSION = 11;

  public RecordDbHelper(Context paramContext)
  {
    super(paramContext, "Sample_Record.db", null, DATABASE_VERSION);
  }

  @Override
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    // ep, part and seek_to are declared VARCHAR but RecordStore writes integers and reads them
    // with getInt; SQLite's text affinity stores them as text and getInt parses them back.
    // field_id and intro are the only columns with defaults, and those apply only when an insert
    // omits the column.
    paramSQLiteDatabase.execSQL("CREATE TABLE RECORD(_id INTEGER PRIMARY KEY AUTOINCREMENT, mode VARCHAR(10) NOT NULL, is_mount VARCHAR(10) NOT NULL, cat_id VARCHAR(50) NOT NULL, field_id VARCHAR(50) NOT NULL DEFAULT 0, pg_art_id VARCHAR(50) NOT NULL, ep VARCHAR(50) NOT NULL, part VARCHAR(50) NOT NULL, video_type VARCHAR(50) NOT NULL, seek_to VARCHAR(50) NOT NULL, group_id VARCHAR(50) NOT NULL, name VARCHAR(200) NOT NULL, intro VARCHAR(200) NOT NULL DEFAULT '', image_url VARCHAR(200) NOT NULL,update_time DATETIME NOT NULL)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    // The else branch drops the table and recreates it, like the default case, but without the
    // explicit transaction.
    if (paramInt2 > paramInt1)
    {
      // setTransactionSuccessful is only reached if the migration statement returns normally.
      paramSQLiteDatabase.beginTransaction();
      switch (paramInt1)
      {
      // The NOT NULL DEFAULT '' is what lets SQLite add a NOT NULL column to a table that already
      // has rows; each existing row gets an empty intro.
      case 10:
        // version 10 only lacks the intro column
        paramSQLiteDatabase.execSQL("ALTER TABLE RECORD ADD COLUMN intro VARCHAR(200) NOT NULL DEFAULT ''");
        break;
      // Any older version other than 10 loses all stored records here.
      default:
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS RECORD");
        onCreate(paramSQLiteDatabase);
        break;
      }
      paramSQLiteDatabase.setTransactionSuccessful();
      paramSQLiteDatabase.endTransaction();
    }
    else
    {
      paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS RECORD");
      onCreate(paramSQLiteDatabase);
    }
  }
}
