/*
 * With the managed hotel list loaded, every network is marked disconnected and the list is pulled
 * to refresh. The test checks that the hotels stay, that a footer row is added, and that tapping
 * the footer starts the wireless settings action.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;

import org.junit.Test;

/** Job 19: refreshing a paged list offline shows the no-network footer, which opens the wireless settings. */
public class NoNetworkTest extends ListTestBase {

    @Test
    public void offlineRefreshShowsFooterThatOpensWirelessSettings() {
        signIn(AGENT);
        MyHotelListActivity screen = launch(MyHotelListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recy_hotel_list);
        // Five rows are the four hotels plus the tap-to-load row.
        waitFor(() -> rows(list) == 5);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network is set to DISCONNECTED through its Robolectric shadow, so that the
        // connectivity manager reports no connection.
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }

        // The hotels stay; below them the tap-to-load row, then the footer.
        pull(list);
        // Six rows are the four hotels, the tap-to-load row and the footer at index 5.
        waitFor(() -> rows(list) == 6);
        assertFalse(rowText(list, 3, R.id.tv_hotel_name).isEmpty());
        View footer = row(list, 5);
        // The footer's text is read from its first child view.
        assertEquals("网络未连接，点击设置网络", ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString());
        footer.performClick();
        // The shadow records the started intent instead of launching it, so the test reads its
        // action.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
