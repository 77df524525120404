/*
 * Holds one music track's album title, duration, number, file path, title and background image
 * path, filled by ArtistDatabaseHelper from m_music rows. Static helpers beside it normalize line
 * breaks, build a browser confirmation dialog and an HTML message dialog, check connectivity and
 * format dates. The dialogs hand their button actions to OpenUrlListener and DismissListener.
 */
package com.vallenix.artistapp.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Immutable track metadata row from the database. */
public class TrackInfo {

    private String duration, path, title, albumTitle, backgroundImagePath;
    private int trackNumber;

    /**
     * Empty instance: track number 0 and an empty album title, with every other field left null.
     */
    public TrackInfo() {
        trackNumber = 0;
        albumTitle = "";
    }

    public TrackInfo(String albumTitle, String fav, String offline,
            String albumPic, String duration, int trackNum, String artist,
            String publisher, String path, String title,
            String backgroundImagePath) {
        this.albumTitle = albumTitle;
        this.duration = duration;
        trackNumber = trackNum;
        this.path = path;
        this.title = title;
        this.backgroundImagePath = backgroundImagePath;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getDuration() {
        return duration;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    /**
     * Turns each CR LF pair into a single LF; a lone CR is left as it is, and a null input throws.
     */
    public static String normalizeLineBreaks(String input) {
        return input.replaceAll("\r\n",
                "\n");
    }

    /**
     * The URL action is wired to the negative button, which runs OpenUrlListener; the positive
     * button has no listener, so pressing it only closes the dialog.
     */
    public static void showOpenInBrowserDialog(Activity activity, String url) {
        new AlertDialog.Builder(activity)
                .setMessage(
                        Html.fromHtml("ブラウザを別で開きます。"
                                + "<br/> 移動してよろしいですか？"))
                .setPositiveButton("キャンセル", null)
                .setNegativeButton("OK", new OpenUrlListener(url, activity))
                .show();
    }

    public static void showHtmlDialog(Activity activity, String title,
            String htmlString) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        // An empty title leaves the dialog untitled; a null title throws.
        if (title.length() > 0) {
            alertDialog.setTitle(title);
        }

        // The text is parsed as HTML twice. The first pass turns escaped entities such as
        // &lt;b&gt; into markup text, and the second pass renders that markup.
        alertDialog.setMessage(Html.fromHtml(Html.fromHtml(htmlString).toString()));

        alertDialog.setButton("OK", new DismissListener());
        alertDialog.show();
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a missing
     * service or a null array gives false.
     */
    public static boolean isNetworkConnected(Activity activity) {
        boolean isConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }

        return isConnected;
    }

    /**
     * Expects "year-month-day" with numeric parts. Any parse or index failure returns
     * UiMessages.privateLabel unchanged.
     */
    public static String formatDate(String unformattedDate) {
        String ret = UiMessages.privateLabel;
        String[] arrayStr = unformattedDate.split("-");

        try {
            int year = Integer.parseInt(arrayStr[0]);
            int month = Integer.parseInt(arrayStr[1]);
            int day = Integer.parseInt(arrayStr[2]);
            // Date takes years since 1900 and a zero-based month, so 2012-03-05 becomes new
            // Date(112, 2, 5). The long style then follows the default locale before being
            // uppercased.
            Date date = new Date(year - 1900, month - 1, day);
            ret = SimpleDateFormat.getDateInstance(DateFormat.LONG).format(
                    date).toUpperCase();
        } catch (Exception e) {
        }

        return ret;
    }

}
