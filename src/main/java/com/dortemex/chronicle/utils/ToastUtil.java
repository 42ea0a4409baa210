/*
 * Shows short or long toasts with the application context, so no activity is needed.
 */
package com.dortemex.chronicle.utils;

import android.widget.Toast;

import com.dortemex.chronicle.ui.MyApp;

public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    //长提示
    public static void showMessage2(String msg) {
        Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
