/*
 * Drives the agent's hotel list screen against the test server. It loads paged rows sorted by
 * benefit ratio and follows the list to its end. It then flips the sort, runs two name searches
 * and a cancel, and opens a hotel's points detail. Pages arrive asynchronously, so each step waits
 * on the row count and often on a row's text. The sort and search state carry from step to step,
 * so the row opened at the end is the top row of the descending sort.
 */
package com.cylenex.spkitty.treasure.UI.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.google.gson.JsonElement;

import org.junit.Test;

/** Job 8: the represented hotels, paged, sorted by benefit ratio, searched by name; a row opens its points detail. */
public class AgencyHotelListTest extends ListTestBase {

    @Test
    public void pagesSortsSearchesAndOpensPointsDetail() {
        signIn(AGENT);
        AgencyHotelListActivity screen = launch(AgencyHotelListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recy_hotel_list);
        // The first page holds 14 rows, and the list starts empty, so the count alone shows it has
        // loaded.
        waitFor(() -> rows(list) == 14);
        // Ascending benefit ratio first: the agent's lowest ratio is 0.50 (7天酒店).
        assertEquals("7天酒店(下沙店)", rowText(list, 0, R.id.tv_item_hotel_name));
        assertEquals("0.50%", rowText(list, 0, R.id.tv_item_hotel_number));
        // Reaching the last row loads the short second page: 18 hotels, then the end row.
        row(list, 13);
        // 14 rows of page one, plus the 4 remaining hotels, plus 1 end row, gives 19 rows.
        waitFor(() -> rows(list) == 19);
        assertEquals("汉庭酒店(城站店)", rowText(list, 14, R.id.tv_item_hotel_name));
        // Row 17 is the 18th and last hotel, so in ascending order it carries the highest ratio,
        // 3.00%, which the descending sort below must put first.
        assertEquals("3.00%", rowText(list, 17, R.id.tv_item_hotel_number));
        assertEquals("没有更多数据了", endRow(list));

        row(list, 0);
        click(screen, R.id.tv_hotel_list_drop);
        // The ascending first page also had 14 rows, so the count alone would not prove a reload;
        // the first row reading 3.00% shows that the descending page replaced it.
        waitFor(() -> rows(list) == 14 && rowText(list, 0, R.id.tv_item_hotel_number).equals("3.00%"));
        assertEquals("亚朵酒店(西溪店)", rowText(list, 0, R.id.tv_item_hotel_name));
        // After the switch only the descending indicator shows.
        assertTrue(visible(screen, R.id.view_hotel_list_drop));
        assertFalse(visible(screen, R.id.view_hotel_list_asc));

        search(screen, "如家");
        // Two matches; their last row in view asks for a page 2, which is empty: wait for the end row.
        waitFor(() -> rows(list) == 3 && "没有更多数据了".equals(endRow(list)));
        assertEquals("如家酒店(武林广场店)", rowText(list, 0, R.id.tv_item_hotel_name));
        assertEquals("如家酒店(西湖店)", rowText(list, 1, R.id.tv_item_hotel_name));
        search(screen, "希尔顿");
        // No hotel matches, so the list is empty and the no-data hint shows in its place.
        waitFor(() -> rows(list) == 0);
        assertTrue(visible(screen, R.id.line_search_data_hint));
        click(screen, R.id.tv_cancel);
        // Cancelling clears the query and reloads the unfiltered first page of 14 rows.
        waitFor(() -> rows(list) == 14);
        assertFalse(visible(screen, R.id.line_search_data_hint));
        assertEquals("", text(screen, R.id.edt_message));

        // The descending order survived the search and its cancel, so row 0 is still 亚朵酒店(西溪店),
        // firm 3007.
        row(list, 0).performClick();
        AgencyHotelIntengralDetailActivity detail = follow(screen, AgencyHotelIntengralDetailActivity.class);
        // The detail values are compared with the server's own record for firm 3007, fetched by
        // firm id.
        JsonElement hotel = serverList("agency_user/getUserAgencyFirms?firmIdEQ=3007").get(0);
        assertEquals("3007", detail.getIntent().getStringExtra("id"));
        assertEquals("亚朵酒店(西溪店)", text(detail, R.id.tv_firm_name));
        assertEquals(str(hotel, "yesterdayAgencyFirmBenefit"), text(detail, R.id.tv_zrjf));
        assertEquals(str(hotel, "ableConvertMoney"), text(detail, R.id.tv_kdhjf));
    }
}
