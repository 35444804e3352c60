package com.calvanor.api.bean;

/**
 * The logged-in account as the server sends it: sign is the session token, expire its end in epoch
 * seconds, and the email, google and facebook pairs are the bound identities (empty when unbound).
 */
public class UserDataBean {
    private String uid;
    private String username;
    private String sign;
    private String zone;
    private String email;
    private String email_name;
    private String google;
    private String google_name;
    private String facebook;
    private String facebook_name;
    private long expire;

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public String getZone() {
        return zone == null ? "" : zone;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getEmail_name() {
        return email_name == null ? "" : email_name;
    }

    public String getGoogle() {
        return google == null ? "" : google;
    }

    public String getGoogle_name() {
        return google_name == null ? "" : google_name;
    }

    public String getFacebook() {
        return facebook == null ? "" : facebook;
    }

    public String getFacebook_name() {
        return facebook_name == null ? "" : facebook_name;
    }

    public long getExpire() {
        return expire;
    }

}
