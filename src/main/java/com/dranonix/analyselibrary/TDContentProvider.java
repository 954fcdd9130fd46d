/*
 * Exposes an SQLite events table to other components through an Android content provider. onCreate
 * registers the single path "events" under the authority "<application package>.TDContentProvider"
 * with match code 1 and opens an EventDbHelper named after the same package. query, insert and
 * delete accept only URIs matching code 1 and pass the caller's arguments straight to
 * SQLiteDatabase on the EVENTS table. Any exception, including the UnsupportedOperationException
 * thrown for an unmatched URI, is caught and printed, and the method returns null or 0 instead of
 * throwing.
 */
package com.dranonix.analyselibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class TDContentProvider extends ContentProvider {
    private EventDbHelper dbHelper;
    /**
     * Shared by all instances and filled only in onCreate, so a URI sent before onCreate has run
     * matches nothing.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // dbHelper is set only when a context exists; if it stays null, later calls fail inside
        // their try blocks and return null or 0.
        if(context != null){
            uriMatcher.addURI(context.getApplicationContext().getPackageName()+".TDContentProvider","events",1);
            dbHelper = new EventDbHelper(context, context.getApplicationContext().getPackageName());
        }
        return true;

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor =null;
        try{
            switch (uriMatcher.match(uri)){
                case 1:
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // No grouping or having clause is used, so the caller's projection, selection,
                    // arguments and sort order define the whole query.
                    cursor = db.query(EventDatabase.EventTable.EVENTS.getTableName(),projection,selection,selectionArgs,null,null,sortOrder);
                    break;
                default:
                    throw new UnsupportedOperationException("Not yet implemented");
            }
        }catch (Exception e){
            e.printStackTrace();
            cursor = null;
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri = null;
        try{
            switch (uriMatcher.match(uri)){
                case 1:
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The "_id" column is the null-column hack, so empty ContentValues still
                    // insert a row with _id set to NULL.
                    long id = db.insert(EventDatabase.EventTable.EVENTS.getTableName(),"_id",values);
                    // The new row id is appended to the request URI, e.g. row 42 yields
                    // ".../events/42".
                    returnUri = ContentUris.withAppendedId(uri,id);
                    break;
                default:
                    throw new UnsupportedOperationException("Not yet implemented");
            }
        }catch (Exception e){
            e.printStackTrace();
            returnUri = null;
        }
        return returnUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleteCount = 0;
        try{
            switch (uriMatcher.match(uri)){
                case 1:
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // SQLiteDatabase.delete removes every row when selection is null, and returns
                    // the number of rows removed.
                    deleteCount = db.delete(EventDatabase.EventTable.EVENTS.getTableName(),selection,selectionArgs);
                    break;
                default:
                    throw new UnsupportedOperationException("Not yet implemented");
            }
        }catch (Exception e){
            e.printStackTrace();

            deleteCount = 0;
        }
        return deleteCount;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
