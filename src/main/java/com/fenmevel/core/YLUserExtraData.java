/*
 * Carries role and server details that the game reports at points in play, tagged by dataType with
 * one of the TYPE_ codes. Getters for server ID, server name, role ID, role name and gender return
 * an empty string in place of null; the other getters return fields as stored. toString serializes
 * every field to a JSON object string, reading the fields directly rather than through those
 * getters.
 */
package com.fenmevel.core;

import org.json.JSONException;
import org.json.JSONObject;

public class YLUserExtraData {
    /**
     * Codes from 1 to 6 for dataType; a dataType that is never set stays 0, which matches none of
     * them.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_UPDATE_ROLE_NAME = 6;

    /**
     * An int, expected to hold one of the TYPE_ codes above.
     */
    private int dataType;
    private String serverID;

    private String serverName;
    private String roleID;

    private String roleName;
    private int roleLevel;
    private long roleCreateTime;

    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private String moneyNum;
    //角色性别
    private String gender;

    //角色职业
    private String profession;
    /**
     * Set only through its own setter; included in toString under "professionid".
     */
    private int professionid;
    private int professionroleid;
    private String professionrolename;
    //战斗力
    private long power;
    //VIP等级
    private int vip = 0;
    private int guildroleid;
    private String guildrolename;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        // Returns an empty string for null, so callers never need a null check; toString still
        // sees the raw field.
        return serverID == null ? "" : serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName == null ? "" : serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID == null ? "" : roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName == null ? "" : roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getGender() {
        // Maps null to an empty string like the ID and name getters; profession and the guild
        // fields do not.
        return gender == null ? "" : this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfession() {
        return this.profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public long getPower() {
        return this.power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    /**
     * Builds a fresh JSON object on each call. org.json's put with a null value removes the key,
     * so a null field is absent from the output rather than empty. For example, a null roleID
     * gives no "roleID" key, even though getRoleID() returns "". Ints and longs are written as
     * numbers, and unset ones appear as 0.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dataType", dataType);
            jsonObject.put("roleID", roleID);
            jsonObject.put("roleName", roleName);
            jsonObject.put("roleLevel", roleLevel);
            jsonObject.put("roleCreateTime", roleCreateTime);
            jsonObject.put("serverID", serverID);
            jsonObject.put("serverName", serverName);
            jsonObject.put("moneyNum", moneyNum);
            jsonObject.put("guildId", guildId);
            jsonObject.put("guildName", guildName);
            jsonObject.put("guildLevel", guildLevel);
            jsonObject.put("guildLeader", guildLeader);
            jsonObject.put("professionid", professionid);
            jsonObject.put("profession", profession);
            jsonObject.put("gender", gender);
            jsonObject.put("professionroleid", professionroleid);
            jsonObject.put("professionrolename", professionrolename);
            jsonObject.put("power", power);
            jsonObject.put("vip", vip);
            jsonObject.put("guildroleid", guildroleid);
            jsonObject.put("guildrolename", guildrolename);

        } catch (JSONException e) {
            // The checked JSON exception is rethrown unchecked, so toString keeps its normal
            // signature.
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }
}
