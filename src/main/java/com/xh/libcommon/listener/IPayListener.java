package com.xh.libcommon.listener;

/**
 * The game's pay listener. The channel reports no pay outcome to it: UC's pay events are only
 * logged.
 */
public interface IPayListener {
}
