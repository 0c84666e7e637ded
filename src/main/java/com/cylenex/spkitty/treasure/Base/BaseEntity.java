/*
 * Holds the status fields every response class inherits; Gson fills code and message from the
 * response body, and the getters only read them back.
 */
package com.cylenex.spkitty.treasure.Base;

/**
 * 接口返回的公共部分
 * Every response class extends this. code is 200 on success; message is the text the server
 * sends for the user, shown as a toast or an error hint.
 */
public class BaseEntity {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
