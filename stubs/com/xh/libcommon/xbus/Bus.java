package com.xh.libcommon.xbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xh.libcommon.xbus.annotation.BusReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the relocated event bus (no registry serves it). Receivers are the public
 * one-parameter methods annotated with {@link BusReceiver}; an event reaches each receiver whose
 * parameter type it is an instance of, on the main looper. A sticky event is kept per event type
 * and handed to receivers that register later.
 */
public class Bus {

    public enum EventMode {
        Main
    }

    private static final Bus DEFAULT = new Bus();

    private final Map<Object, List<Method>> receivers = new LinkedHashMap<>();
    private final Map<Class<?>, Object> stickyEvents = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Bus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object target) {
        if (receivers.containsKey(target)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(BusReceiver.class) && method.getParameterTypes().length == 1) {
                methods.add(method);
            }
        }
        receivers.put(target, methods);
        for (Object event : stickyEvents.values()) {
            deliver(target, methods, event);
        }
    }

    public synchronized void unregister(Object target) {
        receivers.remove(target);
    }

    public synchronized void post(Object event) {
        for (Map.Entry<Object, List<Method>> entry : receivers.entrySet()) {
            deliver(entry.getKey(), entry.getValue(), event);
        }
    }

    public synchronized void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    private void deliver(final Object target, List<Method> methods, final Object event) {
        for (final Method method : methods) {
            if (!method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Bus.this) {
                        if (!receivers.containsKey(target)) {
                            return;
                        }
                    }
                    try {
                        method.invoke(target, event);
                    } catch (Exception e) {
                        Log.e("Bus", "receiver failed: " + method, e);
                    }
                }
            });
        }
    }
}
