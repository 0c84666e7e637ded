/*
 * Opens the profile from HomeActivity's user page and checks that it shows the signed-in user's
 * fields. It then edits gender through a popup, and name and ID through SetUserMessageActivity,
 * checking the screen, the stored user and the server record after each save. The second test
 * binds a new phone, which needs a code sent to that phone and checked by the server before the
 * number changes. openProfile() keeps the HomeActivity in a field, so the last assertion can also
 * check the number on the home page.
 */
package com.cylenex.spkitty.treasure.UI.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.cylenex.spkitty.treasure.AppTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.home.HomeActivity;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the profile from the user page, its gender popup, name / ID editor and phone binding. */
public class ProfileTest extends AppTestBase {
    /**
     * Set by openProfile(), so a test can check the home page after editing in the profile.
     */
    private HomeActivity home;

    private UserMessageActivity openProfile() {
        signIn(AGENT);
        home = launch(HomeActivity.class);
        click(home, R.id.tv_home_user);
        // The user page's views exist only after its fragment is shown, so the tab click must be
        // followed by this wait.
        waitFor(() -> home.findViewById(R.id.line_user_message) != null);
        click(home, R.id.line_user_message);
        return follow(home, UserMessageActivity.class);
    }

    private void chooseGender(UserMessageActivity profile, int id) {
        click(profile, R.id.line_user_sex);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        // Choosing an option must close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void profileShowsAndSavesGenderNameAndId() {
        UserMessageActivity profile = openProfile();
        assertEquals("男", text(profile, R.id.tv_user_sex));
        assertEquals(AGENT, text(profile, R.id.tv_user_phone));
        assertEquals("张三", text(profile, R.id.tv_user_name));
        assertEquals("330106199003071236", text(profile, R.id.tv_user_sfz));

        chooseGender(profile, R.id.tv_dialog_select_sex_nan); // unchanged: nothing is sent
        chooseGender(profile, R.id.tv_dialog_select_sex_nv);
        waitForToast("修改成功");
        // Exactly one toast shows that only the change to a different gender reached the server.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("女", text(profile, R.id.tv_user_sex));
        assertEquals("女", PrefsStore.getUser().getGender());
        assertEquals("女", server.findUser(AGENT).get("gender").getAsString());

        click(profile, R.id.line_user_name);
        SetUserMessageActivity name = follow(profile, SetUserMessageActivity.class);
        assertEquals("张三", text(name, R.id.edt_user_message));
        type(name, R.id.edt_user_message, "");
        click(name, R.id.tv_user_confirm);
        // The empty name is refused on the screen, so the latest toast is read without waiting.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(name, R.id.edt_user_message, "张三丰");
        click(name, R.id.tv_user_confirm);
        waitFor(name::isFinishing);
        assertEquals("张三丰", text(profile, R.id.tv_user_name));
        assertEquals("张三丰", server.findUser(AGENT).get("realName").getAsString());

        click(profile, R.id.line_user_sfz);
        SetUserMessageActivity id = follow(profile, SetUserMessageActivity.class);
        type(id, R.id.edt_user_message, "33010619900307123");
        click(id, R.id.tv_user_confirm);
        // A 17-character ID is refused as a bad format, while the 18-character one ending in X
        // below passes.
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        type(id, R.id.edt_user_message, "11010519491231002X");
        click(id, R.id.tv_user_confirm);
        waitFor(id::isFinishing);
        assertEquals("11010519491231002X", text(profile, R.id.tv_user_sfz));
        assertEquals("11010519491231002X", PrefsStore.getUser().getIdentityId());
        assertEquals("11010519491231002X", server.findUser(AGENT).get("identityId").getAsString());
        // Saving the ID must not undo the name saved just before.
        assertEquals("张三丰", server.findUser(AGENT).get("realName").getAsString());
    }

    @Test
    public void bindingANewPhoneNeedsACheckedCode() {
        String phone = "13912345670";
        UserMessageActivity profile = openProfile();
        click(profile, R.id.line_user_phone);
        SetUserPhoneActivity bind = follow(profile, SetUserPhoneActivity.class);
        type(bind, R.id.edt_phone_phone, phone);
        click(bind, R.id.tv_phone_yzm);
        waitForToast("验证码已发送");
        // During the countdown the button text becomes digits followed by 秒, and the button stops
        // taking clicks.
        waitFor(() -> text(bind, R.id.tv_phone_yzm).matches("\\d+秒"));
        assertFalse(bind.findViewById(R.id.tv_phone_yzm).isClickable());

        type(bind, R.id.edt_phone_yzm, "0000");
        click(bind, R.id.tv_phone_confirm);
        waitForToast("验证码错误");
        assertFalse(bind.isFinishing());
        // A wrong code leaves the number unbound, so no user is found under it.
        assertNull(server.findUser(phone));

        // server.lastCaptcha gives the code last sent to this phone, so the right code can be
        // typed.
        type(bind, R.id.edt_phone_yzm, server.lastCaptcha(phone));
        click(bind, R.id.tv_phone_confirm);
        waitFor(bind::isFinishing);
        // The server, the stored user, the profile and the home page must all show the new number.
        assertEquals("1001", server.findUser(phone).get("id").getAsString());
        assertEquals(phone, PrefsStore.getUser().getPhone());
        assertEquals(phone, text(profile, R.id.tv_user_phone));
        assertEquals(phone, text(home, R.id.tv_user_number));
    }
}
