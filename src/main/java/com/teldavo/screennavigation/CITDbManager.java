/*
 * Keeps a local SQLite copy of a bundled asset database and runs named queries stored inside it.
 * runLocalApi copies the asset only when no local file exists, opens the file read-write, fetches
 * the SQL text for the name from local_api, binds the parameter values by position and returns
 * every row as a column-to-string map. forceCopyDbFromAssets overwrites the local file on every
 * call, so local changes are lost.
 */
package com.teldavo.screennavigation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The app database: a copy of assets/app.db. Its table local_api names the SQL of each local API.
 */
public class CITDbManager {
    public static final String DB_NAME = "app.db";
    public final Context context;

    public CITDbManager(Context context) {
        this.context = context;
    }

    /** Replaces the local database with the one in assets. */
    public void forceCopyDbFromAssets() {
        File dbFile = context.getDatabasePath(DB_NAME);
        // The databases directory may not exist on a fresh install, and without it the
        // FileOutputStream below could not create the file.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // The IOException is wrapped as an unchecked exception, so runLocalApi passes a failed
            // copy straight to its caller.
            throw new IllegalStateException("Could not copy " + DB_NAME, e);
        }
    }

    /**
     * Runs the local API apiName with the values of params, in order, as its SQL's arguments, and
     * returns its rows. An unknown API throws IllegalArgumentException.
     */
    public ArrayList<Object> runLocalApi(String apiName, LinkedHashMap<String, Object> params) {
        // Only a missing file triggers a copy, and an existing file is kept as it is.
        if (!context.getDatabasePath(DB_NAME).exists()) {
            forceCopyDbFromAssets();
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            String sql;
            try (Cursor api = db.rawQuery("SELECT query FROM local_api WHERE name = ?", new String[]{apiName})) {
                if (!api.moveToFirst()) {
                    throw new IllegalArgumentException("No local API " + apiName);
                }
                sql = api.getString(0);
            }
            // Values bind to the ? placeholders as text, in insertion order: {id=7, name=a} gives
            // ["7", "a"], and a null value becomes the text "null".
            String[] args = new String[params == null ? 0 : params.size()];
            int i = 0;
            if (params != null) {
                for (Object value : params.values()) {
                    args[i++] = String.valueOf(value);
                }
            }
            ArrayList<Object> rows = new ArrayList<>();
            try (Cursor cursor = db.rawQuery(sql, args)) {
                while (cursor.moveToNext()) {
                    LinkedHashMap<String, Object> row = new LinkedHashMap<>();
                    for (int c = 0; c < cursor.getColumnCount(); c++) {
                        // Every column is read as a string, or null for SQL NULL, whatever its
                        // type, so numbers come back as text.
                        row.put(cursor.getColumnName(c), cursor.getString(c));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } finally {
            // Also runs when the API name is unknown or the query fails.
            db.close();
        }
    }
}
