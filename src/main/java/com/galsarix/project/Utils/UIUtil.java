package com.galsarix.project.Utils;

import android.content.Context;

/**
 * Text and size helpers of the project screens.
 */
public class UIUtil {

    /** Whether the text holds an emoji: a character outside the basic plane, or a BMP symbol/dingbat. */
    public static boolean containsEmoji(String text) {
        // The loop steps by code point, so a surrogate pair counts once and i moves by 2 past it.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // 0xFE0F (variation selector) and 0x200D (zero-width joiner) also count, since they
            // only occur inside emoji sequences.
            if (cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** Drops the image tags of an HTML body, which a TextView can't show, and keeps the rest. */
    public static String replaceHtmlTag(String html) {
        // null gives "", and (?i) also matches <IMG ...>.
        return html == null ? "" : html.replaceAll("(?i)<img[^>]*>", "");
    }

    public static int sp2px(Context context, float sp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 15sp at scaledDensity 1.5 gives 22.5 + 0.5,
        // so 23.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
