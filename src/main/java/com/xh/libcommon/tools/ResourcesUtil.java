/*
 * Resolves resource ids from a name and a type string in the running app's own package. Each typed
 * getter passes its fixed type to one shared lookup, and getString turns a string id into its
 * text.
 */
package com.xh.libcommon.tools;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourcesUtil {

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists, so a wrong
     * name gives 0 here rather than an error.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getIdId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
