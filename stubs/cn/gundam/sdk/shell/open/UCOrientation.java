package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK: the screen orientation of the SDK's pages.
 */
public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
