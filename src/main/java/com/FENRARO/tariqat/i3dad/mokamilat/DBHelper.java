/*
 * Copies the bundled recipes.db asset into the app's database path once, opens it read-write, and
 * answers two reads on its recipes table: a name search giving [id, name, image] rows ordered by
 * id, and the five text columns of a single id. On a fresh install createDataBase must run before
 * openDataBase, and openDataBase must run before either query, since both read the db field. close
 * releases that handle; ListTest waits for it to be closed to know that a search has finished.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The bundled recipe database: copied from assets on first run, then read by List and Detail.
 */
public class DBHelper {

    public static final String DB_NAME = "recipes.db";
    public static final String TABLE = "recipes";

    public final Context context;
    public SQLiteDatabase db;

    public DBHelper(Context context) {
        this.context = context;
    }

    /**
     * Copies the database from assets unless a copy is already there.
     */
    public void createDataBase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        // Any file already at the path is kept as it is, whatever its content, so a newer asset is
        // never copied over an earlier copy.
        if (file.exists()) {
            return;
        }
        // On a fresh install the databases folder may not exist yet, and FileOutputStream would
        // then fail with FileNotFoundException.
        file.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 at the end of the stream, so the loop ends there.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        out.close();
        in.close();
    }

    public void openDataBase() {
        // Throws if the file is not there, so createDataBase has to have run first.
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void close() {
        // The null check lets close run even when openDataBase never did.
        if (db != null) {
            db.close();
        }
    }

    /**
     * Rows of [id, name, image] whose name contains query; all of them for "".
     */
    public ArrayList<ArrayList<Object>> getAllData(String query) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
        // The query is bound as an argument and wrapped in %, so "حمص" becomes "%حمص%" and ""
        // matches every name. A % or _ typed into the query still acts as a wildcard.
        Cursor cursor = db.query(TABLE, new String[]{"id", "name", "image"}, "name LIKE ?",
                new String[]{"%" + query + "%"}, null, null, "id");
        while (cursor.moveToNext()) {
            ArrayList<Object> row = new ArrayList<Object>();
            // Indexes follow the projection order, and the id is read as a Long.
            row.add(cursor.getLong(0));
            row.add(cursor.getString(1));
            row.add(cursor.getString(2));
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * [name, image, summary, ingredients, directions] of the recipe with this id.
     */
    public ArrayList<Object> getDetail(int id) {
        ArrayList<Object> row = new ArrayList<Object>();
        Cursor cursor = db.query(TABLE, new String[]{"name", "image", "summary", "ingredients", "directions"},
                "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        // An unknown id leaves the list empty rather than null, so callers should check its size.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < 5; i++) {
                row.add(cursor.getString(i));
            }
        }
        cursor.close();
        return row;
    }
}
