package com.jiaozi.sdk.union.api;

/** Stand-in for the JzUnion channel SDK's PayInfo (see JzUnionSDK). */
public class PayInfo {
    private int money;
    private String orderId, serverId, serverName, roleId, roleName, roleLevel, ext;

    public void setMoney(int money) { this.money = money; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setExt(String ext) { this.ext = ext; }

    public String getOrderId() { return orderId; }
}
