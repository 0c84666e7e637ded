/*
 * Request body for the login call. Both values are set once in the constructor and never change,
 * and there are no getters because only Gson reads the fields.
 */
package com.cylenex.spkitty.treasure.EntityRetrofit;

/**
 * Login request body. Gson writes the field names as the JSON keys: userName and password.
 */
public class Login {

    private String userName;
    private String password;

    public Login(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
