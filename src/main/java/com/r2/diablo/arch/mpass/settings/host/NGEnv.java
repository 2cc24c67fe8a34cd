package com.r2.diablo.arch.mpass.settings.host;

/**
 * A server environment, with the name the settings screen shows.
 */
public enum NGEnv {
    ONLINE("线上"), TEST("测试"), PREPARE("预发");

    private final String alias;

    NGEnv(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
