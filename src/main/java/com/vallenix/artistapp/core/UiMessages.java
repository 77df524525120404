package com.vallenix.artistapp.core;

/** Holds configurable UI text shared across screens. */
public final class UiMessages {

    public static String statusTitle = "";
    public static String statusDetail = "";
    /**
     * Defaults shown until setMessages replaces them; setMessages overwrites all three at once.
     */
    public static String loadingMessage = "読み込み中・・";
    public static String pullMessage = "引っ張って更新・・";
    public static String tapMessage = "指をはなして更新・・";
    public static String footerText = "";

    /**
     * Title and detail are always replaced together. A null argument is stored as null and handed
     * on to readers unchanged.
     */
    public static void setStatus(final String title, final String detail) {
        statusTitle = title;
        statusDetail = detail;
    }

    // The fourth argument is accepted but not stored.
    public static void setMessages(final String loading, final String pull, final String tap, final String footer) {
        loadingMessage = loading;
        pullMessage = pull;
        tapMessage = tap;
    }

    // Only the last argument is stored.
    public static void setFooterText(final String first, final String second, final String third, final String footer) {
        footerText = footer;
    }

}
