package com.xh.libcommon.tools.database;

import android.content.Context;

import com.xh.libcommon.tools.UserDatabaseHelper;

/**
 * Sets up the SDK's user database helper when the app starts. The helper names its own database.
 */
public class DatabaseUtils {

    public static void initHelper(Context context, String databaseName) {
        UserDatabaseHelper.getInstance(context);
    }
}
