/*
 * Fills each form with several invalid fields at once and checks that only the first failing check
 * shows a toast, which pins the order each screen validates in. submit() types id and value pairs,
 * clears the toast record, then clicks, so each assertion sees only that click's toast. Fields
 * keep the text typed by earlier calls on the same screen, so later steps type only the fields
 * they change.
 */
package com.cylenex.spkitty.treasure.UI;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cylenex.spkitty.treasure.AppTestBase;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.User.SetPasswordActivity;
import com.cylenex.spkitty.treasure.UI.User.SetUserMessageActivity;
import com.cylenex.spkitty.treasure.UI.User.SetUserPhoneActivity;
import com.cylenex.spkitty.treasure.UI.home.LoginActivity;
import com.cylenex.spkitty.treasure.UI.home.RegisterActivity;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Which check of each form speaks first when several fields are wrong: only that one is toasted. */
public class FormValidationOrderTest extends AppTestBase {

    /** Fills the fields (id, value pairs), taps the button and returns the toast it gave. */
    private static String submit(Activity screen, int button, Object... fields) {
        // fields alternates view id and text: (user, "", pwd, "") types "" into user and then ""
        // into pwd. An odd length, or a pair in the wrong order, throws.
        for (int i = 0; i < fields.length; i += 2) type(screen, (Integer) fields[i], (String) fields[i + 1]);
        // Resetting first means a click that shows no toast returns null rather than an earlier
        // toast.
        ShadowToast.reset();
        click(screen, button);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void login() {
        LoginActivity s = launch(LoginActivity.class);
        int user = R.id.edt_login_user, pwd = R.id.edt_login_pwd, go = R.id.tv_login_login;
        assertEquals("请输入用户名", submit(s, go, user, "", pwd, ""));
    }

    @Test
    public void registerPhoneAndCodeStep() {
        RegisterActivity s = launch(RegisterActivity.class);
        int phone = R.id.edt_registe_phone, code = R.id.edt_registe_yzm, next = R.id.tv_registe_confirm;
        assertEquals("请先输入手机号", submit(s, R.id.tv_registe_yzm, phone, ""));
        assertEquals("请先输入手机号", submit(s, next, phone, "", code, "12"));
        // A ten-digit number gets the format message even though the code is empty, so the phone
        // format is checked before the code.
        assertEquals("手机号格式不正确", submit(s, next, phone, "1391234567", code, ""));
        assertEquals("请先输入验证码", submit(s, next, phone, "13912345678", code, ""));
        // Only the code is retyped; the phone field keeps the valid 11-digit number from the step
        // before.
        assertEquals("验证码格式不正确", submit(s, next, code, "123"));
    }

    @Test
    public void bindPhone() {
        signIn(AGENT);
        SetUserPhoneActivity s = launch(SetUserPhoneActivity.class);
        int phone = R.id.edt_phone_phone, code = R.id.edt_phone_yzm, go = R.id.tv_phone_confirm;
        // The send-code button checks the format as well: an 11-digit number starting with 2 is
        // refused.
        assertEquals("手机号格式不正确", submit(s, R.id.tv_phone_yzm, phone, "23912345678"));
        assertEquals("请先输入手机号", submit(s, go, phone, "", code, ""));
        assertEquals("手机号格式不正确", submit(s, go, phone, "1391234567", code, "12"));
        assertEquals("请先输入验证码", submit(s, go, phone, "13912345678", code, ""));
        assertEquals("验证码格式不正确", submit(s, go, code, "123"));
    }

    @Test
    public void changePassword() {
        signIn(AGENT);
        SetPasswordActivity s = launch(SetPasswordActivity.class);
        int code = R.id.edt_pwd_yzm, pwd = R.id.edt_pwd_pwd, go = R.id.tv_pwd_confirm;
        assertEquals("请先输入验证码", submit(s, go, code, "", pwd, ""));
        assertEquals("验证码格式不正确", submit(s, go, code, "123", pwd, "1"));
        assertEquals("请先输入密码", submit(s, go, code, "1234", pwd, ""));
        // A stored user without a phone: the phone check comes before everything else.
        PrefsStore.saveUser(new UserEntity.DataBean());
        // A new instance is launched after the phoneless user is saved, so this form is built from
        // that user.
        s = launch(SetPasswordActivity.class);
        // With no stored phone, even the send-code button stops at the phone check.
        assertEquals("请先输入手机号", submit(s, R.id.tv_pwd_yzm));
        assertEquals("请先输入手机号", submit(s, go, code, "", pwd, ""));
    }

    @Test
    public void nameAndIdEditor() {
        signIn(AGENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetUserMessageActivity.class);
        // An empty ID number passes the checks and is saved as cleared.
        SetUserMessageActivity s = launch(SetUserMessageActivity.class, new Intent(intent).putExtra("type", "identity"));
        // The editor is opened with the type extra set to "identity"; empty text then passes the
        // checks and reaches the server.
        type(s, R.id.edt_user_message, "");
        click(s, R.id.tv_user_confirm);
        waitFor(s::isFinishing);
        // The server record and the locally stored user must both show the cleared ID.
        assertEquals("", server.findUser(AGENT).get("identityId").getAsString());
        assertEquals("", PrefsStore.getUser().getIdentityId());
    }
}
