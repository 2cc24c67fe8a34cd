package com.xh.libcommon.xutils.common;

/**
 * Adapter: the relocated xUtils Callback; its nested types are xUtils' own
 * (org.xutils.common.Callback).
 */
public interface Callback extends org.xutils.common.Callback {
}
