/*
 * Walks registration through its three RegisterActivity steps: phone and captcha, name and gender,
 * then password, each step starting the next as a new activity. Checks made on the device show a
 * toast at once, while server checks are awaited. A successful registration finishes all three
 * steps. It leaves an account on the server that can log in from the login screen still open
 * beneath them. The other tests open the password step directly from extras, to check a server
 * refusal and requests made with the server stopped.
 */
package com.cylenex.spkitty.treasure.UI.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cylenex.spkitty.treasure.AppTestBase;
import com.cylenex.spkitty.treasure.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: registering in three RegisterActivity steps, then logging in with the new account. */
public class RegisterTest extends AppTestBase {
    /**
     * A phone not yet registered on the test server.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void threeStepsCreateAnAccountThatLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_login_register);
        RegisterActivity phoneStep = follow(login, RegisterActivity.class);
        assertEquals(View.VISIBLE, phoneStep.findViewById(R.id.line_registe_phone).getVisibility());
        // The first step shows only the phone layout.
        assertEquals(View.GONE, phoneStep.findViewById(R.id.line_registe_name).getVisibility());

        // A number starting 129 is refused for its format, checked without waiting.
        type(phoneStep, R.id.edt_registe_phone, "12912345678");
        click(phoneStep, R.id.tv_registe_yzm);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(phoneStep, R.id.edt_registe_phone, PHONE);
        click(phoneStep, R.id.tv_registe_yzm);
        waitForToast("验证码已发送");
        // Once the code is sent, the button counts down in seconds and cannot be clicked.
        waitFor(() -> text(phoneStep, R.id.tv_registe_yzm).matches("\\d+秒"));
        assertFalse(phoneStep.findViewById(R.id.tv_registe_yzm).isClickable());

        type(phoneStep, R.id.edt_registe_yzm, "0000");
        click(phoneStep, R.id.tv_registe_confirm);
        waitForToast("验证码错误");
        assertNull(shadowOf(phoneStep).getNextStartedActivity());
        // The server keeps the code it sent, so the test types the real one.
        type(phoneStep, R.id.edt_registe_yzm, server.lastCaptcha(PHONE));
        click(phoneStep, R.id.tv_registe_confirm);
        // The next step starts only after the server's check, so the test waits for an activity
        // start to be queued before following it.
        waitFor(() -> shadowOf(phoneStep).peekNextStartedActivity() != null);
        RegisterActivity nameStep = follow(phoneStep, RegisterActivity.class);
        assertEquals(View.VISIBLE, nameStep.findViewById(R.id.line_registe_name).getVisibility());

        click(nameStep, R.id.tv_registe_confirm);
        // An empty name is refused on the device.
        assertEquals("请先填写姓名", ShadowToast.getTextOfLatestToast());
        type(nameStep, R.id.edt_registe_name, "王五");
        // Choosing woman sets the gender the server stores as 女.
        click(nameStep, R.id.line_registe_select_woman);
        click(nameStep, R.id.tv_registe_confirm);
        RegisterActivity passwordStep = follow(nameStep, RegisterActivity.class);
        // The last step's button reads 注册.
        assertEquals("注册", text(passwordStep, R.id.tv_registe_confirm));

        // Passwords must be 6 to 20 characters: 5 and 21 are refused, and 20 is accepted.
        type(passwordStep, R.id.edt_registe_pwd, "abc12");
        click(passwordStep, R.id.tv_registe_confirm);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(passwordStep, R.id.edt_registe_pwd, "abcdefghij0123456789x");
        click(passwordStep, R.id.tv_registe_confirm);
        assertEquals("密码不能多于20位", ShadowToast.getTextOfLatestToast());
        type(passwordStep, R.id.edt_registe_pwd, "abcdefghij0123456789");
        click(passwordStep, R.id.tv_registe_confirm);
        waitForToast("注册成功");
        // Success finishes every step, leaving the login screen on top.
        waitFor(() -> passwordStep.isFinishing() && nameStep.isFinishing() && phoneStep.isFinishing());
        JsonObject user = server.findUser(PHONE);
        assertEquals("王五", user.get("realName").getAsString());
        assertEquals("女", user.get("gender").getAsString());
        // The server stores the password as typed.
        assertEquals("abcdefghij0123456789", user.get("password").getAsString());

        // The login screen from the start of the test is reused.
        type(login, R.id.edt_login_user, PHONE);
        type(login, R.id.edt_login_pwd, "abcdefghij0123456789");
        click(login, R.id.tv_login_login);
        waitFor(login::isFinishing);
        follow(login, HomeActivity.class);
    }

    @Test
    public void serverRefusalKeepsThePasswordStepOpen() {
        // An already registered phone: the server's message shows and the step stays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("phone", AGENT).putExtra("name", "张三").putExtra("sex", "男").putExtra("type", 2);
        // These extras open the password step directly for AGENT's phone, which is already
        // registered.
        RegisterActivity passwordStep = launch(RegisterActivity.class, intent);
        type(passwordStep, R.id.edt_registe_pwd, "abc123");
        click(passwordStep, R.id.tv_registe_confirm);
        waitForToast("该手机号已注册");
        assertFalse(passwordStep.isFinishing());
        // The refusal leaves the existing account's password unchanged.
        assertEquals(PASSWORD, server.findUser(AGENT).get("password").getAsString());
    }

    @Test
    public void requestsThatFailSayWhy() {
        // With the server stopped, every request fails.
        server.stop();
        RegisterActivity phoneStep = launch(RegisterActivity.class);
        type(phoneStep, R.id.edt_registe_phone, PHONE);
        click(phoneStep, R.id.tv_registe_yzm);
        // Toasts are counted because their text is not fixed here; the first comes from the failed
        // code request.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("phone", PHONE).putExtra("name", "王五").putExtra("sex", "女").putExtra("type", 2);
        RegisterActivity passwordStep = launch(RegisterActivity.class, intent);
        type(passwordStep, R.id.edt_registe_pwd, "abc123");
        click(passwordStep, R.id.tv_registe_confirm);
        // The second toast comes from the failed registration, and the step stays open.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(passwordStep.isFinishing());
    }
}
