/*
 * Two tests cover the hotel page of the home screen, each signed in as a different agent.
 * hotelPage opens the page by tapping its tab, and list reaches the recycler inside one tab's
 * child fragment. assertUnderlined lets the pager finish its scroll before it checks the
 * underlines. The first test compares each tab's rows with the JSON the server returns for the
 * same query, pages through both tabs, and checks the id extra that each row tap passes to its
 * detail screen. The second test checks the layout for an agent with no managed hotels, and that a
 * failed refresh keeps the rows.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.Fragment.AgencyHotelListFragment;
import com.cylenex.spkitty.treasure.UI.Fragment.HotelFragment;
import com.cylenex.spkitty.treasure.UI.Fragment.MyHotelListFragment;
import com.cylenex.spkitty.treasure.UI.agency.AgencyHotelIntengralDetailActivity;
import com.cylenex.spkitty.treasure.UI.home.HomeActivity;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.time.Duration;

/** Job 10: the Hotel page (page 1 of HomeActivity) with its managed and represented hotel tabs. */
public class HotelPageTest extends ListTestBase {

    /**
     * The hotel tab is tapped first, then the HotelFragment is looked up among the activity's
     * fragments, so callers get the page as it is shown.
     */
    private static HotelFragment hotelPage(HomeActivity home) {
        click(home, R.id.tv_home_hotel);
        return find(home.getSupportFragmentManager().getFragments(), HotelFragment.class);
    }

    /**
     * Both tabs use the same list id, recy_hotel_list, so the lookup goes through the chosen tab
     * fragment's own view to reach the right recycler.
     */
    private static RecyclerView list(HotelFragment page, Class<? extends Fragment> tab) {
        return find(page.getChildFragmentManager().getFragments(), tab).getView().findViewById(R.id.recy_hotel_list);
    }

    private static void assertUnderlined(View root, int shown, int hidden) {
        // The pager turns with a smooth scroll, advanced as frames are drawn: draw a second of frames.
        ViewPager pager = root.findViewById(R.id.viewpager_home);
        // 60 frames of 16 ms make 960 ms, about one second at 60 frames a second. Calling
        // computeScroll after each idle step moves the pager's scroller the way a drawn frame
        // would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // The hidden underline must be INVISIBLE, not GONE, so it still takes its space in the
        // layout.
        assertEquals(View.VISIBLE, root.findViewById(shown).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(hidden).getVisibility());
    }

    @Test
    public void managerPagesBothTabsAndOpensTheirDetails() {
        // An AGENT account manages hotels, so the tab menu shows and the pager starts on tab 0,
        // the managed list.
        signIn(AGENT);
        HomeActivity home = launch(HomeActivity.class);
        HotelFragment page = hotelPage(home);
        View root = page.getView();
        ViewPager pager = root.findViewById(R.id.viewpager_home);
        assertEquals(View.VISIBLE, root.findViewById(R.id.line_menu).getVisibility());
        assertEquals(0, pager.getCurrentItem());
        assertUnderlined(root, R.id.view_hotel_list_asc, R.id.view_hotel_list_drop);

        // Managed hotels, by yesterday's sales; a tap on the end row asks for more, and there is none.
        JsonArray managed = serverList("agency_user/getUserAgencyManagerFirms?sortKey=saleRoom&sort=desc");
        RecyclerView mine = list(page, MyHotelListFragment.class);
        // Five rows are the four managed hotels plus the tap-to-load end row, so only indexes 0 to
        // 3 are compared by name.
        waitFor(() -> rows(mine) == 5);
        for (int i = 0; i < 4; i++) {
            assertEquals(str(managed.get(i), "firmName"), rowText(mine, i, R.id.tv_hotel_name));
        }
        assertEquals("点击加载更多", endRow(mine));
        // Row 4 is the end row. Tapping it asks for the next page, which comes back empty: the
        // label changes and the count stays at 5.
        row(mine, 4).performClick();
        waitFor(() -> "没有更多数据了".equals(endRow(mine)));
        assertEquals(5, rows(mine));
        // The id extra must be the firmId of managed[1], which also shows that the rows keep the
        // server's order.
        row(mine, 1).findViewById(R.id.line_my_hotel).performClick();
        MyHotelDetailActivity detail = follow(home, MyHotelDetailActivity.class);
        assertEquals(str(managed.get(1), "firmId"), detail.getIntent().getStringExtra("id"));

        // Represented hotels, 10 a page: reaching the last row loads the remaining 8.
        root.findViewById(R.id.tv_hotel_list_drop).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertUnderlined(root, R.id.view_hotel_list_drop, R.id.view_hotel_list_asc);
        JsonArray represented = serverList("agency_user/getUserAgencyFirms?orderByString=benefitRatio%20asc");
        RecyclerView agency = list(page, AgencyHotelListFragment.class);
        // The first page of the represented list holds 10 rows.
        waitFor(() -> rows(agency) == 10);
        assertEquals(str(represented.get(9), "firmName"), rowText(agency, 9, R.id.tv_item_hotel_name));
        // 19 rows are 10 from the first page, the remaining 8, and the end row, which now reads
        // that there is no more data.
        waitFor(() -> rows(agency) == 19);
        assertEquals("没有更多数据了", endRow(agency));
        assertEquals(str(represented.get(17), "firmName"), rowText(agency, 17, R.id.tv_item_hotel_name));
        // Row 12 comes from the second page, so this id check also shows that appended rows keep
        // the server's order.
        row(agency, 12).findViewById(R.id.line_item_hotel_layoout).performClick();
        AgencyHotelIntengralDetailActivity points = follow(home, AgencyHotelIntengralDetailActivity.class);
        assertEquals(str(represented.get(12), "firmId"), points.getIntent().getStringExtra("id"));

        root.findViewById(R.id.tv_hotel_list_asc).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void withoutManagedHotelsOnlyTheRepresentedListShows() {
        // An agent with no managed hotels gets the menu GONE and the pager already on item 1, the
        // represented list.
        signIn(NO_HOTEL_AGENT);
        HotelFragment page = hotelPage(launch(HomeActivity.class));
        assertEquals(View.GONE, page.getView().findViewById(R.id.line_menu).getVisibility());
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.viewpager_home)).getCurrentItem());
        RecyclerView agency = list(page, AgencyHotelListFragment.class);
        waitFor(() -> rows(agency) == 4 && "没有更多数据了".equals(endRow(agency)));

        // A refresh that fails ends, and the hotels stay on screen.
        server.stop();
        // The server has been stopped, so this pull-to-refresh fails.
        pull(agency);
        waitFor(() -> row(agency, 0).findViewById(R.id.tv_item_hotel_name) != null);
        View hint = find(page.getChildFragmentManager().getFragments(), AgencyHotelListFragment.class)
                .getView().findViewById(R.id.line_loading_data_hint);
        // After the failure the loading hint is GONE, so the refresh has ended rather than staying
        // in its loading state.
        assertEquals(View.GONE, hint.getVisibility());
    }
}
