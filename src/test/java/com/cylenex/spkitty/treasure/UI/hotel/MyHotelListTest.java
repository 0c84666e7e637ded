/*
 * These tests drive the managed hotel list screen as an AGENT. They check the first order against
 * server rows sorted here by yesterday's revenue, then tap each sort toggle twice, search by name,
 * and open a row. names reads the first four row names. byRevenue rebuilds the expected revenue
 * order from the unsorted server list. sortBy taps a toggle and waits for its loading dialog to
 * close.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Job 11: the managed hotels, sorted by revenue or points ratio (each toggling), searched by name; a row opens the detail. */
public class MyHotelListTest extends ListTestBase {

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only four rows are read, because this agent manages four hotels and row 4 is the end
        // row.
        for (int i = 0; i < 4; i++) names.add(rowText(list, i, R.id.tv_hotel_name));
        return names;
    }

    private static List<String> byRevenue(boolean descending) {
        List<JsonElement> rows = new ArrayList<>();
        serverList("agency_user/getUserAgencyManagerFirms").forEach(rows::add);
        // yesTotalSaleMoney is compared as a double, so "9.50" sorts below "10.00", which a text
        // comparison would reverse.
        Comparator<JsonElement> c = Comparator.comparingDouble(r -> Double.parseDouble(str(r, "yesTotalSaleMoney")));
        // List.sort is stable, so hotels with equal revenue keep the server's order.
        rows.sort(descending ? c.reversed() : c);
        List<String> names = new ArrayList<>();
        for (JsonElement r : rows) names.add(str(r, "firmName"));
        return names;
    }

    /** Taps a sort toggle and waits for the loading dialog it opens to close with the reply. */
    private static void sortBy(MyHotelListActivity screen, int toggle) {
        click(screen, toggle);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sortsTogglesSearchesAndOpensDetail() {
        signIn(AGENT);
        MyHotelListActivity screen = launch(MyHotelListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recy_hotel_list);
        // Four hotels, then the tap-to-load row (auto-loading is off here).
        waitFor(() -> rows(list) == 5);
        assertEquals(byRevenue(true), names(list));
        assertEquals("点击加载更多", endRow(list));

        // The first tap on the revenue toggle flips the order from descending to ascending.
        sortBy(screen, R.id.screen_yye);
        assertEquals(byRevenue(false), names(list));
        sortBy(screen, R.id.screen_jfbl);
        // Only the active toggle shows its line_fgx underline; the other one is INVISIBLE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_jfbl).findViewById(R.id.line_fgx).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.screen_yye).findViewById(R.id.line_fgx).getVisibility());
        assertEquals(List.of("如家酒店(武林广场店)", "如家酒店(西湖店)", "汉庭酒店(钱江新城店)", "西湖国宾馆"), names(list));
        // The ratio and the fee are both shown with two decimals and a percent sign, the fee after
        // its label.
        assertEquals("6.50%", rowText(list, 0, R.id.tv_hotel_jifen));
        assertEquals("手续费 2.50%", rowText(list, 0, R.id.tv_hotel_service));
        // A second tap on the same toggle reverses the ratio order exactly.
        sortBy(screen, R.id.screen_jfbl);
        assertEquals(List.of("西湖国宾馆", "汉庭酒店(钱江新城店)", "如家酒店(西湖店)", "如家酒店(武林广场店)"), names(list));

        search(screen, "汉庭");
        // Two rows are the one matching hotel plus the end row.
        waitFor(() -> rows(list) == 2);
        assertEquals("汉庭酒店(钱江新城店)", rowText(list, 0, R.id.tv_hotel_name));
        row(list, 0).performClick();
        MyHotelDetailActivity detail = follow(screen, MyHotelDetailActivity.class);
        // A row tap passes both the hotel's id and its name to the detail screen.
        assertEquals("3003", detail.getIntent().getStringExtra("id"));
        assertEquals("汉庭酒店(钱江新城店)", detail.getIntent().getStringExtra("name"));
    }
}
