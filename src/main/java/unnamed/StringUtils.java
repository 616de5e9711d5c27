/*
 * Static text helpers: one encodes a string as DataOutputStream's length-prefixed modified UTF-8,
 * one splits on a separator, and one breaks text into lines by pixel width measured with a
 * BitmapFont, treating '|' as a forced break.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class StringUtils {
    private StringUtils() {
    }

    public static byte[] encodeUtf(String value) {
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // Output starts with the two-byte length writeUTF writes; an IOException is swallowed
            // and the bytes written so far are returned, while a null value throws
            // NullPointerException.
            dataOutputStream.writeUTF(value);
        } catch (IOException exception) {
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();

        try {
            dataOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException exception) {
        }

        return bytes;
    }

    public static final String[] split(String text, String separator) {
        if (text == null) {
            // Null text gives an empty array, not null.
            return new String[0];
        } else {
            Vector parts = new Vector();

            // Empty fields are kept: "a,,b" split on "," gives a, an empty string and b, and "a,"
            // gives a and an empty string.
            while (text.indexOf(separator) != -1) {
                parts.addElement(text.substring(0, text.indexOf(separator)));
                text = text.substring(text.indexOf(separator) + 1,
                        text.length());
            }

            parts.addElement(text.substring(0, text.length()));
            String[] result = new String[parts.size()];
            parts.copyInto(result);
            return result;
        }
    }

    public static String[] wrap(String text, int maxWidth, BitmapFont bf) {
        if (text == null) {
            // Null text gives null, unlike split.
            return null;
        } else {
            int textLength = text.length();
            int i = -1;
            int lastSpaceIndex = -1;
            int count = 0;
            int lastIndex = -1;
            int newLineIndex = 0;
            Vector wrappedLines = new Vector();

            // Widths are summed with bf.charWidth, and a line breaks once the sum reaches 180 px;
            // '|' ends the line and adds no width.
            while (++i < textLength) {
                char ch = text.charAt(i);
                if (ch == '|') {
                    lastSpaceIndex = i + 1;
                } else {
                    if (ch == ' ') {
                        lastIndex = i;
                    }
                    count += bf.charWidth(ch);
                }
                // On reaching the limit mid-word, the break moves back to the line's last space
                // and i is rewound so scanning resumes after it; with no space, or when the next
                // character is a space or '|', the line ends after the current character.
                if (lastSpaceIndex == -1 && count >= 180) {
                    if (i < textLength - 1 && text.charAt(i + 1) != ' '
                            && text.charAt(i + 1) != '|' && lastIndex > -1) {
                        lastSpaceIndex = lastIndex + 1;
                        i = lastIndex;
                    } else {
                        lastSpaceIndex = i + 1;
                    }
                }
                if (lastSpaceIndex > 0) {
                    int lineEnd = lastSpaceIndex;
                    // For '|' the line ends before the marker, which is dropped; empty segments
                    // are skipped, so "a||b" gives a and b.
                    if (ch == '|') {
                        --lineEnd;
                    }
                    if (newLineIndex < lineEnd) {
                        wrappedLines.addElement(text.substring(newLineIndex, lineEnd).trim());
                    }
                    newLineIndex = lastSpaceIndex;
                    lastSpaceIndex = -1;
                    lastIndex = -1;
                    count = 0;
                }
            }
            // The text after the last break becomes the final line, trimmed.
            if (newLineIndex < textLength) {
                wrappedLines.addElement(text.substring(newLineIndex, textLength).trim());
            }
            String[] lines = new String[wrappedLines.size()];
            wrappedLines.copyInto(lines);
            return lines;
        }
    }
}
