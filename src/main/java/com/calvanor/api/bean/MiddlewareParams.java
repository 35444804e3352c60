/*
 * Mutable holder of the string ids and keys handed to MWMiddlewares.init. Each field has a plain
 * getter and setter with no checks, so a value that was never set is returned as null and callers
 * must allow for that.
 */
package com.calvanor.api.bean;

public class MiddlewareParams {
    private String appId;
    private String appKey;
    private String rewardVideoId;
    /**
     * share_wx_appId and share_wx_appKey form a pair separate from wx_appId. Nothing here copies
     * one into the other, so each must be set on its own.
     */
    private String share_wx_appId;
    private String share_wx_appKey;
    private String phone_oauth_appId;
    private String tobid_appid;
    private String wx_appId;
    /**
     * The csj fields are also independent of appId and rewardVideoId. Setting one pair leaves the
     * other null.
     */
    private String csjRewardVideoId;
    private String csjAppId;

    public String getCsjAppId() {
        return csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    public String getCsjRewardVideoId() {
        return csjRewardVideoId;
    }

    public void setCsjRewardVideoId(String csjRewardVideoId) {
        this.csjRewardVideoId = csjRewardVideoId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public void setRewardVideoId(String rewardVideoId) {
        this.rewardVideoId = rewardVideoId;
    }

    public String getShare_wx_appId() {
        return share_wx_appId;
    }

    public void setShare_wx_appId(String share_wx_appId) {
        this.share_wx_appId = share_wx_appId;
    }

    public String getShare_wx_appKey() {
        return share_wx_appKey;
    }

    public void setShare_wx_appKey(String share_wx_appKey) {
        this.share_wx_appKey = share_wx_appKey;
    }

    public String getPhone_oauth_appId() {
        return phone_oauth_appId;
    }

    public void setPhone_oauth_appId(String phone_oauth_appId) {
        this.phone_oauth_appId = phone_oauth_appId;
    }

    public String getTobid_appid() {
        return tobid_appid;
    }

    public void setTobid_appid(String tobid_appid) {
        this.tobid_appid = tobid_appid;
    }

    public String getWx_appId() {
        return wx_appId;
    }

    public void setWx_appId(String wx_appId) {
        this.wx_appId = wx_appId;
    }
}
