/*
 * Checks the exchange record list opened from the home page. It shows a header row with the user's
 * converted and convertible points, then the server's settle records in server order, grouped
 * under year headers. The records come from the test server, so each row's texts are compared with
 * its JSON fields. Paging is checked by waiting for the empty second page to add the end row. A
 * refresh with the server stopped must leave the rows in place, and a user with no records gets
 * the empty hint.
 */
package com.cylenex.spkitty.treasure.UI.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.home.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Job 7: the exchange records, under a header of converted and convertible points. */
public class IntegralConversionListTest extends ListTestBase {

    @Test
    public void headerAndSettlesPagedUnderYearHeaders() {
        signIn(AGENT);
        JsonObject user = server.findUser(AGENT);
        JsonArray settles = server.settles(user.get("id").getAsString());
        assertEquals(11, settles.size());

        HomeActivity home = launch(HomeActivity.class);
        // Waiting for the home totals ensures the user data has loaded before the list is opened.
        waitFor(() -> text(home, R.id.tv_home_ydhjf).equals(user.get("convertedMoney").getAsString()));
        click(home, R.id.tv_home_integral_list);
        IntegralConversionListActivity screen = follow(home, IntegralConversionListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recy_integral_list);
        // Header row, then the 11 records of a short first page of 14.
        waitFor(() -> rows(list) == 12);
        assertEquals(user.get("convertedMoney").getAsString(), rowText(list, 0, R.id.tv_integral_conversioned));
        assertEquals(user.get("ableConvertMoney").getAsString(), rowText(list, 0, R.id.tv_integral_unconversion));

        // billMonthTime is read as year-month text: characters 0 to 4 are the year and 5 to 7 the
        // two-digit month.
        String firstYear = str(settles.get(0), "billMonthTime").substring(0, 4);
        int yearChange = 0;
        while (str(settles.get(yearChange), "billMonthTime").startsWith(firstYear)) yearChange++;
        for (int i = 0; i < settles.size(); i++) {
            // Rows are shifted by one for the header, so record i sits at row i + 1.
            View row = row(list, i + 1);
            String month = str(settles.get(i), "billMonthTime");
            // Only the first record and the first record of the next year show a year header; with
            // yearChange 3, records 0 and 3 show one and the others do not.
            boolean header = i == 0 || i == yearChange;
            assertEquals("year header of row " + i, header,
                    row.findViewById(R.id.line_item_jifen_year).getVisibility() == View.VISIBLE);
            if (header) assertEquals(month.substring(0, 4) + "年", text(row, R.id.tv_item_jifen_year));
            // Parsing the month drops its leading zero, so "03" shows as 3月积分.
            assertEquals(Integer.parseInt(month.substring(5, 7)) + "月积分", text(row, R.id.tv_item_jifen_month));
            assertEquals(str(settles.get(i), "withdrawMoney"), text(row, R.id.tv_item_jifen_money));
            assertEquals(str(settles.get(i), "id"), text(row, R.id.tv_item_jifen_number));
            TextView status = row.findViewById(R.id.tv_item_jifen_status);
            // Every record here is settled and shown in the tv_status_false color.
            assertEquals("已结款", status.getText().toString());
            assertEquals(screen.getResources().getColor(R.color.tv_status_false), status.getCurrentTextColor());
        }
        // The last record in view asks for page 2, which is empty: the list ends.
        waitFor(() -> rows(list) == 13 && "没有更多数据了".equals(((TextView) row(list, 12)).getText().toString()));

        // A refresh that fails ends, and the records stay on screen.
        server.stop();
        pull(list);
        // Row 0 is still the header after the failed pull, so the list was not cleared.
        waitFor(() -> row(list, 0).findViewById(R.id.tv_integral_conversioned) != null);
        // No hint means the failed refresh did not swap the records for an empty state.
        assertNull(hint(screen));
    }

    @Test
    public void noRecordsShowTheEmptyHint() {
        // NO_HOTEL_AGENT has no settle records on the server.
        signIn(NO_HOTEL_AGENT);
        IntegralConversionListActivity screen = launch(IntegralConversionListActivity.class);
        waitFor(() -> "暂无兑换记录".equals(hint(screen)));
        // With no records, the list holds a single row.
        assertEquals(1, rows(screen.findViewById(R.id.recy_integral_list)));
    }
}
