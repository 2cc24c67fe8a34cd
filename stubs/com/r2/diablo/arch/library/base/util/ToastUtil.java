package com.r2.diablo.arch.library.base.util;

import android.widget.Toast;

import com.r2.diablo.base.DiablobaseApp;

/**
 * Stand-in for the app framework's toast helper: a short toast on the app's context.
 */
public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(DiablobaseApp.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
