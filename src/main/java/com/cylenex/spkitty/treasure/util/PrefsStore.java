/*
 * Stores login-related values in one private SharedPreferences file. The user and bank objects are
 * kept as Gson JSON strings, and the token, user number, password and remember flag as plain
 * values. All state is static: init binds the file directly, and every accessor first calls
 * ensureInitialized, which falls back to ContextHolder's context if init never ran. Writes use
 * commit(), so each save finishes on the calling thread before it returns.
 */
package com.cylenex.spkitty.treasure.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylenex.spkitty.treasure.Entity.BankListEntity;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PrefsStore {
    private static Context context;
    private static SharedPreferences preferences;
    /**
     * One Gson instance with default settings handles both serializing and parsing.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * 得到用户
     *
     * @return 用户信息对象
     */
    public static UserEntity.DataBean getUser() {
        ensureInitialized();
        // A missing key reads as "", which means no stored user and returns null. Otherwise the
        // JSON is parsed into UserEntity.DataBean.
        String userStr = preferences.getString("user", "");
        if (userStr.length() > 0) {
            return gson.fromJson(userStr, UserEntity.DataBean.class);
        } else {
            return null;
        }
    }

    /**
     * May be called again to rebind to another context; it uses the same file name as
     * ensureInitialized.
     */
    public static void init(Context context) {
        PrefsStore.context = context;
        preferences = context.getSharedPreferences("SpkiWorkflow", Context.MODE_PRIVATE);
    }

    public static void saveBank(BankListEntity.DataBean.ListBean bank) {
        ensureInitialized();
        // commit() writes synchronously; its boolean result is ignored here.
        preferences.edit().putString("bank", gson.toJson(bank)).commit();
    }

    public static void saveUser(UserEntity.DataBean user) {
        ensureInitialized();
        preferences.edit().putString("user", gson.toJson(user)).commit();
    }

    public static void saveToken(String token) {
        ensureInitialized();
        preferences.edit().putString("token", token).commit();
    }

    public static void saveRememberPassword(boolean rememberPassword) {
        ensureInitialized();
        // The key "RemPasswrod" must match the one isRememberPassword reads; changing only one of
        // them would lose the stored flag.
        preferences.edit().putBoolean("RemPasswrod", rememberPassword).commit();
    }

    public static BankListEntity.DataBean.ListBean getBank() {
        ensureInitialized();
        String bankStr = preferences.getString("bank", "");
        if (bankStr.length() > 0) {
            // Parsed with the same Gson that wrote it in saveBank, so the stored JSON round-trips
            // into ListBean.
            return gson.fromJson(bankStr, BankListEntity.DataBean.ListBean.class);
        } else {
            return null;
        }
    }

    /**
     * 保存用户名
     *
     * @param userNumber 用户名
     */
    public static void saveUserNumber(String userNumber) {
        ensureInitialized();
        preferences.edit().putString("UserNumber", userNumber).commit();
    }

    public static String getUserNumber() {
        ensureInitialized();
        if (preferences == null) return "";
        return preferences.getString("UserNumber", "");
    }

    /**
     * 保存密码
     *
     * @param pwd 密码
     */
    public static void savePassword(String pwd) {
        ensureInitialized();
        preferences.edit().putString("pwd", pwd).commit();
    }

    public static String getPassword() {
        ensureInitialized();
        if (preferences == null) return "";
        return preferences.getString("pwd", "");
    }

    public static boolean isRememberPassword() {
        ensureInitialized();
        if (preferences == null) return false;
        // Returns false when the flag has never been saved.
        return preferences.getBoolean("RemPasswrod", false);
    }

    public static String getToken() {
        ensureInitialized();
        if (preferences == null) return "";
        return preferences.getString("token", "");
    }

    /**
     * Binds lazily to the same "SpkiWorkflow" file. ContextHolder.getContext() must return a
     * non-null context by this point, because getSharedPreferences is called on it directly.
     */
    private static void ensureInitialized() {
        if (preferences == null) {
            context = ContextHolder.getContext();
            preferences = context.getSharedPreferences("SpkiWorkflow", Context.MODE_PRIVATE);
        }
    }
}
