/*
 * Stores chat messages in the SAYHI table through SayhiDbHelper and reads back the latest messages
 * of one room. open() must run before the other methods because it creates the helper they all
 * use, and close() shuts the database and the helper. insertMessage stamps each row with the
 * current local time, and querySayhi sorts by that stamp, returning at most the newest 100
 * messages of a room, oldest first.
 */
package com.norvabex.source.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.source.adapter.GridItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class SayhiStore
{
  Context context = null;
  /**
   * Null until open() runs.
   */
  SayhiDbHelper dbHelper;
  SQLiteDatabase database = null;

  public SayhiStore(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * The room id comes from paramString1 when it is non-empty, otherwise from paramString2; both
   * branches run the same query on _SAYHI_ROOM_ID. A null paramString2 is bound as the text
   * "null". The vector is never null, and any rows read before an exception are still returned.
   */
  public final Vector<GridItem> querySayhi(String paramString1, String paramString2)
  {
    Vector localVector = null;
    try
    {
      localVector = new Vector();
      this.database = this.dbHelper.getWritableDatabase();
      Cursor localCursor;
      if ((paramString1 != null) && (paramString1.length() > 0))
      {
        localCursor = this.database.rawQuery("SELECT _ID,_SAYHI_ROOM_ID , _TALKING_GROUP_ID, _USER_ID, _USER_NAME, _TALKING_MSG, _SOCIAL_NETWORK, _SOCIAL_NETWORK_ID, _IS_READ, _IS_SEND_SUCCESS, _UPDATE_TIME FROM SAYHI WHERE _SAYHI_ROOM_ID=? ORDER BY _UPDATE_TIME ASC", new String[] { paramString1 });
      }
      else
      {
        localCursor = this.database.rawQuery("SELECT _ID, _SAYHI_ROOM_ID, _TALKING_GROUP_ID, _USER_ID, _USER_NAME, _TALKING_MSG, _SOCIAL_NETWORK, _SOCIAL_NETWORK_ID, _IS_READ, _IS_SEND_SUCCESS, _UPDATE_TIME FROM SAYHI WHERE _SAYHI_ROOM_ID=? ORDER BY _UPDATE_TIME ASC", new String[] { String.valueOf(paramString2) });
      }
      localCursor.moveToFirst();
      // Example: with 130 rows the threshold is 30, so positions 30 to 129 are kept; with 100 rows
      // or fewer the threshold is zero or below and every row is kept.
      while (!localCursor.isAfterLast())
      {
        // only the last 100 messages are returned
        if (localCursor.getPosition() >= -100 + localCursor.getCount())
        {
          GridItem localGridItem = new GridItem();
          // Columns are read by index in the order of the SELECT list, skipping _ID at index 0, so
          // reordering that list breaks this mapping.
          localGridItem.content.sayhiRoomId = localCursor.getString(1);
          localGridItem.content.talkingGroupId = localCursor.getString(2);
          localGridItem.content.userId = localCursor.getString(3);
          localGridItem.content.userName = localCursor.getString(4);
          localGridItem.content.talkingMsg = localCursor.getString(5);
          localGridItem.content.socialNetwork = localCursor.getString(6);
          localGridItem.content.socialNetworkId = localCursor.getString(7);
          localGridItem.content.isRead = localCursor.getInt(8);
          localGridItem.content.isSendSuccess = localCursor.getInt(9);
          localGridItem.content.msgUpdateTime = localCursor.getString(10);
          localVector.add(localGridItem);
        }
        localCursor.moveToNext();
      }
      localCursor.close();
    }
    catch (Exception localException)
    {
    }
    return localVector;
  }

  public final void open()
  {
    this.dbHelper = new SayhiDbHelper(this.context);
  }

  @SuppressLint({"SimpleDateFormat"})
  public final void insertMessage(GridItem paramGridItem)
  {
    // The timestamp uses the device's default time zone, and its year-first layout is what makes
    // the text order used by querySayhi follow time. msgUpdateTime on the item is ignored.
    String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    try
    {
      // Failures are swallowed, so a message with a null value for a NOT NULL column is silently
      // not saved.
      this.database = this.dbHelper.getWritableDatabase();
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("_SAYHI_ROOM_ID", paramGridItem.content.sayhiRoomId);
      localContentValues.put("_TALKING_GROUP_ID", paramGridItem.content.talkingGroupId);
      localContentValues.put("_USER_ID", paramGridItem.content.userId);
      localContentValues.put("_USER_NAME", paramGridItem.content.userName);
      localContentValues.put("_TALKING_MSG", paramGridItem.content.talkingMsg);
      localContentValues.put("_SOCIAL_NETWORK", paramGridItem.content.socialNetwork);
      localContentValues.put("_SOCIAL_NETWORK_ID", paramGridItem.content.socialNetworkId);
      localContentValues.put("_IS_READ", Integer.valueOf(paramGridItem.content.isRead));
      localContentValues.put("_IS_SEND_SUCCESS", Integer.valueOf(paramGridItem.content.isSendSuccess));
      localContentValues.put("_UPDATE_TIME", str);
      this.database.insertOrThrow("SAYHI", null, localContentValues);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public final void close()
  {
    // getWritableDatabase may open or even create the file just so it can be closed.
    this.database = this.dbHelper.getWritableDatabase();
    if (this.database.isOpen())
      this.database.close();
    this.dbHelper.close();
  }
}
