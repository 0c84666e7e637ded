/*
 * IntegralConversionAdapter is bound position by position into a single reused holder, and each
 * bound row is reduced to the text "year|month|status|colour". The test checks that only the first
 * row of each year shows the year header, with the divider in its place otherwise, and that the
 * status text gets its colour. Binding forward, binding backward, and binding after a new row is
 * inserted at the top must all give the same description per row, so no state left by an earlier
 * bind may leak into a later one.
 */
package com.cylenex.spkitty.treasure.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.IntegralListEntity.DataBean.ListBean;
import com.cylenex.spkitty.treasure.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntegralConversionAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The JSON sets only the fields that the adapter is checked on. The month is zero-padded into
     * the date, so (2017, 11) gives "2017-11-01" and (2018, 3) gives "2018-03-01".
     */
    private static ListBean row(int year, int month, String status) {
        // a date-only ISO text is read as local midnight of that day
        return new Gson().fromJson(String.format(
                "{\"id\":\"N%d%d\",\"billMonthTime\":\"%d-%02d-01\",\"approveStatus\":\"%s\",\"withdrawMoney\":\"100\"}",
                year, month, year, month, status), ListBean.class);
    }

    /** Binds the position into the (reused) holder and describes it: "2018年|3月积分|已结款|#999999". */
    private String bind(IntegralConversionAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // One holder is bound at every position, so anything a bind leaves set, such as header
        // visibility, must be reset by the next bind.
        adapter.onBindViewHolder(holder, position);
        View item = holder.itemView;
        boolean header = item.findViewById(R.id.line_item_jifen_year).getVisibility() == View.VISIBLE;
        boolean divider = item.findViewById(R.id.view_item_jifen_fgx).getVisibility() == View.VISIBLE;
        // Exactly one of the year header and the divider must be visible on every row.
        assertEquals("header xor divider at " + position, header, !divider);
        TextView status = item.findViewById(R.id.tv_item_jifen_status);
        return (header ? ((TextView) item.findViewById(R.id.tv_item_jifen_year)).getText() : "-") + "|"
                + ((TextView) item.findViewById(R.id.tv_item_jifen_month)).getText() + "|" + status.getText()
                + "|" + String.format("#%06X", status.getCurrentTextColor() & 0xFFFFFF);
    }

    @Test
    public void yearHeaderOnFirstRowOfEachYearAndStatusColour() {
        IntegralConversionAdapter adapter = new IntegralConversionAdapter(context);
        List<ListBean> rows = new ArrayList<>();
        rows.add(row(2018, 3, "已结款"));
        rows.add(row(2018, 1, "审核中"));
        rows.add(row(2017, 12, "已结款"));
        rows.add(row(2017, 11, "未结款"));
        adapter.setData(rows);
        // One holder of view type 0 serves every position, just as a recycled row would.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);

        // 已结款 shows in grey, #999999. The other statuses, 审核中 and 未结款, show in orange, #F57C00.
        String[] expected = {
                "2018年|3月积分|已结款|#999999",
                "-|1月积分|审核中|#F57C00",
                "2017年|12月积分|已结款|#999999",
                "-|11月积分|未结款|#F57C00"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], bind(adapter, holder, i));
        }
        // scrolling back up rebinds the rows in reverse order: headers stay on the same rows
        for (int i = expected.length - 1; i >= 0; i--) {
            assertEquals(expected[i], bind(adapter, holder, i));
        }
        // A refresh brings a new month in at the top: the headers move with the rows.
        rows.add(0, row(2018, 4, "审核中"));
        // With 2018-04 now first, the 2018-03 row loses its header to the new row, while the
        // headers of 2017 stay on 2017-12.
        adapter.setData(rows);
        String[] refreshed = {
                "2018年|4月积分|审核中|#F57C00",
                "-|3月积分|已结款|#999999",
                "-|1月积分|审核中|#F57C00",
                "2017年|12月积分|已结款|#999999",
                "-|11月积分|未结款|#F57C00"};
        for (int i = 0; i < refreshed.length; i++) {
            assertEquals(refreshed[i], bind(adapter, holder, i));
        }
    }
}
