package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the UC game SDK: the named parameters of an SDK call.
 */
public class SDKParams extends HashMap<String, Object> {
}
