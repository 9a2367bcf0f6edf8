// Stand-in for the WordPress editor library (org.wordpress.android.editor): colours the markup of
// HTML source text.
package org.wordpress.android.editor;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlStyleUtils {

    private static final Pattern TAG = Pattern.compile("<[^<>]+>");
    private static final Pattern ENTITY = Pattern.compile("&#?\\w+;");
    private static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);

    /** Tags in blue, entities in grey, comments in orange; the text itself is unchanged. */
    public static void styleHtmlForDisplay(Spannable content) {
        colour(content, TAG, Color.rgb(0x00, 0x87, 0xbe));
        colour(content, ENTITY, Color.rgb(0x87, 0xa6, 0xbc));
        colour(content, COMMENT, Color.rgb(0xd5, 0x4e, 0x21));
    }

    private static void colour(Spannable content, Pattern pattern, int color) {
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            content.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
