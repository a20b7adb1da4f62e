/*
 * Keeps per-thread download progress in one table of the SQLite file, each row holding a thread
 * id, its byte range, the bytes done and the url. A download is new when isHasInfors finds no row
 * for its url; its rows are written together by saveInfos, read back in thread order by getInfos,
 * have compelete_size overwritten by updateInfos and are removed by delete. Every method is
 * synchronized on this instance, so calls through one DAO object run one at a time.
 */
package dev.elmerix.ixiaocun.util.version.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dev.elmerix.ixiaocun.util.version.domian.DownloadAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * DownLoadAppDao over the SQLite file "download_app.db".
 */
public class DownLoadAppDaoImpl implements DownLoadAppDao {

    /**
     * The table name is concatenated into the SQL, while every url value goes in as a bound
     * argument.
     */
    private static final String TABLE = "download_info";

    private final Helper helper;

    public DownLoadAppDaoImpl(Context context) {
        helper = new Helper(context);
    }

    @Override
    public synchronized boolean isHasInfors(String url) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE url = ?", new String[]{url});
        try {
            // An empty result or a zero count both read as no rows, which the method reports as
            // true.
            return !cursor.moveToFirst() || cursor.getInt(0) == 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void saveInfos(List<DownloadAppInfo> infos) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The rows become visible together; an exception before setTransactionSuccessful rolls
        // back every insert of the batch.
        db.beginTransaction();
        try {
            for (DownloadAppInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put("thread_id", info.getThreadId());
                values.put("start_pos", info.getStartPos());
                values.put("end_pos", info.getEndPos());
                values.put("compelete_size", info.getCompeleteSize());
                values.put("url", info.getUrl());
                // Rows are appended: nothing here removes earlier rows of the same url and thread,
                // so saving twice stores two sets, and _id keeps them apart.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized List<DownloadAppInfo> getInfos(String url) {
        List<DownloadAppInfo> list = new ArrayList<DownloadAppInfo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT thread_id, start_pos, end_pos, compelete_size, url FROM " + TABLE
                + " WHERE url = ? ORDER BY thread_id", new String[]{url});
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position, matching the order of the SELECT; positions are
                // read as int, so offsets past Integer.MAX_VALUE do not fit.
                list.add(new DownloadAppInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getInt(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public synchronized void updateInfos(int threadId, int compeleteSize, String url) {
        ContentValues values = new ContentValues();
        // The value is the total done for the thread, not an increment, so a repeated call with
        // the same number changes nothing.
        values.put("compelete_size", compeleteSize);
        // Updates every row matching both thread id and url; with no matching row nothing is
        // stored.
        helper.getWritableDatabase().update(TABLE, values, "thread_id = ? AND url = ?",
                new String[]{String.valueOf(threadId), url});
    }

    @Override
    public synchronized void delete(String url) {
        // Removes all thread rows of the url, so isHasInfors reports it as new again.
        helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    @Override
    public synchronized List<String> url() {
        List<String> urls = new ArrayList<String>();
        // DISTINCT gives each url once, however many thread rows it has.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT DISTINCT url FROM " + TABLE, null);
        try {
            while (cursor.moveToNext()) {
                urls.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return urls;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "download_app.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; _id is the sole key, so thread_id
            // and url may repeat.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, "
                    + "start_pos INTEGER, end_pos INTEGER, compelete_size INTEGER, url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
