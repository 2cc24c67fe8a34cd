package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC game SDK: thrown when a call is given no activity.
 */
public class AliLackActivityException extends Exception {
}
