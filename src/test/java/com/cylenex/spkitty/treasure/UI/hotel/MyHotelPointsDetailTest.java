/*
 * The points detail screen for managed firm 3001 is checked in three views. First come 30 daily
 * rows checked against the server's day bills, then the quarter and year filters, whose monthly
 * row counts follow from today's date, and finally the popup that lists one month's days.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Job 14: a managed hotel's daily points, monthly for the quarter or year, a month's days in a popup. */
public class MyHotelPointsDetailTest extends ListTestBase {

    @Test
    public void dailyThenMonthlyPointsAndMonthPopup() {
        signIn(AGENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHotelIntengralDetailActivity.class)
                .putExtra("id", "3001").putExtra("name", "如家酒店(西湖店)");
        MyHotelIntengralDetailActivity screen = launch(MyHotelIntengralDetailActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recy_detail_list);
        LocalDate today = server.today();
        // 30 rows are today and the 29 days before it, newest first, so row 29 is today minus 29
        // days.
        waitFor(() -> rows(list) == 30);
        assertEquals(today.toString(), rowText(list, 0, R.id.tv_time));
        // Filtering the server list from today leaves today's bill first. The row shows its
        // shouldProfit with a leading "+".
        String points = str(serverList("agency_user/getBenefitBillDay?firmIdEQ=3001&orderTimeGTE=" + today).get(0), "shouldProfit");
        assertEquals("+" + points, rowText(list, 0, R.id.tv_number));
        assertEquals(today.minusDays(29).toString(), rowText(list, 29, R.id.tv_time));

        // Monthly rows run from the quarter's (then the year's) first month through this month, newest first.
        filter(screen, R.id.tv_quarter);
        // The quarter view runs from the quarter's first month through this month, which gives
        // (month − 1) % 3 + 1 rows. For example, May gives 4 % 3 + 1 = 2 rows (April and May),
        // March gives 3 and January gives 1.
        waitFor(() -> rows(list) == (today.getMonthValue() - 1) % 3 + 1);
        assertEquals("近一季度每月所得积分", text(screen, R.id.tv_select_type_name));
        filter(screen, R.id.tv_year);
        // The year view has one row per month so far, for example 5 rows in May.
        waitFor(() -> rows(list) == today.getMonthValue());
        String monthName = today.getYear() + "年" + today.getMonthValue() + "月";
        assertEquals(monthName, rowText(list, 0, R.id.tv_time));
        // This month's row is 未结算, with a ratio of 8.00%.
        assertEquals("未结算", rowText(list, 0, R.id.tv_status));
        assertEquals("8.00%", rowText(list, 0, R.id.tv_jifen_bili));
        // The last row is January of this year, because the rows run newest first.
        assertEquals(today.getYear() + "年1月", rowText(list, today.getMonthValue() - 1, R.id.tv_time));

        row(list, 0).findViewById(R.id.line_item_intengral).performClick();
        // Tapping a month row shows the dimmed view_background while its popup is open.
        waitFor(() -> visible(screen, R.id.view_background));
        View popup = latestPopup();
        assertEquals(monthName + "每日积分(分)", text(popup, R.id.tv_time));
        // The popup lists one row per day of the month so far, for example 17 rows on the 17th.
        assertEquals(today.getDayOfMonth(), rows(popup.findViewById(R.id.list_show_detail)));
        // Tapping the popup's root closes it, which hides the background again.
        popup.performClick();
        assertTrue(!visible(screen, R.id.view_background));
    }
}
