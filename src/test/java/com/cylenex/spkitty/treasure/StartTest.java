/*
 * Launches the welcome screen the way the launcher does and checks where it routes for three token
 * states: a valid signed-in token, no token, and a token the server rejects. Each test waits for
 * the welcome screen to finish before following the activity it started. The two login cases also
 * check that the remembered password setting was cleared.
 */
package com.cylenex.spkitty.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cylenex.spkitty.treasure.UI.home.HomeActivity;
import com.cylenex.spkitty.treasure.UI.home.LoginActivity;
import com.cylenex.spkitty.treasure.UI.home.WelcomeActivity;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher screen routes to Home or Login after about a second. */
public class StartTest extends AppTestBase {

    private WelcomeActivity launchFromLauncher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the launcher entry resolves to WelcomeActivity, so the tests go through the
        // real start path.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return launch(WelcomeActivity.class, intent);
    }

    @Test
    public void storedTokenOpensHome() {
        signIn(AGENT);
        WelcomeActivity welcome = launchFromLauncher();
        // The routing happens after a delay, so the test waits for isFinishing rather than
        // checking the next activity at once.
        waitFor(welcome::isFinishing);
        follow(welcome, HomeActivity.class);
    }

    @Test
    public void noTokenOpensLoginAndForgetsPassword() {
        PrefsStore.saveRememberPassword(true);
        PrefsStore.savePassword(PASSWORD);
        WelcomeActivity welcome = launchFromLauncher();
        waitFor(welcome::isFinishing);
        follow(welcome, LoginActivity.class);
        // Reaching login without a token also turns off the remembered password and empties the
        // saved one.
        assertFalse(PrefsStore.isRememberPassword());
        assertEquals("", PrefsStore.getPassword());
    }

    @Test
    public void rejectedTokenOpensLogin() {
        // A token value the server does not accept, so routing depends on the server's answer and
        // not merely on a token being present.
        PrefsStore.saveToken("expired");
        PrefsStore.saveRememberPassword(true);
        WelcomeActivity welcome = launchFromLauncher();
        waitFor(welcome::isFinishing);
        follow(welcome, LoginActivity.class);
        assertFalse(PrefsStore.isRememberPassword());
    }
}
