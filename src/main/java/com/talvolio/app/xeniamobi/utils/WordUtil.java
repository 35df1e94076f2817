/*
 * Title-cases the first character of a string and each character that follows a delimiter, leaving
 * every other character as it was, so "hello world" becomes "Hello World".
 */
package com.talvolio.app.xeniamobi.utils;

import android.text.TextUtils;

public class WordUtil {

    public static String capitalize(final String str) {
        // Passing a null delimiter array makes any whitespace character count as a delimiter.
        return capitalize(str, null);
    }

    public static String capitalize(final String str, final char... delimiters) {
        final int delimLen = delimiters == null ? -1 : delimiters.length;
        // An empty delimiter array, or null or empty input, returns str unchanged.
        if (TextUtils.isEmpty(str) || delimLen == 0) {
            return str;
        }
        final char[] buffer = str.toCharArray();
        boolean capitalizeNext = true;
        for (int i = 0; i < buffer.length; i++) {
            final char ch = buffer[i];
            if (isDelimiter(ch, delimiters)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    private static boolean isDelimiter(final char ch, final char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (final char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }
}
