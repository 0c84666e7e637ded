/*
 * Covers the bank card screen, reached from the user page, and the form that adds or edits the
 * card, checking both the screen and the card the server stores. submit() fills holder, number and
 * bank, then returns the toast of that click. saveAndReturn() waits for the form to finish, then
 * delivers its result to the card screen itself. The second test pins the order of the form's own
 * checks and shows that a server refusal keeps the form open.
 */
package com.cylenex.spkitty.treasure.UI.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.Fragment.UserFragment;
import com.cylenex.spkitty.treasure.UI.home.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 17: the bank card screen and its add / edit form. */
public class BankCardTest extends ListTestBase {

    /** Fills the form (holder, card number, bank), taps the button and returns the toast. */
    private static String submit(UpdateBankCardActivity form, String holder, String card, String bank) {
        type(form, R.id.edt_bank_user, holder);
        type(form, R.id.edt_bank_id, card);
        type(form, R.id.edt_bank_name, bank);
        // Cleared before the click, so the returned toast belongs to this submit only.
        ShadowToast.reset();
        click(form, R.id.tv_bank_confirm);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves the form, then hands its result back to the card screen as the system does. */
    private static void saveAndReturn(MyBankCardActivity cards, UpdateBankCardActivity form, String toast) {
        waitFor(form::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The form's own intent serves as the request intent, so Robolectric matches it to the
        // request the card screen made when it opened the form.
        shadowOf(cards).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void addThenEditTheCardAndTheScreenReloads() {
        signIn(NO_HOTEL_AGENT);
        // Read before adding the card, because server.bankCard is looked up by this id.
        String userId = server.findUser(NO_HOTEL_AGENT).get("id").getAsString();
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.tv_home_user);
        find(home.getSupportFragmentManager().getFragments(), UserFragment.class).getView()
                .findViewById(R.id.line_user_yhk).performClick();
        MyBankCardActivity cards = follow(home, MyBankCardActivity.class);
        // NO_HOTEL_AGENT starts without a card, so only the add icon shows and the card details
        // and edit link are hidden.
        assertTrue(visible(cards, R.id.img_add_bank));
        assertFalse(visible(cards, R.id.line_bank_message));
        assertFalse(visible(cards, R.id.tv_updata_bank));

        click(cards, R.id.img_add_bank);
        UpdateBankCardActivity add = follow(cards, UpdateBankCardActivity.class);
        assertEquals("添加", text(add, R.id.tv_bank_confirm));
        // A bank name of one space is refused like an empty one, and nothing reaches the server.
        assertEquals("请先填写所属银行", submit(add, "李四", "6217000010001234", " "));
        assertNull(server.bankCard(userId));
        submit(add, "李四", "6217000010001234", "中国建设银行");
        // The dialog shows until the reply comes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        saveAndReturn(cards, add, "银行卡添加成功");
        waitFor(() -> visible(cards, R.id.line_bank_message));
        assertEquals("中国建设银行", text(cards, R.id.tv_bankName));
        assertEquals("6217000010001234", text(cards, R.id.tv_bankId));
        assertFalse(visible(cards, R.id.img_add_bank));

        click(cards, R.id.tv_updata_bank);
        UpdateBankCardActivity edit = follow(cards, UpdateBankCardActivity.class);
        // In edit mode the button reads differently, and the holder and number come prefilled from
        // the stored card.
        assertEquals("确定", text(edit, R.id.tv_bank_confirm));
        assertEquals("李四", text(edit, R.id.edt_bank_user));
        assertEquals("6217000010001234", text(edit, R.id.edt_bank_id));
        submit(edit, "李四", "6217000010005678", "中国建设银行");
        saveAndReturn(cards, edit, "银行卡修改成功");
        waitFor(() -> text(cards, R.id.tv_bankId).equals("6217000010005678"));
        JsonObject card = server.bankCard(userId);
        assertEquals("6217000010005678", card.get("bankId").getAsString());
        // The server keeps the holder typed in the first field under agencyName.
        assertEquals("李四", card.get("agencyName").getAsString());
    }

    @Test
    public void formChecksHolderThenNumberThenBankThenTheServerSays() {
        signIn(AGENT);
        UpdateBankCardActivity form = launch(UpdateBankCardActivity.class);
        assertEquals("请先填写持卡人姓名", submit(form, " ", "", ""));
        assertEquals("请先填写银行卡号", submit(form, "张三", " ", ""));
        assertEquals("请先填写所属银行", submit(form, "张三", "6222", ""));
        // Past the screen's checks, the server's refusal is shown and the form stays open.
        submit(form, "张三", "6222", "工商银行");
        // The short number 6222 passes the form's own checks, but the server refuses it and its
        // message is toasted.
        waitForToast("银行卡号格式不正确");
        assertFalse(form.isFinishing());
        // No result was set, so the default RESULT_CANCELED remains and the card screen would not
        // reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }
}
