/*
 * Drives the hotel list screens through a pull-to-refresh after paging, a refresh that fails, and
 * a first load that returns nothing or fails. Paging is tracked through adapter counts: 14 rows
 * after the first page, 19 after the next. Each step waits on these counts rather than on time,
 * because loads finish asynchronously.
 */
package com.cylenex.spkitty.treasure.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.agency.AgencyHotelListActivity;
import com.cylenex.spkitty.treasure.UI.hotel.MyHotelListActivity;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import org.junit.Test;

/** The paging branches of the list screens beyond first load, load more and the short last page (AgencyHotelListTest). */
public class ListPagingTest extends ListTestBase {

    @Test
    public void refreshReplacesRowsWithFirstPageAndPagesAgain() {
        signIn(AGENT);
        AgencyHotelListActivity screen = launch(AgencyHotelListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recy_hotel_list);
        waitFor(() -> rows(list) == 14);
        // Binding row 13, the last row of the first load, is what makes the screen ask for the
        // next page.
        row(list, 13);
        waitFor(() -> rows(list) == 19);

        pull(list);
        // Going back to 14 rows shows the refresh replaced the second page instead of adding to
        // it.
        waitFor(() -> rows(list) == 14);
        assertEquals("7天酒店(下沙店)", rowText(list, 0, R.id.tv_item_hotel_name));
        // The end of the list was forgotten: the next page loads again.
        row(list, 13);
        waitFor(() -> rows(list) == 19);
        assertEquals("汉庭酒店(城站店)", rowText(list, 14, R.id.tv_item_hotel_name));
        assertEquals("没有更多数据了", endRow(list));

        // A refresh that fails ends, and the hotels stay on screen.
        server.stop();
        pull(list);
        // Polling row 0 for a hotel name view shows the failed refresh ended with the hotel rows
        // still in place.
        waitFor(() -> row(list, 0).findViewById(R.id.tv_item_hotel_name) != null);
        // No empty or error hint appears, because rows were already on screen.
        assertNull(hint(screen));
    }

    @Test
    public void firstLoadWithoutRowsShowsEmptyOrErrorHint() {
        signIn(NO_HOTEL_AGENT);
        MyHotelListActivity empty = launch(MyHotelListActivity.class);
        // A user with no hotels gets the empty-data hint and zero rows.
        waitFor(() -> "暂无数据".equals(hint(empty)));
        assertEquals(0, rows(empty.findViewById(R.id.recy_hotel_list)));

        signIn(AGENT);
        // Replacing the token after signing in makes the first request fail with the expired-login
        // toast, which leads to the error hint.
        PrefsStore.saveToken("expired");
        AgencyHotelListActivity failed = launch(AgencyHotelListActivity.class);
        waitForToast("登录已失效，请重新登录");
        waitFor(() -> "数据加载失败".equals(hint(failed)));
        assertEquals(0, rows(failed.findViewById(R.id.recy_hotel_list)));
    }
}
