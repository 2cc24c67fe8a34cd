package com.xh.channel.bean;

/**
 * The server's routing of this device: login and pay go to the XHY plugin when flagged.
 */
public class Device {

    public boolean login;
    public boolean play;
}
