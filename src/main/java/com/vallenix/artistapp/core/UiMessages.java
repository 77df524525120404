package com.vallenix.artistapp.core;

/** Holds configurable UI text shared across screens. */
public final class UiMessages {

    public static String timeRangeSeparator = "";
    public static String timeRangeSuffix = "";
    /**
     * Defaults shown until setMessages replaces them; setMessages overwrites all three at once.
     */
    public static String loadingMessage = "読み込み中・・";
    public static String pullMessage = "引っ張って更新・・";
    public static String releaseMessage = "指をはなして更新・・";
    public static String privateLabel = "";

    /**
     * Separator and suffix are always replaced together. A null argument is stored as null and
     * handed on to readers unchanged.
     */
    public static void setTimeRange(final String separator, final String suffix) {
        timeRangeSeparator = separator;
        timeRangeSuffix = suffix;
    }

    // The fourth argument is accepted but not stored.
    public static void setMessages(final String loading, final String pull, final String release, final String tap) {
        loadingMessage = loading;
        pullMessage = pull;
        releaseMessage = release;
    }

    // Only the last argument is stored.
    public static void setDateLabels(final String year, final String month, final String day, final String privateText) {
        privateLabel = privateText;
    }

}
