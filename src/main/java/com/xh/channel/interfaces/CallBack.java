package com.xh.channel.interfaces;

/**
 * The channel's request callback: the SDK's own, under the channel's name.
 */
public interface CallBack<T> extends com.xh.libcommon.interfaces.CallBack<T> {
}
