/*
 * Cached login pair that Gson writes under the short keys "u" and "p". The getters turn a null
 * field into an empty string, so callers never get null from them.
 */
package com.calvanor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录缓存对象
 */
public class UserCredentials implements Serializable {
    @SerializedName("u")
    public String username = "";
    @SerializedName("p")
    public String password = "";

    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
