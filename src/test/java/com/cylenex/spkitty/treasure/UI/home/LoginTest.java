/*
 * Checks logging in. An empty password is refused on the device. Good credentials store the user,
 * token and remember flag, then open home, and the remember flag decides whether the password is
 * filled in on the next launch. A wrong password shows the server's message and stores nothing.
 */
package com.cylenex.spkitty.treasure.UI.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cylenex.spkitty.treasure.AppTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: logging in from LoginActivity. */
public class LoginTest extends AppTestBase {

    /**
     * Always launches a fresh LoginActivity, so the fields start from whatever PrefsStore
     * restores.
     */
    private LoginActivity submit(String name, String password, boolean toggleRemember) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_login_user, name);
        type(login, R.id.edt_login_pwd, password);
        // tv_login_pwd toggles remember password, and each click flips it.
        if (toggleRemember) click(login, R.id.tv_login_pwd);
        click(login, R.id.tv_login_login);
        return login;
    }

    @Test
    public void goodCredentialsStoreTheSessionAndHonourRememberPassword() {
        LoginActivity login = submit(AGENT, "", false);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No progress dialog appeared, so no request went out.
        assertNull("nothing may be sent", ShadowDialog.getLatestDialog());
        assertEquals("1.0.0", text(login, R.id.tv_app_code));

        login = submit(AGENT, PASSWORD, true);
        // login is reassigned below, so the method reference needs an effectively final copy.
        LoginActivity first = login;
        waitFor(first::isFinishing);
        follow(first, HomeActivity.class);
        // For AGENT the server holds id 1001 and this real name.
        assertEquals("1001", PrefsStore.getUser().getId());
        assertEquals("张三", PrefsStore.getUser().getRealName());
        assertTrue(PrefsStore.getToken().length() > 0);
        assertTrue(PrefsStore.isRememberPassword());

        // The next launch brings back the name and, as remembered, the password; untick and log in.
        login = launch(LoginActivity.class);
        assertEquals(AGENT, text(login, R.id.edt_login_user));
        assertEquals(PASSWORD, text(login, R.id.edt_login_pwd));
        // Toggling again turns remember off for this login.
        click(login, R.id.tv_login_pwd);
        click(login, R.id.tv_login_login);
        LoginActivity second = login;
        waitFor(second::isFinishing);
        assertFalse(PrefsStore.isRememberPassword());
        login = launch(LoginActivity.class);
        assertEquals(AGENT, text(login, R.id.edt_login_user));
        // With remember off, the name is still restored but the password field stays empty.
        assertEquals("", text(login, R.id.edt_login_pwd));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = submit(AGENT, "654321", false);
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No token was stored.
        assertEquals("", PrefsStore.getToken());
    }
}
