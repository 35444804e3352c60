/*
 * A plain holder of the login or bind result: the SDK fills it through setters and the game reads
 * it through getters. AppDataHolder.tokenOf(2, ...) builds the bind result from the user data.
 */
package com.calvanor.api;

/**
 * Login or bind result handed to the game: code 1 is a login, 2 a bind; sign is the session token, and the
 * facebook, platform (email) and google pairs are the identities bound to the account.
 */
public class BooToken {

    /**
     * Besides 1 and 2, this can hold a server error code: when BooAPI's saved-token login fails,
     * only this field is set and every String stays null.
     */
    private int code;
    private String sign;
    private String userID;
    private String username;
    /**
     * zone has a setter but no getter, so the game sees it only through toString.
     */
    private String zone;
    private String facebook;
    private String facebookName;
    private String platformAccount;
    private String platformAccountName;
    private String google;
    private String googleName;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public String getPlatformAccount() {
        return platformAccount;
    }

    public void setPlatformAccount(String platformAccount) {
        this.platformAccount = platformAccount;
    }

    public String getPlatformAccountName() {
        return platformAccountName;
    }

    public void setPlatformAccountName(String platformAccountName) {
        this.platformAccountName = platformAccountName;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getGoogleName() {
        return googleName;
    }

    public void setGoogleName(String googleName) {
        this.googleName = googleName;
    }

    @Override
    public String toString() {
        // Prints every field, including the session token in sign; a failure token prints as
        // BooToken{code=<error code>, sign=null, userID=null, ...}.
        return "BooToken{" + "code=" + code + ", " + "sign=" + sign + ", " + "userID=" + userID + ", " + "username=" + username + ", " + "zone=" + zone + ", " + "facebook=" + facebook + ", " + "facebookName=" + facebookName + ", " + "platformAccount=" + platformAccount + ", " + "platformAccountName=" + platformAccountName + ", " + "google=" + google + ", " + "googleName=" + googleName + "}";
    }

}
