/*
 * Persists favorite entries in the MYLOVE table through FavoriteDbHelper. open() must run first,
 * because it creates the helper that every other method asks for a writable connection, and
 * close() shuts both the connection and the helper. A favorite is identified by five columns
 * together: mode, is_mount, cat_id, field_id and pg_art_id. delete and find match on all five,
 * while insert adds a row without checking whether a match already exists. queryAll returns every
 * row as a grid item, newest first.
 */
package com.norvabex.source.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.adapter.GridItem;

import java.util.Vector;

public final class FavoriteStore {
    FavoriteDbHelper   dbHelper;
    /**
     * Holds the connection from the latest getWritableDatabase call, and each method reassigns it
     * instead of relying on an earlier one.
     */
    SQLiteDatabase     database              = null;
    Context            context;

    public FavoriteStore(final Context ctx ) {
        context = ctx;
    }

    /**
     * Only builds the helper. No database is opened until a method asks for a writable connection.
     */
    public final void open() {
        dbHelper = new FavoriteDbHelper( this.context );
    }

    public final void insert(final FavoriteData data ) {
        try {
            this.database = this.dbHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put( "mode", data.mode );
            values.put( "is_mount", data.isMount );
            values.put( "cat_id", data.catId );
            values.put( "field_id", data.fieldId );
            // The id stored in pg_art_id comes from getArtOrPgId. find and queryAll read it back
            // through setArtOrPgId together with the mode, so mode and id travel as a pair.
            values.put( "pg_art_id", data.getArtOrPgId() );
            values.put( "name", data.title );
            values.put( "intro", data.intro );
            values.put( "image_url", data.imageUrl );
            // insertOrThrow throws on a NOT NULL violation, for example when name is null. The
            // empty catch discards that, so the caller cannot tell whether a row was written.
            this.database.insertOrThrow( "MYLOVE", null, values );
        }
        catch( final Exception e ) {
        }
    }

    public final void close() {
        // getWritableDatabase reopens the connection if it had been closed, so the isOpen check
        // below normally passes and the connection is closed before the helper.
        this.database = this.dbHelper.getWritableDatabase();
        if( this.database.isOpen() ) {
            this.database.close();
        }
        this.dbHelper.close();
    }

    public final void delete(final FavoriteData content) {
        this.database = this.dbHelper.getWritableDatabase();
        // Each field goes through String.valueOf, so a null String field becomes the text null and
        // matches only a row that stores that text. A row is removed only when all five columns
        // match.
        String[] args = new String[ 5 ];
        args[0] = String.valueOf( content.mode );
        args[1] = String.valueOf( content.isMount );
        args[2] = String.valueOf( content.catId );
        args[3] = String.valueOf( content.fieldId );
        args[4] = String.valueOf( content.getArtOrPgId() );
        this.database.delete( "MYLOVE",
                "mode=" + "?" + " AND " + "is_mount=" + "?" + " AND " + "cat_id=" + "?" + " AND " + "field_id=" + "?" + " AND " + "pg_art_id=" + "?", args );
    }

    public final FavoriteData find(FavoriteData data )
    {
        this.database = this.dbHelper.getWritableDatabase();
        final String[] args = { String.valueOf( data.mode ), String.valueOf( data.isMount ), String.valueOf( data.catId ),
                String.valueOf( data.fieldId ), String.valueOf( data.getArtOrPgId() ) };
        Cursor cursor = this.database.rawQuery( "SELECT * FROM MYLOVE" + " WHERE " +
            "mode=" + "?" + " AND " + "is_mount=" + "?" + " AND " + "cat_id=" + "?" + " AND " +
                        "field_id=" + "?" + " AND " + "pg_art_id=" + "?", args );
        // Only the first matching row is read. The method returns a new FavoriteData rather than
        // the argument, or null when no row matches.
        if( cursor != null ) {
            cursor.moveToFirst();
            data = new FavoriteData();
            if( cursor.getCount() <= 0 ) {
                data = null;
            }
            else {
                data.mode = cursor.getString( cursor.getColumnIndex( "mode" ) );
                data.setArtOrPgId( data.mode, cursor.getString( cursor.getColumnIndex( "pg_art_id" ) ) );
                data.title = cursor.getString( cursor.getColumnIndex( "name" ) );
                data.intro = cursor.getString( cursor.getColumnIndex( "intro" ) );
                data.imageUrl = cursor.getString( cursor.getColumnIndex( "image_url" ) );
                data.catId = cursor.getString( cursor.getColumnIndex( "cat_id" ) );
                data.isMount = cursor.getString( cursor.getColumnIndex( "is_mount" ) );
                data.fieldId = cursor.getString( cursor.getColumnIndex( "field_id" ) );
            }
        }
        cursor.close();
        return data;
    }

    public final Vector queryAll() {
        Vector items = null;
        try {
            items = new Vector();
            database = dbHelper.getWritableDatabase();
            // Ordering by _id descending puts the most recently inserted favorite first.
            final Cursor cursor = database.rawQuery( "SELECT * FROM MYLOVE ORDER BY _id DESC", null );
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ) {
                final GridItem item = new GridItem();
                item.itemType = 11;
                item.content.isMount = cursor.getString( cursor.getColumnIndex( "is_mount" ) );
                item.content.mode = cursor.getString( cursor.getColumnIndex( "mode" ) );
                item.content.catId = cursor.getString( cursor.getColumnIndex( "cat_id" ) );
                item.content.fieldId = cursor.getString( cursor.getColumnIndex( "field_id" ) );
                item.content.setArtOrPgId( item.content.mode, cursor.getString( cursor.getColumnIndex( "pg_art_id" ) ) );
                item.content.title = cursor.getString( cursor.getColumnIndex( "name" ) );
                item.content.intro = cursor.getString( cursor.getColumnIndex( "intro" ) );
                item.content.imageUrl = cursor.getString( cursor.getColumnIndex( "image_url" ) );
                // itemId gets the same pg_art_id value that was passed to setArtOrPgId above.
                item.content.itemId = cursor.getString( cursor.getColumnIndex( "pg_art_id" ) );
                items.add( item );
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch( Exception e ) {
        }
        // items is created before any database work, so the caller gets a non-null Vector. An
        // exception stops the read, and the rows gathered up to that point are returned.
        return items;
    }
}
