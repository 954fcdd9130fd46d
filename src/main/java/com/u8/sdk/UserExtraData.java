/*
 * Mutable record of role data that U8Platform.submitExtraData passes to XianXianSDK. No field is
 * checked, so unset strings stay null and unset numbers stay 0.
 */
package com.u8.sdk;

import java.util.Map;

public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * A string here, though PayParams keeps roleLevel as an int.
     */
    private String roleLevel;
    private int serverID;
    private String serverName;
    private int moneyNum;
    /**
     * An int here, though PayParams keeps vip as a string.
     */
    private int vip;
    private long roleCreateTime;
    private long roleLevelUpTime;
    private Map<String, Object> extra;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * Stores the caller's own map, so changes the caller makes afterwards show through getExtra.
     */
    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}
