/*
 * Copies a prebuilt SQLite file from the app assets into the app's database directory, then
 * answers queries against its tables. prepareDatabase must run first so the file exists.
 * openDatabase must run before any query or update method, because each of them uses the database
 * field that openDatabase sets. Download work runs through getPendingItems, which turns unfinished
 * rows of five tables into Headline entries, and markComplete, which sets flag_complete on the row
 * matching a Headline's category and URL.
 */
package com.vallenix.artistapp.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.vallenix.api.model.Headline;
import com.vallenix.api.model.StatusInfo;
import com.vallenix.artistapp.model.AlbumTrack;
import com.vallenix.artistapp.model.VideoInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Opens the packaged SQLite database and exposes app queries. */
public final class ArtistDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static and set by every constructor call, so databaseExists and the asset copy build their
     * paths from the most recently constructed helper; it stays empty until the first one exists.
     */
    private static String databasePath = "";
    private static String databaseName = "artist_app.db";
    private static int databaseVersion = 1;

    private final Context context;
    private SQLiteDatabase database;

    public ArtistDatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);

        // getDatabasePath names the database file; taking its parent and appending a slash gives
        // the directory, so databasePath + databaseName rebuilds the full file path used by every
        // open and copy.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        Log.e("DB_PATH", databasePath);

        this.context = context;
    }

    /**
     * Nothing is created here because the schema and data arrive in the asset file that
     * prepareDatabase copies.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when databaseVersion is above the stored version; the asset copy then writes
        // the packaged file over the one on disk, and a copy failure is logged rather than thrown.
        if (newVersion > oldVersion) {
            Log.e("Database Upgrade", "Database version higher than old.");
            db.execSQL("DROP TABLE IF EXISTS " + databaseName);

            try {
                copyDatabaseFromAssets();
            } catch (IOException mIOException) {
                Log.e("Error", "Error copying database");
            }
        }
    }

    /**
     * Probes for the file by opening it read-only: an SQLiteException means there is no usable
     * database, and a handle that did open is closed again so only the outcome is kept.
     */
    private static boolean databaseExists() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = databasePath + databaseName;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // Database doesn't exist yet.
        } finally {
            if (checkDB != null) {
                try {
                    checkDB.close();
                } catch (Exception e) {
                }
            }
        }
        return checkDB != null;
    }

    /**
     * Streams the asset onto the target path in 15 KB chunks, overwriting any file already there;
     * an IOException from opening, reading or writing propagates to the caller.
     */
    private void copyDatabaseFromAssets() throws IOException {
        BufferedInputStream assetsDB = new BufferedInputStream(
                context.getAssets().open(databaseName), 15 * 1024);
        String outFileName = databasePath + databaseName;
        BufferedOutputStream myOutput = new BufferedOutputStream(
                new FileOutputStream(outFileName), 15 * 1024);

        byte[] buffer = new byte[15 * 1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = assetsDB.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        assetsDB.close();
        System.gc();
    }

    /**
     * Opens read-write and keeps the handle in database, which every query and update method
     * reads; calling them before this dereferences a null field.
     */
    public void openDatabase() {
        String myPath = databasePath + databaseName;
        database = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the handle from openDatabase, if any, and then the connection SQLiteOpenHelper
     * manages, since the two are separate objects.
     */
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    public void closeDatabase() {
        database.close();
    }

    /**
     * An existing file is opened once through the helper, which lets onUpgrade run when
     * databaseVersion is newer. A missing file is first created by the helper and then overwritten
     * with the asset copy, and a copy failure is raised as an Error.
     */
    public void prepareDatabase() throws IOException {
        if (databaseExists()) {
            Log.e("DB Exists", "db exists");
            this.getWritableDatabase();
        }

        // Checked again so a file that already existed skips the copy.
        boolean dbExist = databaseExists();
        if (!dbExist) {
            // Opening through the helper creates the databases directory and an empty file, so the
            // FileOutputStream in the copy has a directory to write into.
            this.getReadableDatabase();
            try {
                copyDatabaseFromAssets();
            } catch (IOException mIOException) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Reads every m_music row; column positions map onto the TrackInfo constructor, with
     * album_trak_no at index 5 read as an int. An empty table gives an empty list.
     */
    public List getMusicTracks() {
        List retlist = new ArrayList();

        Cursor cursor = database.query("m_music", new String[] {
                "album_title", "album_artist", "album_author", "album_date",
                "album_duration", "album_trak_no", "album_composer",
                "album_writer", "album_path", "title", "bg_image_path" }, null,
                null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                retlist.add(new TrackInfo(cursor.getString(0), cursor
                        .getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor
                                .getInt(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8),
                        cursor.getString(9), cursor.getString(10)));
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return retlist;
    }

    /**
     * Collects rows with flag_complete=0 from m_gallery, m_home, m_music, m_vdo and m_other_pic,
     * in that order, as Headline entries of size, URL, checksum, file name and category. The
     * category is the string markComplete later uses to pick the table. For example, two
     * unfinished gallery rows and one unfinished video give three entries, the gallery ones first.
     */
    public List getPendingItems() {
        List retlist = new ArrayList();
        Cursor cursor;

        cursor = database.query(
                "m_gallery",
                new String[] { "photo_image_size", "pic_url", "pic_checksum",
                        "photo_name" }, "flag_complete=0", null, null, null,
                null);

        if (cursor.moveToFirst()) {
            do {
                retlist.add(new Headline(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), "gallery"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        cursor = database.query(
                "m_home",
                new String[] { "photo_image_size", "pimg_image_url",
                        "checksum", "pimg_image" }, "flag_complete=0", null,
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                retlist.add(new Headline(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), "home"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        cursor = database.query("m_music", new String[] { "filesize",
                "music_url_mp3", "checksum", "album_path" }, "flag_complete=0",
                null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                retlist.add(new Headline(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), "music"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // vdo_youtube_id is read twice, as the checksum and as the base of the file name, so a
        // video with id abc yields the name abc.jpg under category vdo.
        cursor = database.query(
                "m_vdo",
                new String[] { "filesize", "vdo_preview", "vdo_youtube_id",
                        "vdo_youtube_id" }, "flag_complete=0", null, null,
                null, null);

        if (cursor.moveToFirst()) {
            do {
                retlist.add(new Headline(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3) + ".jpg",
                        "vdo"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Here the category comes from each row's type column instead of a fixed string, so these
        // entries reach the m_other_pic branch of markComplete unless a type equals one of its
        // named categories.
        cursor = database.query(
                "m_other_pic",
                new String[] { "photo_image_size", "pimg_image_url",
                        "checksum", "pimg_image", "type" }, "flag_complete=0",
                null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                retlist.add(new Headline(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor
                                .getString(4)));
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return retlist;
    }

    /**
     * Keeps only m_music rows whose album_trak_no is above 0, so rows numbered 0 or below are left
     * out.
     */
    public List getAlbumTracks(int excustbgid) {
        List retlist = new ArrayList();
        String selectQuery = "select  album_title,title,album_path,album_trak_no  from m_music where album_trak_no>0";
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                retlist.add(new AlbumTrack(cursor.getString(0), cursor
                        .getString(1), cursor.getString(2), cursor.getInt(3)));
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return retlist;
    }

    /**
     * Each row overwrites the artist id and server, so only the last row's values remain. With no
     * rows, the StatusInfo keeps its defaults. A failure reading the last column leaves the
     * server unset instead of aborting.
     */
    public StatusInfo getArtistInfo() {
        StatusInfo returnInfo = new StatusInfo();
        // Of the seven columns only artist_id and server are copied into the result.
        Cursor cursor = database
                .query("m_info", new String[] { "artist_id", "artist_name",
                        "artist_title", "artist_desc", "app_name", "twitter",
                        "server" }, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                returnInfo.setArtistId(cursor.getInt(0));

                try {
                    returnInfo.setServer(cursor.getString(6));
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return returnInfo;
    }

    public List getVideos() {
        List retlist = new ArrayList();

        // Rows come sorted by vdo_index ascending; index and view count are read as ints, the rest
        // as strings, in the VideoInfo constructor's order.
        Cursor cursor = database
                .query("m_vdo", new String[] { "vdo_index", "vdo_viewCount",
                        "vdo_html_file", "vdo_title", "vdo_src",
                        "vdo_youtube_id", "vdo_length", "vdo_rating",
                        "vdo_preview" }, null, null, null, null,
                        "vdo_index asc");

        if (cursor.moveToFirst()) {
            do {
                retlist.add(new VideoInfo(cursor.getInt(0), cursor.getInt(1),
                        cursor.getString(2), cursor.getString(3), cursor
                                .getString(4), cursor.getString(5), cursor
                                .getString(6), cursor.getString(7), cursor
                                .getString(8)));
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return retlist;
    }

    /**
     * Matches type through a bound parameter. With several matching rows the last one read wins;
     * with none the result is an empty string.
     */
    public String getOtherPicImage(String pictype) {
        String returnStr = "";
        Cursor cursor = database.query("m_other_pic",
                new String[] { "pimg_image" }, "type=?",
                new String[] { pictype }, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                returnStr = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return returnStr;
    }

    public String getPlaylistImage(boolean excustbgid) {
        return getOtherPicImage("music_playlist");
    }

    /**
     * tablename takes the category strings that getPendingItems puts into each Headline, and the
     * second argument is matched against that table's URL column. Any unknown category falls
     * through to m_other_pic; a value that matches no row changes nothing.
     */
    public void markComplete(String tablename, String checksum) {
        ContentValues values = new ContentValues();
        values.put("flag_complete", "1");

        if ("music".equals(tablename)) {
            database.update("m_music", values, "music_url_mp3=?",
                    new String[] { checksum });
        } else if ("home".equals(tablename)) {
            database.update("m_home", values, "pimg_image_url=?",
                    new String[] { checksum });
        } else if ("music_pic".equals(tablename)) {
            database.update("m_music_pic", values, "pimg_image_url=?",
                    new String[] { checksum });
        } else if ("vdo".equals(tablename)) {
            database.update("m_vdo", values, "vdo_preview=?",
                    new String[] { checksum });
        } else if ("gallery".equals(tablename)) {
            database.update("m_gallery", values, "pic_url=?",
                    new String[] { checksum });
        } else {
            database.update("m_other_pic", values, "pimg_image_url=?",
                    new String[] { checksum });
        }
    }

    /**
     * Adds up the row counts of the five tables getPendingItems reads, but without the
     * flag_complete filter, so finished rows count too: 4 gallery rows with 1 finished still add
     * 4.
     */
    public int getPendingCount() {
        int ret = 0;
        Cursor cursor;

        cursor = database.query(
                "m_gallery",
                new String[] { "photo_image_size", "pic_url", "pic_checksum",
                        "photo_name" }, null, null, null, null, null);

        ret += cursor.getCount();
        cursor.close();

        cursor = database.query(
                "m_home",
                new String[] { "photo_image_size", "pimg_image_url",
                        "checksum", "pimg_image" }, null, null, null, null,
                null);

        ret += cursor.getCount();
        cursor.close();

        cursor = database.query("m_music", new String[] { "filesize",
                "music_url_mp3", "checksum", "album_path" }, null, null, null,
                null, null);

        ret += cursor.getCount();
        cursor.close();

        cursor = database.query(
                "m_vdo",
                new String[] { "filesize", "vdo_preview", "vdo_youtube_id",
                        "vdo_youtube_id" }, null, null, null, null, null);

        ret += cursor.getCount();
        cursor.close();

        cursor = database.query(
                "m_other_pic",
                new String[] { "photo_image_size", "pimg_image_url",
                        "checksum", "pimg_image", "type" }, null, null, null,
                null, null);

        ret += cursor.getCount();

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return ret;
    }

}
