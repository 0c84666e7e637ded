/*
 * Exercises the exchange screen, which turns pending month bills into settle records paid to the
 * bank card. The tests read pending bills and settles from the test server and select rows through
 * the ListView adapter. They then check the running total, the toast texts and what the server
 * holds afterwards. Card handling is checked across users in one session: a card cached for
 * another user must not be used, while a card added with the screen open must be. A second screen
 * left open on bills already exchanged, and a stopped server, must both leave the screen open with
 * its dialog dismissed.
 */
package com.cylenex.spkitty.treasure.UI.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cylenex.spkitty.treasure.Entity.BankListEntity;
import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.User.UpdateBankCardActivity;
import com.cylenex.spkitty.treasure.UI.home.HomeActivity;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Job 6: exchanging the unredeemed month bills for money paid to the bank card. */
public class IntegralExchangeTest extends ListTestBase {

    /** The user's month bills still to exchange, as the server lists them (newest first). */
    private JsonArray pendingBills(String phone) {
        // The status value is URL-encoded because it is non-ASCII text inside a query string.
        return serverList("agency_user/getBillMonth?agUserIdEQ=" + server.findUser(phone).get("id").getAsString()
                + "&approveStatusEQ=" + URLEncoder.encode("待提交", StandardCharsets.UTF_8));
    }

    private static View bill(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the row shows the adapter's
        // current selection state and not a recycled view's.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        // The position also serves as the row id; the click goes through the ListView, so its item
        // click listener toggles the selection.
        list.performItemClick(bill(list, position), position, position);
    }

    private static boolean checked(ListView list, int position) {
        ImageView check = bill(list, position).findViewById(R.id.img_select);
        // Robolectric's shadow reports which resource a drawable was created from, so a row counts
        // as selected when its check image came from icon_check_true.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.icon_check_true;
    }

    @Test
    public void selectedMonthsAreExchangedToTheCard() {
        signIn(AGENT);
        JsonObject user = server.findUser(AGENT);
        JsonArray bills = pendingBills(AGENT);
        // The agent has two pending bills, newest first.
        assertEquals(2, bills.size());
        BigDecimal first = new BigDecimal(str(bills.get(0), "agUserProfit"));
        BigDecimal second = new BigDecimal(str(bills.get(1), "agUserProfit"));

        HomeActivity home = launch(HomeActivity.class);
        waitFor(() -> text(home, R.id.tv_home_kdhjf).equals(user.get("ableConvertMoney").getAsString()));
        click(home, R.id.tv_home_dhjf);
        IntegralExchangeActivity screen = follow(home, IntegralExchangeActivity.class);
        assertEquals(user.get("ableConvertMoney").getAsString(), text(screen, R.id.tvKdhjf));
        ListView list = screen.findViewById(R.id.list_intenger);
        // The card must be cached in PrefsStore before confirming, or the screen refuses the
        // exchange, as the card test below shows.
        waitFor(() -> list.getAdapter().getCount() == 2 && PrefsStore.getBank() != null);
        // A second screen on the same bills, left open while the first exchanges them.
        IntegralExchangeActivity stale = launch(IntegralExchangeActivity.class);
        ListView staleList = stale.findViewById(R.id.list_intenger);
        waitFor(() -> staleList.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals(str(bills.get(i), "viewBillMonthTime"), text(bill(list, i), R.id.tv_time));
            assertEquals(str(bills.get(i), "agUserProfit"), text(bill(list, i), R.id.tv_number));
        }

        tap(list, 0);
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));
        // The total shows as String.valueOf of a double, so the expected text is built the same
        // way from the BigDecimal sum.
        assertEquals(String.valueOf(first.doubleValue()), text(screen, R.id.tv_allAmoney));
        tap(list, 1);
        assertEquals(String.valueOf(first.add(second).doubleValue()), text(screen, R.id.tv_allAmoney));
        // Tapping a selected row again deselects it and subtracts its amount, so the total drops
        // back to the second bill alone.
        tap(list, 0);
        assertFalse(checked(list, 0));
        assertEquals(String.valueOf(second.doubleValue()), text(screen, R.id.tv_allAmoney));
        // This tap selects the first bill again, so both bills are submitted.
        tap(list, 0);

        click(screen, R.id.tv_confirm);
        // A successful exchange closes the screen.
        waitFor(screen::isFinishing);
        BigDecimal sum = first.add(second);
        // setScale(2) without a rounding mode throws if the sum needs more than two decimals, so
        // this also requires the bills to be whole cents; the toast shows exactly two decimals.
        assertEquals("兑换申请已提交，共" + sum.setScale(2).toPlainString() + "积分", ShadowToast.getTextOfLatestToast());
        // The server now holds one submitted settle per month, and the points moved to converted.
        JsonArray settles = server.settles(user.get("id").getAsString());
        // The 11 settles that existed before, plus one per exchanged month, make 13; the two new
        // ones come first.
        assertEquals(13, settles.size());
        BigDecimal submitted = BigDecimal.ZERO;
        for (int i = 0; i < 2; i++) {
            assertEquals("已提交", str(settles.get(i), "approveStatus"));
            assertEquals("6222021202001234567", str(settles.get(i), "bankId"));
            submitted = submitted.add(new BigDecimal(str(settles.get(i), "withdrawMoney")));
        }
        // compareTo is used instead of equals, so a differing scale, such as 12.5 against 12.50,
        // still matches.
        assertEquals(0, sum.compareTo(submitted));
        JsonObject after = server.findUser(AGENT);
        assertEquals("0.00", after.get("ableConvertMoney").getAsString());
        // The converted points grew by exactly the exchanged sum.
        assertEquals(0, new BigDecimal(user.get("convertedMoney").getAsString()).add(sum)
                .compareTo(new BigDecimal(after.get("convertedMoney").getAsString())));
        // The user was reloaded before the screen closed.
        assertEquals("0.00", PrefsStore.getUser().getAbleConvertMoney());

        // The server refuses the months the stale screen still lists; its dialog closes and it stays.
        tap(staleList, 0);
        click(stale, R.id.tv_confirm);
        // The refusal toast names the month before this fixed suffix, so only the suffix is
        // compared.
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("月没有待提交的积分"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(stale.isFinishing());

        // Nothing is left to exchange.
        IntegralExchangeActivity again = launch(IntegralExchangeActivity.class);
        // With no pending bills left, the screen shows the nothing-to-exchange hint and an empty
        // list.
        waitFor(() -> "暂无可兑换积分".equals(hint(again)));
        assertEquals(0, ((ListView) again.findViewById(R.id.list_intenger)).getAdapter().getCount());
    }

    @Test
    public void totalIsTheSumOfTheSelectedMonthsRoundedToCents() {
        signIn(NO_HOTEL_AGENT);
        JsonArray bills = pendingBills(NO_HOTEL_AGENT);
        // NO_HOTEL_AGENT has 13 pending bills, enough for a plain double sum to drift.
        assertEquals(13, bills.size());
        IntegralExchangeActivity screen = launch(IntegralExchangeActivity.class);
        ListView list = screen.findViewById(R.id.list_intenger);
        waitFor(() -> list.getAdapter().getCount() == 13);
        BigDecimal sum = BigDecimal.ZERO;
        double plain = 0;
        boolean noisy = false;
        for (int i = 0; i < 13; i++) {
            tap(list, i);
            // sum adds the amounts exactly in BigDecimal, while plain adds the same values as
            // doubles for comparison.
            sum = sum.add(new BigDecimal(str(bills.get(i), "agUserProfit")));
            plain += Double.parseDouble(str(bills.get(i), "agUserProfit"));
            // noisy records whether the double sum differed from the exact sum at any step.
            noisy |= plain != sum.doubleValue();
            // After each tap the displayed total must equal the exact sum converted to double, not
            // the drifting one.
            assertEquals(String.valueOf(sum.doubleValue()), text(screen, R.id.tv_allAmoney));
        }
        // Fails if the data never makes the double sum drift, because the per-tap check could then
        // not tell the two ways of summing apart.
        assertTrue("the plain double sum drifts from the cents", noisy);
    }

    @Test
    public void confirmNeedsACardThenASelection() {
        // A card cached by an earlier session is not this user's card.
        PrefsStore.saveBank(new Gson().fromJson(server.bankCard(server.findUser(AGENT).get("id").getAsString()),
                BankListEntity.DataBean.ListBean.class));
        signIn(NO_HOTEL_AGENT);
        String newest = str(pendingBills(NO_HOTEL_AGENT).get(0), "billMonthTime");
        IntegralExchangeActivity noCard = launch(IntegralExchangeActivity.class);
        ListView list = noCard.findViewById(R.id.list_intenger);
        waitFor(() -> list.getAdapter().getCount() == 13);
        tap(list, 0);
        click(noCard, R.id.tv_confirm);
        // The toast is checked right after the click, with no wait, so the refusal happens on the
        // device.
        assertEquals("请先添加银行卡，再兑换积分", ShadowToast.getTextOfLatestToast());
        // Once a card is added there, the open exchange screen takes it up and the exchange goes through.
        UpdateBankCardActivity add = follow(noCard, UpdateBankCardActivity.class);
        type(add, R.id.edt_bank_user, "李四");
        type(add, R.id.edt_bank_id, "6217000010001234");
        type(add, R.id.edt_bank_name, "中国建设银行");
        click(add, R.id.tv_bank_confirm);
        // Saving the card finishes the add screen and caches the new card in PrefsStore.
        waitFor(() -> add.isFinishing() && "6217000010001234".equals(PrefsStore.getBank().getBankId()));
        // The same exchange screen, with row 0 still selected, now submits with the new card.
        click(noCard, R.id.tv_confirm);
        waitFor(noCard::isFinishing);
        JsonArray settles = server.settles(server.findUser(NO_HOTEL_AGENT).get("id").getAsString());
        assertEquals(1, settles.size());
        // Row 0 is the newest pending bill, so the single settle is for that month.
        assertEquals(newest, str(settles.get(0), "billMonthTime"));
        assertEquals("6217000010001234", str(settles.get(0), "bankId"));

        signIn(AGENT);
        String card = str(server.bankCard(server.findUser(AGENT).get("id").getAsString()), "bankId");
        IntegralExchangeActivity screen = launch(IntegralExchangeActivity.class);
        ListView bills = screen.findViewById(R.id.list_intenger);
        // Waiting until the cached card is the AGENT's own rules out the NO_HOTEL_AGENT card left
        // over from above.
        waitFor(() -> bills.getAdapter().getCount() == 2 && PrefsStore.getBank() != null && card.equals(PrefsStore.getBank().getBankId()));
        click(screen, R.id.tv_confirm);
        // With a card but nothing selected, the screen refuses on the device.
        assertEquals("请先选中要兑换的积分", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused confirm created no settle.
        assertEquals(11, server.settles(server.findUser(AGENT).get("id").getAsString()).size());

        // With the server gone, the exchange that fails says why and the screen stays.
        tap(bills, 0);
        server.stop();
        // The toast count is taken before the click, so the wait below sees only the failure's own
        // toast, whatever its text.
        int shown = ShadowToast.shownToastCount();
        click(screen, R.id.tv_confirm);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
