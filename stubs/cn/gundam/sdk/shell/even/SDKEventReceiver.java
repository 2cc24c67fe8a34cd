package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt): a receiver whose
 * {@link Subscribe} methods get the SDK's events.
 */
public abstract class SDKEventReceiver {
}
