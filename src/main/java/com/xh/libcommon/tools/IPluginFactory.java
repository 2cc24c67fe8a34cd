/*
 * Creates plugin objects by reflection from class names, through a lazily created shared factory.
 * Loading failures end in null rather than an exception, so callers must check the result before
 * using it.
 */
package com.xh.libcommon.tools;

import android.content.Context;

import com.xh.libcommon.StringFog;
import com.xh.libcommon.base.IPluginLogic;

import java.lang.reflect.Constructor;

public class IPluginFactory {

    /**
     * volatile ensures other threads see the fully constructed instance after the double-checked
     * creation in getInstance.
     */
    private volatile static IPluginFactory instance;


    public static IPluginFactory getInstance() {
        if (instance == null) {
            synchronized (IPluginFactory.class) {
                if (instance == null) {
                    instance = new IPluginFactory();
                }
            }
        }
        return instance;
    }


    public IPluginLogic getXHYSDKPlugin() {
        // A null result casts to null. If the loaded class does not implement IPluginLogic, the
        // cast throws outside any catch.
        return (IPluginLogic) newPluginNoParam(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Needs a declared constructor taking exactly one Context. Any failure returns null: a missing
     * class, no such constructor, a constructor that cannot be accessed, or an exception from the
     * constructor.
     */
    public static Object newPluginContext(String pluginName, Context context) {
        try {
            Class<?> localClass = Class.forName(pluginName);
            if (localClass != null) {
                Constructor<?> localConstructor = localClass
                        .getDeclaredConstructor(new Class<?>[]{Context.class});
                return localConstructor.newInstance(context);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same as newPluginContext, but uses the no-argument constructor.
     */
    public static Object newPluginNoParam(String pluginName) {
        try {
            Class<?> localClass = Class.forName(pluginName);
            if (localClass != null) {
                Constructor<?> localConstructor = localClass
                        .getDeclaredConstructor();
                return localConstructor.newInstance();
            }
        } catch (Exception e) {
        }
        return null;
    }

}
