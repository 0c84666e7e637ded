/*
 * Opens one represented hotel's points detail directly, then checks the daily list, the quarter
 * and year monthly views, one month's daily popup and the return to the daily view. The expected
 * row counts are derived from the test server's current date, so the assertions hold in whatever
 * month the run falls. In January the year view has no whole months, so the test ends after
 * checking its empty hint.
 */
package com.cylenex.spkitty.treasure.UI.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Job 9: one represented hotel's daily points, monthly for the quarter or year, a month's days in a popup. */
public class AgencyPointsDetailTest extends ListTestBase {

    @Test
    public void dailyThenMonthlyPointsAndMonthPopup() {
        signIn(AGENT);
        // The screen reads the firm id and name from these extras, so no list screen is needed to
        // open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgencyHotelIntengralDetailActivity.class)
                .putExtra("id", "3007").putExtra("name", "亚朵酒店(西溪店)");
        AgencyHotelIntengralDetailActivity screen = launch(AgencyHotelIntengralDetailActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recy_detail_list);
        // Dates come from the server's clock, so the rows and the server's bills agree on what
        // today is.
        LocalDate today = server.today();
        // The daily view lists 30 days, newest first: row 0 is today and row 29 is 29 days
        // earlier.
        waitFor(() -> rows(list) == 30);
        assertEquals(today.toString(), rowText(list, 0, R.id.tv_time));
        String todayPoints = str(serverList("agency_user/getAgencyBenefitBillDay?firmIdEQ=3007&billDayTimeGTE="
                + today).get(0), "agUserProfit");
        // Daily points show as the server's agUserProfit string with a plus sign in front.
        assertEquals("+" + todayPoints, rowText(list, 0, R.id.tv_number));
        assertEquals(today.minusDays(29).toString(), rowText(list, 29, R.id.tv_time));

        // Whole months only: the current month has no bill yet.
        int quarterMonths = (today.getMonthValue() - 1) % 3, yearMonths = today.getMonthValue() - 1;
        filter(screen, R.id.tv_quarter);
        assertEquals("近一季度每月代理积分", text(screen, R.id.tv_select_type_name));
        // An empty view shows the no-data hint instead of rows.
        if (quarterMonths == 0) waitFor(() -> "暂无数据".equals(hint(screen)));
        else waitFor(() -> rows(list) == quarterMonths);
        filter(screen, R.id.tv_year);
        if (yearMonths == 0) {
            waitFor(() -> "暂无数据".equals(hint(screen)));
            return;
        }
        // Requiring no hint as well keeps an empty hint left over from the quarter view from
        // passing for a loaded year view.
        waitFor(() -> rows(list) == yearMonths && hint(screen) == null);
        LocalDate lastMonth = today.minusMonths(1);
        String monthName = lastMonth.getYear() + "年" + lastMonth.getMonthValue() + "月";
        // Monthly rows are newest first, so row 0 is last month, titled year then month with no
        // zero padding.
        assertEquals(monthName, rowText(list, 0, R.id.tv_time));
        assertEquals("3.00%", rowText(list, 0, R.id.tv_jifen_bili));

        // Tapping a month opens a popup over a dimmed background, listing one row per calendar day
        // of that month.
        row(list, 0).performClick();
        waitFor(() -> visible(screen, R.id.view_background));
        View popup = latestPopup();
        assertEquals(monthName + "每日积分(分)", text(popup, R.id.tv_time));
        assertEquals(lastMonth.lengthOfMonth(), rows(popup.findViewById(R.id.list_show_detail)));
        // Clicking the popup itself closes it and hides the background.
        popup.performClick();
        assertFalse(visible(screen, R.id.view_background));
        filter(screen, R.id.tv_month);
        // Going back to the month filter brings back the 30 daily rows, starting again at today.
        waitFor(() -> rows(list) == 30 && rowText(list, 0, R.id.tv_time).equals(today.toString()));
    }
}
