/*
 * Walks through a password reset from the user page. The phone field is prefilled from the stored
 * user; a code is requested and the button counts down. Then a too-short password, a wrong code
 * and finally the right code are tried, checking the server's password after each. Logging in with
 * the new password closes the loop. The second test stops the server, so sending the code fails,
 * and checks that the button stays usable.
 */
package com.cylenex.spkitty.treasure.UI.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylenex.spkitty.treasure.AppTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.home.HomeActivity;
import com.cylenex.spkitty.treasure.UI.home.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 18: resetting the password with a code sent to the stored phone, then logging in with it. */
public class SetPasswordTest extends AppTestBase {

    @Test
    public void codeToStoredPhoneResetsThePassword() {
        signIn(AGENT);
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.tv_home_user);
        waitFor(() -> home.findViewById(R.id.line_user_setpwd) != null);
        click(home, R.id.line_user_setpwd);
        SetPasswordActivity screen = follow(home, SetPasswordActivity.class);
        // The phone comes from the signed-in user, so AGENT's number is already filled in.
        assertEquals(AGENT, text(screen, R.id.edt_pwd_phone));

        click(screen, R.id.tv_pwd_yzm);
        waitForToast("验证码已发送");
        waitFor(() -> text(screen, R.id.tv_pwd_yzm).matches("\\d+秒"));
        assertFalse(screen.findViewById(R.id.tv_pwd_yzm).isClickable());

        type(screen, R.id.edt_pwd_yzm, server.lastCaptcha(AGENT));
        type(screen, R.id.edt_pwd_pwd, "65432");
        click(screen, R.id.tv_pwd_confirm);
        // Five characters are refused by the screen before anything is sent, so the toast is read
        // at once.
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_pwd_yzm, "0000");
        type(screen, R.id.edt_pwd_pwd, "654321");
        click(screen, R.id.tv_pwd_confirm);
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());
        // The wrong code leaves the server's password unchanged.
        assertEquals(PASSWORD, server.findUser(AGENT).get("password").getAsString());

        // Only the code is retyped; the six-character password typed above stays in its field.
        type(screen, R.id.edt_pwd_yzm, server.lastCaptcha(AGENT));
        click(screen, R.id.tv_pwd_confirm);
        waitForToast("密码修改成功");
        waitFor(screen::isFinishing);
        assertEquals("654321", server.findUser(AGENT).get("password").getAsString());

        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_login_user, AGENT);
        type(login, R.id.edt_login_pwd, "654321");
        click(login, R.id.tv_login_login);
        waitFor(login::isFinishing);
        // Logging in with the new password reaches Home, so the server now accepts it.
        follow(login, HomeActivity.class);
    }

    @Test
    public void aCodeThatCannotBeSentSaysWhy() {
        signIn(AGENT);
        SetPasswordActivity screen = launch(SetPasswordActivity.class);
        server.stop();
        click(screen, R.id.tv_pwd_yzm);
        // Exactly one toast appears, the failure message; its wording is not pinned.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // The failed send does not start the countdown, so the button stays clickable.
        assertTrue(screen.findViewById(R.id.tv_pwd_yzm).isClickable());
    }
}
