/*
 * Checks HomeActivity's user page: its phone number, which refreshes on resume after the number
 * changes on the server; the links to the profile, bank card and password screens; the contact
 * call behind a runtime permission and a confirm dialog; and logout. confirm() checks the latest
 * dialog's message and taps its confirm button. userInfoStatus() asks the server directly with a
 * given token, so the test can see that logout ended the session on the server too.
 */
package com.cylenex.spkitty.treasure.UI.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.Fragment.UserFragment;
import com.cylenex.spkitty.treasure.UI.home.HomeActivity;
import com.cylenex.spkitty.treasure.UI.home.LoginActivity;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Job 15: the User page (page 2 of HomeActivity). */
public class UserPageTest extends ListTestBase {

    private static View userPage(HomeActivity home) {
        click(home, R.id.tv_home_user);
        // Clicking the tab first makes the fragment's view exist; find() throws if no UserFragment
        // is attached.
        return find(home.getSupportFragmentManager().getFragments(), UserFragment.class).getView();
    }

    /** The HintDialog shown: checks its message, then taps confirm. */
    private static Dialog confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_dialog_hint_message_content)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_hint_message_confirm).performClick();
        return dialog;
    }

    /**
     * Returns only the HTTP status without reading the body, so an error status does not throw as
     * it would in serverGet.
     */
    private static int userInfoStatus(String token) throws Exception {
        URL url = new URL(System.getProperty("treasure.base.url") + "agency_user/userInfo");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestProperty("token", token);
        return http.getResponseCode();
    }

    @Test
    public void phoneLinksCallAndLogout() throws Exception {
        signIn(AGENT);
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View page = userPage(home);
        assertEquals(AGENT, text(page, R.id.tv_user_number));

        // The phone changes on the server (a new number bound); back on the app, the page follows.
        String phone = "13900000009";
        // Runs the server's bind flow directly as the signed-in user: request a code, check it,
        // then bind the new number.
        serverGet("agency_user/getCaptcha?phone=" + phone);
        serverGet("agency_user/checkCaptcha?phone=" + phone + "&captcha=" + server.lastCaptcha(phone));
        serverGet("agency_user/bind?newPhone=" + phone);
        // Pausing and resuming makes the page load the user again, and that is when the new number
        // appears.
        controller.pause().resume();
        waitFor(() -> phone.equals(text(page, R.id.tv_user_number)));

        page.findViewById(R.id.line_user_message).performClick();
        follow(home, UserMessageActivity.class);
        page.findViewById(R.id.line_user_yhk).performClick();
        follow(home, MyBankCardActivity.class);
        page.findViewById(R.id.line_user_setpwd).performClick();
        follow(home, SetPasswordActivity.class);

        // Contact: the system is asked for the call permission; once granted, a confirmed call.
        ShadowActivity shadow = shadowOf(home);
        page.findViewById(R.id.line_user_lxwm).performClick();
        // Tapping contact only requests CALL_PHONE; no dialog appears until the permission result
        // arrives.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Delivers the grant by calling onRequestPermissionsResult with the recorded request code,
        // as the system does once the user accepts.
        home.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        String number = text(page, R.id.tv_firm_phone);
        // Confirming closes the dialog and starts the call intent for the number shown on the
        // page.
        assertFalse(confirm("确定拨打电话:" + number + "吗？").isShowing());
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());

        // Saved before logout, because logout clears the stored token.
        String token = PrefsStore.getToken();
        page.findViewById(R.id.line_user_logout).performClick();
        confirm("您确定要退出当前账号吗？");
        assertEquals("", PrefsStore.getToken());
        assertTrue(home.isFinishing());
        // Polls until the server answers 401 to the old token. Checked exceptions from the request
        // are wrapped in AssertionError, since the lambda cannot throw them.
        waitFor(() -> {
            try {
                return userInfoStatus(token) == 401;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        follow(home, LoginActivity.class);
    }
}
