/*
 * Mutable role description the game passes to WyGame.commitRoleInfo;
 * RequestBuilder.roleInfoRequest maps gameServerId to server and roleLev to level, and keeps name
 * and id.
 */
package com.lorlenix.wygamesdk.bean.cp;

import java.util.Map;

public class RoleInfo {
    /**
     * Null or empty falls back to GameConfig.userId in the request.
     */
    private String uid;
    private String gameServerId;
    private String roleLev;
    private String roleName;
    private String roleId;
    /**
     * Serialised by Gson into the role's extend field; a null map becomes a JSON null.
     */
    private Map<String, Object> extend;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }
}
