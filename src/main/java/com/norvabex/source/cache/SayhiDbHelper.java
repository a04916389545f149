/*
 * Creates the SAYHI chat message table in its own SQLite file at version 1. onUpgrade does
 * nothing, so raising the version would leave the existing table and its rows as they are.
 */
package com.norvabex.source.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SayhiDbHelper extends SQLiteOpenHelper
{
  private static final int DATABASE_VERSION = 1;

  public SayhiDbHelper(Context paramContext)
  {
    super(paramContext, "Sample_sayhi.db", null, DATABASE_VERSION);
  }

  @Override
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    // _ID is a VARCHAR primary key, so it is not auto-assigned the way an INTEGER PRIMARY KEY
    // would be. SayhiStore never writes it. _SAYHI_ROOM_ID, _TALKING_GROUP_ID and _UPDATE_TIME are
    // the only nullable columns.
    paramSQLiteDatabase.execSQL("CREATE TABLE SAYHI( _ID VARCHAR(50) PRIMARY KEY,  _SAYHI_ROOM_ID VARCHAR(50),  _TALKING_GROUP_ID VARCHAR(50),  _USER_ID VARCHAR(50) NOT NULL,  _USER_NAME VARCHAR(50) NOT NULL,  _TALKING_MSG VARCHAR(500) NOT NULL,  _SOCIAL_NETWORK VARCHAR(10) NOT NULL,  _SOCIAL_NETWORK_ID VARCHAR(50) NOT NULL,  _IS_READ INTEGER NOT NULL,  _IS_SEND_SUCCESS INTEGER NOT NULL,  _UPDATE_TIME DATETIME NULL )");
  }

  /**
   * Empty, so any schema change here needs migration code added.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
  }
}
