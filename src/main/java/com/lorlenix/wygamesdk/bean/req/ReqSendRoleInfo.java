/*
 * Mirrors the JSON shape of the role request: a role object keyed server, level, name, id and
 * extend, plus the user object shared with ReqCreateOrder. RequestBuilder.roleInfoRequest writes
 * these same keys.
 */
package com.lorlenix.wygamesdk.bean.req;

import java.util.Map;

public class ReqSendRoleInfo {

    public static class ReqSendRoleInfoBody {
        private Role role;
        private ReqCreateOrder.User user;

        public Role getRole() {
            return role;
        }

        public ReqCreateOrder.User getUser() {
            return user;
        }
    }

    public static class Role {
        private String server;
        private String level;
        private String name;
        private String id;
        /**
         * Holds arbitrary JSON values as plain Objects.
         */
        private Map<String, Object> extend;

        public String getServer() {
            return server;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public Map<String, Object> getExtend() {
            return extend;
        }
    }
}
