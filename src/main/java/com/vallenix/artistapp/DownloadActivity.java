/*
 * Prepares the first content download: it opens the artist database, builds the external-storage
 * folder for this artist, and checks the storage state and the pending download list. When items
 * are pending, it wires the download button, recreates the per-type subfolders and shows their
 * summed size. When none are pending, it hands over to SplashActivity at once. Error dialogs from
 * showDialog end the process, and the database opened in onCreate stays open until onDestroy.
 */
package com.vallenix.artistapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import com.vallenix.api.model.Headline;
import com.vallenix.api.model.StatusInfo;
import com.vallenix.artistapp.core.ArtistDatabaseHelper;
import com.vallenix.marquee.StartupTask;

import mApp.a0000087.R;

public class DownloadActivity extends Activity {
    /**
     * Ends in a slash, so type folder names such as music/ are appended directly.
     */
    String folderPath;
    ArtistDatabaseHelper database;
    Display display;
    boolean finished = false;
    /**
     * Sum of getSize over the pending items, filled in onCreate.
     */
    long totalSize = 0;
    long downloadedSize = 0;
    int bufferSize = 9216;

    /**
     * Picks the largest unit whose divider (1024 to the power 4 down to 1) is not above size, then
     * formats with grouping and at most one decimal. For example, 1536 is below 1048576 but at
     * least 1024, giving "1.5 KB", while 500 only reaches divider 1 and gives "500 B". Sizes below
     * 1 throw, so result is never left null.
     */
    private static String formatFileSize(long size) {
        int i = 0;
        long[] divider = new long[]{1099511627776L, 1073741824, 1048576, 1024, 1};
        String[] unitOfSize = new String[]{"TB", "GB", "MB", "KB", "B"};
        String result = null;
        if (size < 1) {
            throw new IllegalArgumentException("Invalid file size: " + size);
        }
        while (i < divider.length) {
            if (size >= divider[i]) {
                result = unitOfSize[i];
                double sizeResult = divider[i] > 1 ? (double) size / divider[i] : size;
                result = new DecimalFormat("#,##0.#").format(sizeResult) + " " + result;
                break;
            }
            i++;
        }
        return result;
    }

    /**
     * Static so DownloadClickListener can reuse it; its OK button exits the whole process, not
     * just the dialog.
     */
    public static void showDialog(Activity activity, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new ExitOnClickListener());
        alertDialog.show();
    }

    /**
     * Deletes depth first: files in place, subdirectories recursively, then the emptied directory.
     * A plain file passed at top level is left alone, and a file that fails to delete is only
     * logged.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                File temp = new File(fileOrDirectory, children[i]);
                if (temp.isDirectory()) {
                    deleteRecursive(temp);
                } else if (!temp.delete()) {
                    Log.d("DeleteRecursive", "DELETE FAIL");
                }
            }
            fileOrDirectory.delete();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // The resource is parsed as HTML, reduced to plain text by toString, and parsed as HTML
        // again before display.
        Spanned displayText = Html.fromHtml(getString(R.string.splash_download_description));
        ((TextView) findViewById(R.id.textview_splash_download_description)).setText(Html.fromHtml(displayText.toString()));
        displayText = Html.fromHtml(getString(R.string.splash_download_description2));
        ((TextView) findViewById(R.id.textview_splash_download_description2)).setText(Html.fromHtml(displayText.toString()));
        this.finished = false;
        this.display = getWindowManager().getDefaultDisplay();
        this.database = new ArtistDatabaseHelper(this);
        // openDatabase sits in finally, so the database opens even when prepareDatabase throws
        // IOException.
        try {
            this.database.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            this.database.openDatabase();
        }
        StatusInfo artistInfo = this.database.getArtistInfo();
        // Content lives under external storage in .artist_<server>/<artist id>/, the same layout
        // MainActivity and SplashActivity build.
        this.folderPath = Environment.getExternalStorageDirectory() + "/.artist_" + artistInfo.getServer() + "/" + artistInfo.getArtistId() + "/";
        Log.e("folderPath", this.folderPath);
        // Without mounted external storage no folder work is done, and the dialog's OK exits the
        // app.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showDialog(this, "Error", "SDカードをアンマウントしてください。");
        } else if (this.database.getPendingItems().size() > 0) {
            new StartupTask();
            ((Button) findViewById(R.id.ButtonDownload)).setOnClickListener(new DownloadClickListener(this));
            // When getPendingCount equals the number of pending items, the whole artist folder is
            // wiped before the subfolders below are recreated empty.
            if (this.database.getPendingCount() == this.database.getPendingItems().size()) {
                deleteRecursive(new File(this.folderPath));
            }
            String[] downloadType = new String[]{"music/", "photo/", "photo_thumb/", "home/", "vdo/", "other/"};
            for (String type : downloadType) {
                File folder = new File(this.folderPath + type);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
            // The pending items' sizes are added up; the total then goes to formatFileSize, which
            // throws if it is below 1.
            for (Headline item : (List<Headline>) this.database.getPendingItems()) {
                this.totalSize += item.getSize();
            }
            ((TextView) findViewById(R.id.TextviewTotalSize)).setText(String.format("(Content Size %s)", formatFileSize(this.totalSize)));
        } else {
            // Nothing is left to download, so control passes straight to the splash screen.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        ((TextView) findViewById(R.id.TextviewDownloadProgress)).setText("0%");
    }

    protected void onDestroy() {
        this.database.closeDatabase();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // System.exit does not return, so any key press ends the process and the super call is not
        // reached.
        System.exit(0);
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
    }
}
