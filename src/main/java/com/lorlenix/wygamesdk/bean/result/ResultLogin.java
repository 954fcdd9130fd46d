/*
 * Gson target for the login answer; WyGame.login requires status "ok" and then reads the user's
 * id, token and is_new flag.
 */
package com.lorlenix.wygamesdk.bean.result;

public class ResultLogin {

    public static class ResultLoginBody {
        private String status;
        private String errmsg;
        private User user;

        public String getStatus() {
            return status;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public User getUser() {
            return user;
        }
    }

    public static class User {
        private String id;
        private String token;
        /**
         * When true, login also reports a registration to FusionUtil; a missing key leaves Gson's
         * default of false.
         */
        private boolean is_new;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public boolean isIs_new() {
            return is_new;
        }
    }
}
