package com.jiaozi.sdk.union.api;

/** Stand-in for the JzUnion channel SDK's RoleInfo (see JzUnionSDK); getters are for tests. */
public class RoleInfo {
    private String roleId, roleName, roleLevel, serverId, serverName, rolePower;
    private int type;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public void setType(int type) { this.type = type; }

    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRolePower() { return rolePower; }
    public int getType() { return type; }
}
