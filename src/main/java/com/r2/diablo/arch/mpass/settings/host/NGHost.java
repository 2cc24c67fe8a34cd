/*
 * One server, given as a name, a domain for each environment filled by chained put calls, and an
 * environment fixed at construction. HOST_CONFIG lists the hosts, and MTOP_SERVICE is its one
 * entry.
 */
package com.r2.diablo.arch.mpass.settings.host;

import java.util.EnumMap;
import java.util.Map;

/**
 * A server the app talks to: its domain in each environment, and the environment in use.
 */
public class NGHost {

    /**
     * Built with the online environment; each put returns this, so the three domains chain onto
     * the constructor.
     */
    public static final NGHost MTOP_SERVICE = new NGHost("mtop", NGEnv.ONLINE)
            .put(NGEnv.ONLINE, "acs.m.taobao.com")
            .put(NGEnv.TEST, "acs.waptest.taobao.com")
            .put(NGEnv.PREPARE, "acs.wapa.taobao.com");

    public static final NGHost[] HOST_CONFIG = {MTOP_SERVICE};

    private final String name;
    /**
     * EnumMap iterates in enum declaration order (ONLINE, TEST, PREPARE), and a second put for the
     * same environment replaces its domain.
     */
    private final Map<NGEnv, String> config = new EnumMap<>(NGEnv.class);
    private final NGEnv env;

    public NGHost(String name, NGEnv env) {
        this.name = name;
        this.env = env;
    }

    public NGHost put(NGEnv env, String domain) {
        config.put(env, domain);
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live map, so changes made through it alter this host.
     */
    public Map<NGEnv, String> getConfig() {
        return config;
    }

    public NGEnv getEnv() {
        return env;
    }
}
