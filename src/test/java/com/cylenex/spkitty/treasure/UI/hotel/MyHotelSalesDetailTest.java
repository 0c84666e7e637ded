/*
 * The sales detail screen for managed firm 3019 is checked in two parts. First, 30 daily rows are
 * checked against the server's day bills, and a tapped row expands to its platform and own-goods
 * split. Then, under the quarter and year filters, monthly rows are counted from today's date, and
 * one month row is expanded into its days. shown treats only VISIBLE as shown, so INVISIBLE and
 * GONE both count as hidden.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Job 13: a managed hotel's daily sales, each row expanding to platform and own sales; monthly rows expanding to days. */
public class MyHotelSalesDetailTest extends ListTestBase {

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void dailyRowsExpandAndMonthlyRowsOpenTheirDays() {
        signIn(AGENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHotelAmoneyDetailActivity.class)
                .putExtra("id", "3019").putExtra("name", "西湖国宾馆");
        MyHotelAmoneyDetailActivity screen = launch(MyHotelAmoneyDetailActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recy_detail_list);
        LocalDate today = server.today();
        waitFor(() -> rows(list) == 30);
        // Filtering the day bills from today leaves today's bill first. Its doubleProfit holds the
        // platFormSale and firmSale parts.
        JsonObject day = serverList("agency_user/getSaleBillDay?firmIdEQ=3019&orderTimeGTE=" + today).get(0).getAsJsonObject();
        assertEquals(today.toString(), rowText(list, 0, R.id.tv_time));
        assertEquals("+" + str(day, "realTotalPrice"), rowText(list, 0, R.id.tv_number));
        // The split stays hidden until the amount line is tapped.
        assertFalse(shown(row(list, 0), R.id.line_hotel_amoney_spxx));
        row(list, 0).findViewById(R.id.line_hotel_amoney_amoney).performClick();
        waitFor(() -> shown(row(list, 0), R.id.line_hotel_amoney_spxx));
        JsonObject split = day.getAsJsonObject("doubleProfit");
        assertEquals("+" + str(split.get("platFormSale"), "realTotalPrice"), rowText(list, 0, R.id.tv_number_ptsp));
        assertEquals("+" + str(split.get("firmSale"), "realTotalPrice"), rowText(list, 0, R.id.tv_number_zysp));
        // Only the tapped row expands; row 1 stays collapsed.
        assertFalse(shown(row(list, 1), R.id.line_hotel_amoney_spxx));

        // Monthly rows run from the quarter's (then the year's) first month through this month, newest first.
        filter(screen, R.id.tv_quarter);
        // The quarter view has (month − 1) % 3 + 1 rows. For example, August gives 7 % 3 + 1 = 2
        // rows (July and August).
        waitFor(() -> rows(list) == (today.getMonthValue() - 1) % 3 + 1);
        assertEquals("近一季度每月营业额", text(screen, R.id.tv_select_type_name));
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", rowText(list, 0, R.id.tv_time));
        JsonObject month = serverList("agency_user/getSaleBillMonth?firmIdEQ=3019&billMonthTimeGTE="
                + today.withDayOfMonth(1)).get(0).getAsJsonObject();
        // The month total is taken with getAsDouble, so the expected text is Java's double form:
        // 1234.5 gives "+1234.5", not "+1234.50".
        assertEquals("+" + month.get("realTotalPrice").getAsDouble(), rowText(list, 0, R.id.tv_number));
        row(list, 0).findViewById(R.id.line_hotel_amoney).performClick();
        // Expanding a month row reveals a nested list with one row per day so far, for example 17
        // rows on the 17th.
        waitFor(() -> shown(row(list, 0), R.id.pull_hotel_amoney));
        assertEquals(today.getDayOfMonth(), rows(row(list, 0).findViewById(R.id.pull_hotel_amoney)));

        filter(screen, R.id.tv_year);
        // The year view has one row per month from January, newest first.
        waitFor(() -> rows(list) == today.getMonthValue());
        assertEquals("近一年每月营业额", text(screen, R.id.tv_select_type_name));
        assertEquals(today.getYear() + "年1月", rowText(list, today.getMonthValue() - 1, R.id.tv_time));
    }
}
