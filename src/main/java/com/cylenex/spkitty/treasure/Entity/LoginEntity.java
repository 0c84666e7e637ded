/*
 * Response model for the login call. The token and the user bean arrive together inside data, and
 * each stays null if the body leaves it out.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

/**
 * 登录返回
 * data carries the session token and the signed-in user. Data is null until set.
 */
public class LoginEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * The same user bean that userInfo returns, so it can be stored as is.
         */
        private UserEntity.DataBean data;

        public String getToken() {
            return token;
        }

        public UserEntity.DataBean getData() {
            return data;
        }
    }
}
