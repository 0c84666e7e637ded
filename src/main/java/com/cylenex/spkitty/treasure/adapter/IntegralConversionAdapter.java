/*
 * Shows settlement records as a year-grouped list. For each row, onBindViewHolder derives the year
 * and month from the record's bill month. It then asks isFirstInYear whether the row starts a new
 * year, which depends only on the record one position above. The row shows either a year header or
 * a divider, plus the month label, a status coloured by its value, the withdrawn amount and the
 * record id.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.IntegralListEntity;
import com.cylenex.spkitty.treasure.R;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.Calendar;

/**
 * 积分转化 适配器
 */
public class IntegralConversionAdapter extends BaseRecyclerAdapter<IntegralConversionAdapter.IntegralViewHolder, IntegralListEntity.DataBean.ListBean> {
    public IntegralConversionAdapter(Context context) {
        super(context);
    }

    /**
     * 分组布局实现
     *
     * @return 该位置是否显示年份标题
     */
    private boolean isFirstInYear(int year, int position) {
        // Position 0 always shows a header. Otherwise a row shows one when the row above it falls
        // in another year, whatever order the rows are bound in and however the data changed.
        // Example: positions 0 and 1 fall in one year and 2 and 3 in the next. Headers go at 0
        // and 2, and dividers at 1 and 3.
        if (position == 0) {
            return true;
        }
        // Calendar.getInstance uses the device's default time zone, so the year compared here
        // matches the one computed in onBindViewHolder for the same date.
        Calendar calendar = Calendar.getInstance();
        // The previous record is read from the adapter's data at call time, so the result follows
        // the current list contents rather than any order in which rows were bound.
        calendar.setTime(getItem(position - 1).getBillMonthTime());
        return calendar.get(Calendar.YEAR) != year;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IntegralViewHolder(inflater.inflate(R.layout.item_integral_conversion_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IntegralViewHolder integralViewHolder = (IntegralViewHolder) holder;
        // Both views are reset to GONE before the header decision, because recycled holders keep
        // visibility from earlier rows. Without the reset, a reused row could show a header and a
        // divider together.
        integralViewHolder.dividerView.setVisibility(View.GONE);
        integralViewHolder.yearLayout.setVisibility(View.GONE);

        IntegralListEntity.DataBean.ListBean integralBean = getItem(position);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(integralBean.getBillMonthTime());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January yields 0 + 1 = 1 and the label reads "1月积分".
        int month = calendar.get(Calendar.MONTH) + 1;

        // 如果是布局开头,或上一行属于另一年份,则显示title
        if (isFirstInYear(year, position)) {
            integralViewHolder.yearLayout.setVisibility(View.VISIBLE);
            integralViewHolder.yearText.setText(year + "年");
        } else {
            // 如果不显示title,则显示分割线
            integralViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        integralViewHolder.monthText.setText(month + "月积分");
        integralViewHolder.statusText.setText(integralBean.getApproveStatus());
        // Calling equals on the literal means a null status takes the else branch instead of
        // throwing. Only the exact text "已结款" gets the tv_status_false colour.
        if ("已结款".equals(integralBean.getApproveStatus())) {
            integralViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.tv_status_false));
        } else {
            integralViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.tv_status_true));
        }
        // Concatenating with "" gives setText a CharSequence, so a numeric amount is shown as text
        // rather than passed to the setText(int) resource overload.
        integralViewHolder.moneyText.setText("" + integralBean.getWithdrawMoney());
        integralViewHolder.numberText.setText(integralBean.getId());
    }

    class IntegralViewHolder extends RecyclerView.ViewHolder {
        private TextView yearText, monthText, moneyText, numberText, statusText;
        private View dividerView;
        private LinearLayout yearLayout;

        /**
         * All views are found once here, and binding then only toggles their visibility and text.
         */
        public IntegralViewHolder(View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.tv_item_jifen_year);
            monthText = itemView.findViewById(R.id.tv_item_jifen_month);
            moneyText = itemView.findViewById(R.id.tv_item_jifen_money);
            numberText = itemView.findViewById(R.id.tv_item_jifen_number);
            statusText = itemView.findViewById(R.id.tv_item_jifen_status);
            dividerView = itemView.findViewById(R.id.view_item_jifen_fgx);
            yearLayout = itemView.findViewById(R.id.line_item_jifen_year);
        }
    }
}
