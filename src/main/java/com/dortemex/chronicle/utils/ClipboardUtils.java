/*
 * Puts plain text with the given label on the system clipboard, replacing the current primary
 * clip.
 */
package com.dortemex.chronicle.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    //复制到剪贴板
    public static void clip(Context context, String text, String label) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
