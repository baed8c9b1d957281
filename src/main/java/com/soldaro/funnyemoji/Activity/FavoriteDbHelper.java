/*
 * Keeps favourite emoji names in a single SQLite table, tbl_favorite, in the database "Emoji" at
 * version 1. Rows hold only an auto-increment id and a name, and nothing stops the same name being
 * stored twice.
 */
package com.soldaro.funnyemoji.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class FavoriteDbHelper extends SQLiteOpenHelper {
  Context context;
    public FavoriteDbHelper(Context context) {
        super(context, "Emoji", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tbl_favorite (Id integer primary key AUTOINCREMENT," +
                "name text)");
    }


    /**
     * Any version change drops the table and recreates it empty, so stored favourites are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_favorite");
        onCreate(db);
    }
    /**
     * Only title is stored; imageId is not written. Returns false when insert reports -1, meaning
     * the row was not added.
     */
    public  boolean addFavorite(Integer imageId, String title ){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name",title);
        long res= database.insert("tbl_favorite",null,contentValues);
        if (res == -1) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * True when at least one row has exactly this name.
     */
    public boolean isFavorite(String title) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor_name1 = database.rawQuery("SELECT * FROM  tbl_favorite WHERE name = ?;", new String[]{title});
        Log.e("count", "" + cursor_name1.getCount());

        boolean found = cursor_name1.getCount() != 0;
        cursor_name1.close();
        return found;

    }

    /**
     * Reads column 1, the name, from every row; an empty table gives an empty array.
     */
    public String[] getAllFavorites() {
        ArrayList<String> alltitles = new ArrayList<String>();
        SQLiteDatabase database = this.getWritableDatabase();
        alltitles.clear();
        Cursor cursor_category = database.rawQuery("SELECT * FROM tbl_favorite;", null);
        Log.e("countgetAllFavorite", "" + cursor_category.getCount());
        cursor_category.moveToFirst();
        if (!(cursor_category.getCount() == 0)) {
            while (!cursor_category.isAfterLast()) {
                alltitles.add(cursor_category.getString(1));

                cursor_category.moveToNext();
            }
        }
        cursor_category.close();

        return alltitles.toArray(new String[0]);

    }
    /**
     * Deletes every row with this name, duplicates included, and returns true if any row was
     * removed.
     */
    public boolean removeFavorite(String title) {
        SQLiteDatabase database = this.getReadableDatabase();
        int removed = database.delete("tbl_favorite", "name = ?", new String[]{title});
        Log.e("count", "" + removed);
        return removed > 0;

    }

}
