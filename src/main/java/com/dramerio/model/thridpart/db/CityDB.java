/*
 * Maps a city name to its English region name using a SQLite database shipped in the app assets.
 * queryCity calls openDatabase, which copies the asset into the directory from F.getDatabaseFile()
 * on first use. It then runs a LIKE match on the region table and returns REGION_NAME_EN from the
 * first row. When nothing matches or the database cannot be opened, the input comes back
 * unchanged. The static mDb is replaced on every query and closed before it returns.
 */
package com.dramerio.model.thridpart.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.frame.lib.log.F;
import com.frame.lib.log.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CityDB {
    private static final String DB_NAME = "chinese_city.db";
    private static final String TABLE_NAME = "region";
    private static final String KEY_REGION_NAME_EN = "REGION_NAME_EN";
    private static final int DATABASE_VERSION = 1;

    private static String TAG = "__fanlin";

    private static SQLiteDatabase mDb;

    /**
     * Both paths are built during class initialization, so F.getDatabaseFile() must be ready
     * before CityDB is first used.
     */
    private static String filePath = F.getDatabaseFile().getAbsolutePath() + File.separator + DB_NAME;
    private static String pathStr = F.getDatabaseFile().getAbsolutePath();

    private static final CityDB single = new CityDB();

    public static CityDB getInstance() {
        return single;
    }

    private CityDB() {

    }

    /**
     * Copies the asset only when no file exists at DB_PATH, and returns that path even if the copy
     * threw, since exceptions are only printed.
     */
    private static String getDataBasePath(Context context) {
        String packrgeName = context.getPackageName();
        L.i(TAG, packrgeName);
        String DB_PATH = F.getDatabaseFile() + File.separator + DB_NAME;
        File newFile = new File(DB_PATH);
        if (!newFile.exists()) {
            try {
                File f = new File(DB_PATH);
                if (!f.exists()) {
                    f.mkdir();
                }
                InputStream is = context.getAssets().open(DB_NAME);
                OutputStream os = new FileOutputStream(DB_PATH);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return DB_PATH;
    }

    /**
     * When the copy fails, the partial file is deleted and null is returned. After a successful
     * copy, the recursive call finds the file and opens it, so the recursion goes only one level
     * deep.
     */
    private static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = null;
        File jhPath = new File(filePath);
        if (jhPath.exists()) {
            L.i(TAG, "存在数据库");
            database = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
        } else {
            try (InputStream is = context.getAssets().open(DB_NAME);
                 FileOutputStream fos = new FileOutputStream(jhPath)) {
                int count = 0;
                byte[] buffer = new byte[1024];
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                jhPath.delete();
                return database;
            }
            database = openDatabase(context);
        }
        return database;
    }

    public static String queryCity(Context context, String city){
        String sql = "\"REGION_NAME\" LIKE ?";
        // The name is bound as a parameter, but % and _ inside it still act as wildcards; for city
        // "abc" the argument is "%abc%", matching any REGION_NAME containing abc.
        String[] selectionArgs = new String[]{"%" + city + "%"};
        String cityEn = city;
        mDb = openDatabase(context);
        if (mDb == null) {
            L.e(TAG, "query city = " + city + " --> " + cityEn);
            return cityEn;
        }
        Cursor cursor = mDb.query(TABLE_NAME, null, sql, selectionArgs, null, null, null,
                null);
        // No orderBy is passed, so when several regions match, which row comes first is up to
        // SQLite.
        if (cursor != null && cursor.getCount()>0) {
            if (cursor.moveToFirst()){
                cityEn = cursor.getString(cursor
                        .getColumnIndex(KEY_REGION_NAME_EN));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The database is closed after every lookup, so the next call reopens the file.
        mDb.close();
        L.d(TAG, "query city = " + city + " --> " + cityEn);
        return cityEn;
    }
}
