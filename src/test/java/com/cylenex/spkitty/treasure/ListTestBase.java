/*
 * Shared helpers that drive list screens and read the server side, for tests built on AppTestBase.
 * Every row lookup goes through row(), which scrolls a RecyclerView to an adapter position and
 * waits until a holder is bound before reading it. pull() sends a hand-built down, move and up
 * touch sequence to start pull-to-refresh. The popup helpers read Robolectric's record of the last
 * PopupWindow shown. serverGet() sends a plain HTTP GET to the base URL in the treasure.base.url
 * system property, with the stored token, and unwraps the reply's data member.
 */
package com.cylenex.spkitty.treasure;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers for the paged-list and detail screens: rows of a list, gestures, popups, server replies. */
public abstract class ListTestBase extends AppTestBase {

    /** The text of view id in the list's row at the adapter position. */
    protected static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** The list's row at the adapter position, scrolled into view and bound. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout, and the holder exists only after the looper
        // runs it, so finding the holder right away could return null.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the list's last row: the load-more row ("点击加载更多", "没有更多数据了"). */
    protected static String endRow(RecyclerView list) {
        // The adapter count includes the trailing load-more row, so the last position is the count
        // minus one: 19 rows give position 18.
        int last = rows(list) - 1;
        View row = row(list, last);
        // Bringing the row into view runs the looper, which may change the rows: then it is not the last.
        boolean stillLast = last == rows(list) - 1;
        // Returns null instead of text when the rows changed, or when the last row is not a bare
        // TextView, so a caller's assertEquals fails plainly.
        return stillLast && row instanceof android.widget.TextView ? ((android.widget.TextView) row).getText().toString() : null;
    }

    /** All rows the list shows, with the refresh, load-more and footer rows. */
    protected static int rows(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so waitFor conditions can be polled
        // before the screen sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The pull-down gesture from the top of the list (80dp, then release). */
    protected static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        // The gesture must start with the list at its very top: canScrollVertically(-1) is false
        // only when no content lies above.
        waitFor(() -> !list.canScrollVertically(-1));
        // Converts 80dp to pixels: at density 2.0 the pull is 160px, so the move lands 80px and
        // the release 160px below the start at y=10.
        float pull = 80 * list.getResources().getDisplayMetrics().density;
        // The three events share one down time and are 50ms apart, so the list reads them as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + pull / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
    }

    /** The content of the popup window shown last, or null once it is dismissed. */
    protected static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test when no popup was ever shown; a popup that was shown and then dismissed
        // gives null instead.
        assertNotNull("no popup", popup);
        return popup.isShowing() ? popup.getContentView() : null;
    }

    /** Opens the filter popup (tv_title_right) and taps one of tv_month, tv_quarter, tv_year. */
    protected static void filter(Activity activity, int option) {
        click(activity, R.id.tv_title_right);
        // The option is looked up in the popup's content view rather than the activity, since the
        // popup's views are not in the activity's layout.
        latestPopup().findViewById(option).performClick();
    }

    /** Types the name into SearchDataView's box and sends the keyboard's search action. */
    protected static void search(Activity activity, String name) {
        android.widget.TextView box = activity.findViewById(R.id.edt_message);
        box.setText(name);
        // Calls onEditorAction directly, so the box's editor-action listener runs as if the
        // keyboard's search key were pressed, with no key event involved.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    /** The fragment of the given type among the fragments, as the page's own manager holds them. */
    protected static <T extends android.support.v4.app.Fragment> T find(java.util.List<android.support.v4.app.Fragment> fragments, Class<T> type) {
        // Returns the first match in list order; a later fragment of the same type is never
        // reached.
        for (android.support.v4.app.Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        // Throws instead of returning null, so a missing fragment fails the test with its class
        // name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden, and an id absent from the
     * layout throws.
     */
    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The message of the loading set's hint (empty or error) while it shows, else null. */
    protected static String hint(Activity activity) {
        // Returns null whenever the hint line is hidden, so waitFor conditions can compare it with
        // an expected message without a null check.
        return visible(activity, R.id.line_loading_data_hint) ? text(activity, R.id.tv_hint_data_message) : null;
    }

    /** The "list" of a paged GET reply of the backend stand-in, asked as the signed-in user. */
    protected static JsonArray serverList(String pathAndQuery) {
        // Expects data to be an object holding a list array; any other shape makes getAsJsonObject
        // throw and fails the test.
        return serverGet(pathAndQuery).getAsJsonObject().getAsJsonArray("list");
    }

    /**
     * Returns the reply's data member, or null when the reply has none. Any I/O failure becomes an
     * AssertionError, including an HTTP error status, since getInputStream throws for those.
     */
    protected static JsonElement serverGet(String pathAndQuery) {
        try {
            // pathAndQuery is appended as it is, so the base URL must end with a slash and callers
            // must encode query values themselves.
            URL url = new URL(System.getProperty("treasure.base.url") + pathAndQuery);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setRequestProperty("token", PrefsStore.getToken());
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().get("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A missing key gives a null element, so the call throws NullPointerException rather than
     * returning null.
     */
    protected static String str(JsonElement row, String key) {
        return row.getAsJsonObject().get(key).getAsString();
    }
}
