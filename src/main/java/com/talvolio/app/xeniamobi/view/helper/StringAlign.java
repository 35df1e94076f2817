/*
 * Holds a width and a justification, both fixed at construction, and pads or cuts each formatted
 * value to that width.
 */
package com.talvolio.app.xeniamobi.view.helper;

/**
 * Fits text to a fixed column width for the character-based receipt printers. Longer text is
 * cut to the width; shorter text is filled on the side(s) the justification leaves open.
 */
public class StringAlign {

    public static final int JUST_LEFT = 0;
    public static final int JUST_CENTER = 1;
    public static final int JUST_RIGHT = 2;
    public static final int JUSTIFY_LEFT = JUST_LEFT;
    public static final int JUSTIFY_CENTER = JUST_CENTER;
    public static final int JUSTIFY_RIGHT = JUST_RIGHT;

    private final int maxChars;
    private final int just;

    public StringAlign(int maxChars, int just) {
        // A negative width is treated as 0, and format then always returns "".
        this.maxChars = Math.max(maxChars, 0);
        this.just = just;
    }

    /**
     * Returns the text of obj (null gives "") exactly maxChars long. pad is the fill text, a
     * space when null or empty, so format("", "-") gives a full-width dashed line.
     */
    public String format(Object obj, String pad) {
        String text = obj == null ? "" : obj.toString();
        // Cutting keeps the leading characters, whatever the justification.
        if (text.length() >= maxChars) {
            return text.substring(0, maxChars);
        }
        String fill = pad == null || pad.isEmpty() ? " " : pad;
        int gap = maxChars - text.length();
        // For example, width 10 and text "abc" give a gap of 7. Left puts 0 fill characters before
        // and 7 after, center puts 3 before and 4 after, and right puts 7 before. Any other just
        // value acts as left.
        int left = just == JUST_RIGHT ? gap : just == JUST_CENTER ? gap / 2 : 0;
        return fill(fill, left) + text + fill(fill, gap - left);
    }

    private static String fill(String pad, int count) {
        StringBuilder builder = new StringBuilder(count);
        while (builder.length() < count) {
            builder.append(pad);
        }
        // A multi-character pad is repeated and then cut: pad "-=" with count 3 builds "-=-=" and
        // keeps "-=-".
        builder.setLength(count);
        return builder.toString();
    }
}
