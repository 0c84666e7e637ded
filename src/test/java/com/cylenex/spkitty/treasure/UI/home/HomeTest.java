/*
 * Checks the home activity's three bottom tabs and the home page they start on. The tab test
 * compares the ViewPager page with which tab view is selected. It also checks that back sends the
 * task to the background and does not finish the activity. The home page tests wait for the user's
 * totals to load, then compare the number fields, the sales line chart, the rules popup and each
 * entry link with the test server's user record. A user without managed hotels has the my-hotel
 * entry hidden and gets a fixed top on the sales axis.
 */
package com.cylenex.spkitty.treasure.UI.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.agency.AgencyHotelListActivity;
import com.cylenex.spkitty.treasure.UI.agency.IntegralConversionListActivity;
import com.cylenex.spkitty.treasure.UI.agency.IntegralExchangeActivity;
import com.cylenex.spkitty.treasure.UI.hotel.MyHotelListActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Jobs 4 and 5: the bottom tabs of HomeActivity and its Home page (HomeFragment). */
public class HomeTest extends ListTestBase {

    private static void assertPage(HomeActivity home, int page) {
        // The ViewPager's current item is the page index: 0 home, 1 hotel, 2 user.
        assertEquals(page, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager_home)).getCurrentItem());
        int[] tabs = {R.id.tv_home_home, R.id.tv_home_hotel, R.id.tv_home_user};
        // Exactly one tab is selected: the one whose index matches the page.
        for (int i = 0; i < tabs.length; i++) assertEquals("tab " + i, i == page, home.findViewById(tabs[i]).isSelected());
    }

    @Test
    public void tabsSwitchPagesAndBackMovesTheAppToTheBackground() {
        signIn(AGENT);
        HomeActivity home = launch(HomeActivity.class);
        assertPage(home, 0);
        click(home, R.id.tv_home_hotel);
        assertPage(home, 1);
        click(home, R.id.tv_home_user);
        assertPage(home, 2);
        click(home, R.id.tv_home_home);
        assertPage(home, 0);

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).isTaskMovedToBack());
        // Back keeps the activity alive and does not finish it.
        assertFalse(home.isFinishing());
    }

    private static LineChart chart(Activity home) {
        // The chart is found as the first child of rela_chart, not by an id of its own.
        return (LineChart) ((android.view.ViewGroup) home.findViewById(R.id.rela_chart)).getChildAt(0);
    }

    private static List<? extends Entry> chartEntries(Activity home) {
        // The chart's data is read from its field named "data" through reflection, and it must
        // hold exactly one data set.
        ChartData<?> data = ReflectionHelpers.getField(chart(home), "data");
        assertEquals(1, data.getDataSets().size());
        return data.getDataSets().get(0).getEntries();
    }

    @Test
    public void homePageShowsTotalsChartRulesAndLinks() {
        signIn(AGENT);
        JsonObject user = server.findUser(AGENT);
        HomeActivity home = launch(HomeActivity.class);
        // Waiting for the total shows that the user data has arrived; the other fields are then
        // compared straight away.
        waitFor(() -> text(home, R.id.tv_home_ljzjf).equals(user.get("totalMoney").getAsString()));
        // Each pair is a view id name and the user JSON field that view must display.
        String[][] fields = {{"tv_home_zrjf", "yesterdayBenefit"}, {"tv_home_dlzsl", "agencyFirmCount"},
                {"tv_home_ydhjf", "convertedMoney"}, {"tv_home_kdhjf", "ableConvertMoney"},
                {"tv_home_wdjdsl", "manageFirmCount"}, {"tv_home_zrwdjf", "yesterdayManageFirmBenefit"},
                {"tv_home_zryye", "yesterdayManageFirmSales"}};
        for (String[] f : fields) {
            // getIdentifier turns the id name into its R.id value at run time.
            int id = home.getResources().getIdentifier(f[0], "id", home.getPackageName());
            assertEquals(f[0], user.get(f[1]).getAsString(), text(home, id));
        }
        // The agent represents 18 hotels and manages 4, which matches the 18 hotels the agency
        // list test pages through.
        assertEquals("18", text(home, R.id.tv_home_dlzsl));
        assertEquals("4", text(home, R.id.tv_home_wdjdsl));

        // One point per day of the last week, at its index, valued at that day's sales.
        List<? extends Entry> points = chartEntries(home);
        assertEquals(7, points.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(i, points.get(i).getX(), 0);
            // Each y value is that day's saleList entry, compared as a float within 0.001.
            assertEquals(user.getAsJsonArray("saleList").get(i).getAsFloat(), points.get(i).getY(), 0.001);
        }
        // The x-axis label at index 6 is the seventh dayList entry.
        assertEquals(user.getAsJsonArray("dayList").get(6).getAsString(), chart(home).getXAxis().getFormattedLabel(6));
        assertNull("sales above 6 leave the y axis open", chart(home).getAxisLeft().getAxisMaximum());

        // The rules popup: one row per "::"-separated part of the server's statement.
        String statement = serverGet("noCommon/ruleStatement?id=144528393306112").getAsJsonObject()
                .get("statementContent").getAsString();
        // split takes a regular expression, and "::" holds no special characters, so it splits on
        // the literal pair.
        List<String> parts = Arrays.asList(statement.split("::"));
        assertEquals(5, parts.size());
        // The popup shows what the rules reply has brought so far: wait for it before opening.
        List<?> loaded = ReflectionHelpers.getField(home.getSupportFragmentManager().getFragments().get(0), "regulationItems");
        // The list read by reflection is the fragment's own list object, so this wait sees it fill
        // as the reply arrives.
        waitFor(() -> loaded.size() == parts.size());
        click(home, R.id.img_show_dialog);
        ListView rules = latestPopup().findViewById(R.id.list_dialog);
        // There is one adapter row per part of the statement, in the same order.
        assertEquals(parts.size(), rules.getAdapter().getCount());
        for (int i = 0; i < parts.size(); i++) {
            View row = rules.getAdapter().getView(i, null, rules);
            assertEquals(parts.get(i), text(row, R.id.tv_item_regulation_name));
        }
        latestPopup().findViewById(R.id.tv_dialog_cancel).performClick();
        // Cancel closes the popup, so no popup remains as the latest one.
        assertNull(latestPopup());

        click(home, R.id.tv_home_dhjf);
        assertEquals(user.get("ableConvertMoney").getAsString(),
                follow(home, IntegralExchangeActivity.class).getIntent().getStringExtra("kdhjf"));
        click(home, R.id.tv_home_integral_list);
        follow(home, IntegralConversionListActivity.class);
        click(home, R.id.line_hotel_daili);
        follow(home, AgencyHotelListActivity.class);
        // The agent manages hotels, so the my-hotel entry is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.line_hotel_wode).getVisibility());
        click(home, R.id.line_hotel_wode);
        follow(home, MyHotelListActivity.class);
        // Tapping the chart opens the same my-hotel list.
        chart(home).performClick();
        follow(home, MyHotelListActivity.class);
    }

    @Test
    public void noManagedHotelsHideMyHotelEntryAndCapTheSalesAxis() {
        signIn(NO_HOTEL_AGENT);
        HomeActivity home = launch(HomeActivity.class);
        // Waiting for 3 represented hotels shows that this user's data has loaded.
        waitFor(() -> text(home, R.id.tv_home_dlzsl).equals("3"));
        assertEquals("0", text(home, R.id.tv_home_wdjdsl));
        assertEquals(View.GONE, home.findViewById(R.id.line_hotel_wode).getVisibility());
        assertEquals(7, chartEntries(home).size());
        // Sales that stay low leave the left axis capped at 6.
        assertEquals(6f, chart(home).getAxisLeft().getAxisMaximum(), 0);
    }
}
