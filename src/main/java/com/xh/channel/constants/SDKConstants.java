package com.xh.channel.constants;

public class SDKConstants {

    public static final String USER_DATA_BASE = "xh_user.db";
    /** The key the login token is stored under. */
    public static final String token = "xh_token";

    public static class Codes {
        public static final int success = 200;
    }

    /** The role actions reported to the server. */
    public static class RoleAction {
        public static final String enterGame = "enterGame";
        public static final String roleCreate = "createRole";
        public static final String roleUplevel = "levelUp";
    }
}
