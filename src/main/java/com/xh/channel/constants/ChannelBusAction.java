package com.xh.channel.constants;

/**
 * Which request a result posted on the bus answers.
 */
public enum ChannelBusAction {
    CHANNEL_INIT, CHANNEL_DEVICELOG, CHANNEL_PAY
}
