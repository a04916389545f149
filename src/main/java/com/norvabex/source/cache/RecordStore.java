/*
 * Saves and looks up history records in the RECORD table through RecordDbHelper, copying each row
 * to and from the content of a GridItem. open() must be called first, because it creates the
 * helper that every other method uses, and close() shuts both the database and the helper. Records
 * are identified by mode, is_mount, cat_id and pg_art_id; the two single-row lookups add field_id
 * or ep, while update and delete act on every row sharing the four keys. queryAll returns every
 * row newest first and builds a display label from episode, part and seek position.
 */
package com.norvabex.source.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.source.adapter.GridItem;

import java.util.Vector;

public final class RecordStore
{
  Context context = null;
  /**
   * Reassigned from getWritableDatabase at the start of each method, never kept open on its own.
   */
  SQLiteDatabase database = null;
  /**
   * Stays null until open() runs, so any other method called earlier throws a
   * NullPointerException.
   */
  RecordDbHelper dbHelper = null;

  public RecordStore(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Returns the first row matching all five keys, or null when none matches. String.valueOf turns
   * a null argument into the text "null", so it only matches rows that stored that literal text.
   */
  public final GridItem queryRecord(String fieldId, String pgArtId, String catId, String isMount, String mode)
  {
    GridItem localGridItem = null;
    this.database = this.dbHelper.getWritableDatabase();
    // The array order must follow the placeholders in the query (mode, isMount, catId, fieldId,
    // pgArtId), which is not the parameter order.
    String[] arrayOfArgs = new String[] { String.valueOf(mode), String.valueOf(isMount), String.valueOf(catId), String.valueOf(fieldId), String.valueOf(pgArtId) };
    Cursor localCursor = this.database.rawQuery("SELECT * FROM RECORD WHERE mode=? AND is_mount=? AND cat_id=? AND field_id=? AND pg_art_id=?", arrayOfArgs);
    if (localCursor != null)
    {
      localCursor.moveToFirst();
      localGridItem = new GridItem();
      // The count check comes after moveToFirst; an empty result closes the cursor and returns
      // null instead of the fresh GridItem.
      if (localCursor.getCount() <= 0)
      {
        localCursor.close();
        return null;
      }
      // Only the first matching row is read if several rows share these keys.
      localGridItem.content.id = localCursor.getString(localCursor.getColumnIndex("_id"));
      localGridItem.content.mode = localCursor.getString(localCursor.getColumnIndex("mode"));
      localGridItem.content.isMount = localCursor.getString(localCursor.getColumnIndex("is_mount"));
      localGridItem.content.catId = localCursor.getString(localCursor.getColumnIndex("cat_id"));
      localGridItem.content.fieldId = localCursor.getString(localCursor.getColumnIndex("field_id"));
      localGridItem.content.pgArtId = localCursor.getString(localCursor.getColumnIndex("pg_art_id"));
      // ep, part and seek_to are stored as text; getInt converts them back to numbers.
      localGridItem.content.ep = localCursor.getInt(localCursor.getColumnIndex("ep"));
      localGridItem.content.part = localCursor.getInt(localCursor.getColumnIndex("part"));
      localGridItem.content.videoType = localCursor.getString(localCursor.getColumnIndex("video_type"));
      localGridItem.content.seekTo = localCursor.getInt(localCursor.getColumnIndex("seek_to"));
      localGridItem.content.groupId = localCursor.getString(localCursor.getColumnIndex("group_id"));
      localGridItem.content.title = localCursor.getString(localCursor.getColumnIndex("name"));
      localGridItem.content.intro = localCursor.getString(localCursor.getColumnIndex("intro"));
      localGridItem.content.imageUrl = localCursor.getString(localCursor.getColumnIndex("image_url"));
      localGridItem.content.updateTime = localCursor.getString(localCursor.getColumnIndex("update_time"));
    }
    localCursor.close();
    return localGridItem;
  }

  /**
   * Constructing the helper does not open the file; that happens on the first getWritableDatabase
   * call in another method.
   */
  public final void open()
  {
    this.dbHelper = new RecordDbHelper(this.context);
  }

  /**
   * Any failure is swallowed, so a record with a null field for a NOT NULL column is silently not
   * stored. No duplicate check is made, and _id is assigned by AUTOINCREMENT.
   */
  public final void insertRecord(GridItem paramGridItem)
  {
    try
    {
      this.database = this.dbHelper.getWritableDatabase();
      ContentValues localContentValues = new ContentValues();
      // The upper-case keys still match the lower-case schema columns because SQLite column names
      // are case-insensitive.
      localContentValues.put("MODE", paramGridItem.content.mode);
      localContentValues.put("IS_MOUNT", paramGridItem.content.isMount);
      localContentValues.put("CAT_ID", paramGridItem.content.catId);
      localContentValues.put("FIELD_ID", paramGridItem.content.fieldId);
      // pgArtId is read through getPgArtId, as in updateRecord and deleteRecord, rather than from
      // the field directly.
      localContentValues.put("PG_ART_ID", paramGridItem.content.getPgArtId());
      localContentValues.put("EP", Integer.valueOf(paramGridItem.content.ep));
      localContentValues.put("PART", Integer.valueOf(paramGridItem.content.part));
      localContentValues.put("VIDEO_TYPE", paramGridItem.content.videoType);
      localContentValues.put("SEEK_TO", Integer.valueOf(paramGridItem.content.seekTo));
      localContentValues.put("GROUP_ID", paramGridItem.content.groupId);
      localContentValues.put("NAME", paramGridItem.content.title);
      localContentValues.put("INTRO", paramGridItem.content.intro);
      localContentValues.put("IMAGE_URL", paramGridItem.content.imageUrl);
      localContentValues.put("UPDATE_TIME", paramGridItem.content.updateTime);
      this.database.insertOrThrow("RECORD", null, localContentValues);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Like queryRecord, but matches on ep instead of field_id and does not fill fieldId or intro. ep
   * is bound as text, which matches the text form in which the column stores the number.
   */
  public final GridItem queryRecordByEp(String ep, String pgArtId, String catId, String isMount, String mode)
  {
    GridItem localGridItem = null;
    this.database = this.dbHelper.getWritableDatabase();
    String[] arrayOfArgs = new String[] { String.valueOf(mode), String.valueOf(isMount), String.valueOf(catId), String.valueOf(pgArtId), String.valueOf(ep) };
    Cursor localCursor = this.database.rawQuery("SELECT * FROM RECORD WHERE mode=? AND is_mount=? AND cat_id=? AND pg_art_id=? AND ep=?", arrayOfArgs);
    if (localCursor != null)
    {
      localCursor.moveToFirst();
      localGridItem = new GridItem();
      if (localCursor.getCount() <= 0)
      {
        localCursor.close();
        return null;
      }
      localGridItem.content.id = localCursor.getString(localCursor.getColumnIndex("_id"));
      localGridItem.content.mode = localCursor.getString(localCursor.getColumnIndex("mode"));
      localGridItem.content.isMount = localCursor.getString(localCursor.getColumnIndex("is_mount"));
      localGridItem.content.catId = localCursor.getString(localCursor.getColumnIndex("cat_id"));
      localGridItem.content.pgArtId = localCursor.getString(localCursor.getColumnIndex("pg_art_id"));
      localGridItem.content.ep = localCursor.getInt(localCursor.getColumnIndex("ep"));
      localGridItem.content.part = localCursor.getInt(localCursor.getColumnIndex("part"));
      localGridItem.content.videoType = localCursor.getString(localCursor.getColumnIndex("video_type"));
      localGridItem.content.seekTo = localCursor.getInt(localCursor.getColumnIndex("seek_to"));
      localGridItem.content.groupId = localCursor.getString(localCursor.getColumnIndex("group_id"));
      localGridItem.content.title = localCursor.getString(localCursor.getColumnIndex("name"));
      localGridItem.content.imageUrl = localCursor.getString(localCursor.getColumnIndex("image_url"));
      localGridItem.content.updateTime = localCursor.getString(localCursor.getColumnIndex("update_time"));
    }
    localCursor.close();
    return localGridItem;
  }

  /**
   * getWritableDatabase may open or even create the database just so it can be closed here.
   */
  public final void close()
  {
    this.database = this.dbHelper.getWritableDatabase();
    if (this.database.isOpen())
      this.database.close();
    this.dbHelper.close();
  }

  /**
   * Overwrites name, ep, part, seek_to, intro, image_url, group_id and update_time on every row
   * sharing the four keys, including rows that differ only in field_id. The key columns and
   * video_type are left unchanged. When no row matches, nothing is inserted, and exceptions are
   * not caught.
   */
  public final void updateRecord(GridItem paramGridItem)
  {
    this.database = this.dbHelper.getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("name", paramGridItem.content.title);
    localContentValues.put("ep", Integer.valueOf(paramGridItem.content.ep));
    localContentValues.put("part", Integer.valueOf(paramGridItem.content.part));
    localContentValues.put("seek_to", Integer.valueOf(paramGridItem.content.seekTo));
    localContentValues.put("intro", paramGridItem.content.intro);
    localContentValues.put("image_url", paramGridItem.content.imageUrl);
    localContentValues.put("group_id", paramGridItem.content.groupId);
    localContentValues.put("update_time", paramGridItem.content.updateTime);
    // The order (mode, isMount, catId, pgArtId) must match the placeholders in the where clause.
    String[] arrayOfString = new String[4];
    arrayOfString[0] = String.valueOf(paramGridItem.content.mode);
    arrayOfString[1] = String.valueOf(paramGridItem.content.isMount);
    arrayOfString[2] = String.valueOf(paramGridItem.content.catId);
    arrayOfString[3] = String.valueOf(paramGridItem.content.getPgArtId());
    this.database.update("RECORD", localContentValues, "mode=? AND is_mount=? AND cat_id=? AND pg_art_id=?", arrayOfString);
  }

  /**
   * Returns every row, sorted by the stored update_time text in descending order. The vector is
   * never null; if any step throws, the items added before the failure are still returned.
   */
  public final Vector<GridItem> queryAll()
  {
    Vector localVector = null;
    try
    {
      localVector = new Vector();
      this.database = this.dbHelper.getWritableDatabase();
      Cursor localCursor = this.database.rawQuery("SELECT * FROM RECORD ORDER BY update_time DESC", null);
      localCursor.moveToFirst();
      while (!localCursor.isAfterLast())
      {
        GridItem localGridItem = new GridItem();
        localGridItem.itemType = 10;
        localGridItem.content.id = localCursor.getString(localCursor.getColumnIndex("_id"));
        localGridItem.content.mode = localCursor.getString(localCursor.getColumnIndex("mode"));
        localGridItem.content.isMount = localCursor.getString(localCursor.getColumnIndex("is_mount"));
        localGridItem.content.catId = localCursor.getString(localCursor.getColumnIndex("cat_id"));
        localGridItem.content.fieldId = localCursor.getString(localCursor.getColumnIndex("field_id"));
        // Unlike the single-row lookups, pgArtId is set through setPgArtId together with the row's
        // mode.
        localGridItem.content.setPgArtId(localGridItem.content.mode, localCursor.getString(localCursor.getColumnIndex("pg_art_id")));
        localGridItem.content.ep = localCursor.getInt(localCursor.getColumnIndex("ep"));
        localGridItem.content.part = localCursor.getInt(localCursor.getColumnIndex("part"));
        localGridItem.content.videoType = localCursor.getString(localCursor.getColumnIndex("video_type"));
        localGridItem.content.seekTo = localCursor.getInt(localCursor.getColumnIndex("seek_to"));
        localGridItem.content.groupId = localCursor.getString(localCursor.getColumnIndex("group_id"));
        localGridItem.content.title = localCursor.getString(localCursor.getColumnIndex("name"));
        localGridItem.content.imageUrl = localCursor.getString(localCursor.getColumnIndex("image_url"));
        localGridItem.content.updateTime = localCursor.getString(localCursor.getColumnIndex("update_time"));
        localGridItem.content.intro = localCursor.getString(localCursor.getColumnIndex("intro"));
        // Records with an empty pgArtId get no episode label. ep and part are shown one-based.
        if (localGridItem.content.pgArtId.length() > 0)
        {
          // seek position (ms) split into minutes and seconds
          int i = localGridItem.content.seekTo / 1000 / 60;
          // Example: seekTo 125500 gives i = 125500/1000/60 = 2 and j = (125500 - 120000)/1000 =
          // 5, so with ep 0 and part 0 the label reads episode 1, 2 minutes 5 seconds.
          int j = (localGridItem.content.seekTo - i * 60 * 1000) / 1000;
          // A part of 0 leaves the segment out of the label; part 2 would add segment 3 to it.
          if (localGridItem.content.part == 0)
            localGridItem.content.infoValue = ("第" + (1 + localGridItem.content.ep) + "集 - " + i + "分 " + j + "秒");
          else
            localGridItem.content.infoValue = ("第" + (1 + localGridItem.content.ep) + "集 第" + (1 + localGridItem.content.part) + "段 - " + i + "分 " + j + "秒");
        }
        // Rows with an empty pgArtId are still added, just without a label.
        localVector.add(localGridItem);
        localCursor.moveToNext();
      }
      localCursor.close();
    }
    catch (Exception localException)
    {
    }
    return localVector;
  }

  /**
   * Removes every row sharing the four keys, whatever its field_id or ep. Exceptions are not
   * caught.
   */
  public final void deleteRecord(GridItem paramGridItem)
  {
    this.database = this.dbHelper.getWritableDatabase();
    String[] arrayOfString = new String[4];
    arrayOfString[0] = String.valueOf(paramGridItem.content.mode);
    arrayOfString[1] = String.valueOf(paramGridItem.content.isMount);
    arrayOfString[2] = String.valueOf(paramGridItem.content.catId);
    arrayOfString[3] = String.valueOf(paramGridItem.content.getPgArtId());
    this.database.delete("RECORD", "mode=? AND is_mount=? AND cat_id=? AND pg_art_id=?", arrayOfString);
  }
}
