/*
 * Request body that callers fill through setters and Gson then writes out. With no getters, the
 * fields are read only during serialization. Each field that is never set stays null.
 */
package com.cylenex.spkitty.treasure.EntityRetrofit;

/**
 * Request body for register and updateUserInfo. Fields stay null until set, and Gson leaves null
 * fields out, so register sends no identityId and an update sends no password.
 */
public class UserMessage {

    private String realName;
    private String phone;
    private String gender;
    private String password;
    private String identityId;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }
}
