/*
 * A mutable request the game builds through setters; BooAPI.pay hands it unchanged to
 * AccountApi.createOrder and to every middleware's pay. It has no getters, and toString prints all
 * thirteen fields in declaration order.
 */
package com.calvanor.api;

/**
 * One pay request from the game. AccountApi sends its fields by name to create the order.
 */
public class BooPayParams {

    /**
     * A float, so a price such as 0.99 is held as the nearest float value; if never set it stays
     * 0.0.
     */
    private float money;
    private String cburl;
    private String attach;
    private String sid;
    private String servername;
    private String roleid;
    private String rolename;
    /**
     * The two int fields default to 0 and the String fields to null when their setter is never
     * called.
     */
    private int roleLevel;
    private String productid;
    private String productdesc;
    private String productname;
    private String vip;
    private int istest;

    public void setMoney(float money) {
        this.money = money;
    }

    public void setCburl(String cburl) {
        this.cburl = cburl;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setIstest(int istest) {
        this.istest = istest;
    }

    @Override
    public String toString() {
        // Unset fields print as they are: a new object gives BooPayParams{money=0.0, cburl=null,
        // ..., istest=0}.
        return "BooPayParams{" + "money=" + money + ", " + "cburl=" + cburl + ", " + "attach=" + attach + ", " + "sid=" + sid + ", " + "servername=" + servername + ", " + "roleid=" + roleid + ", " + "rolename=" + rolename + ", " + "roleLevel=" + roleLevel + ", " + "productid=" + productid + ", " + "productdesc=" + productdesc + ", " + "productname=" + productname + ", " + "vip=" + vip + ", " + "istest=" + istest + "}";
    }

}
