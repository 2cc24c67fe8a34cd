package com.xh.libcommon.model;

/**
 * A bus event that shows or hides the XHY floating ball.
 */
public class XHYBallEv {

    public final boolean show;

    private XHYBallEv(boolean show) {
        this.show = show;
    }

    public static XHYBallEv getHide() {
        return new XHYBallEv(false);
    }
}
