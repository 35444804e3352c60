/*
 * A mutable role report the game fills through setters. BooAPI.submitExtendData sends it to the
 * server and the trackers, then picks a middleware call from dataType. Only dataType, serverID,
 * roleLevel and roleID have getters; every other field can only be set from outside.
 */
package com.calvanor.api;

/**
 * One role report from the game. AccountApi sends its fields by name; dataType picks the middleware call.
 */
public class BooUserExtraData {
    /** Data types: the player created a role, entered the game, levelled up. */
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;

    /**
     * If never set it is 0, which, like any value outside 2 to 4, matches no case in
     * submitExtendData, so the report reaches the server and trackers but no middleware.
     */
    private int dataType;
    private String uid;
    private String serverID;
    private String serverName;
    private String roleName;
    private int roleLevel;
    private String roleID;
    /**
     * Money, guild level and gender are Strings while role level, power and vip are ints, so the
     * game converts each value to its field's type before setting it.
     */
    private String moneyNum;
    private int roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private int power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * An int here but a String in BooPayParams, so the same vip level is passed in two forms.
     */
    private int vip;
    private int guildroleid;
    private String guildrolename;

    /**
     * Read by the switch in BooAPI.submitExtendData.
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * Must be set before the report goes to submitExtendData, as its switch reads this value.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

}
