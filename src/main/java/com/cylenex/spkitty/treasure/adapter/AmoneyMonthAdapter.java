/*
 * Adapter for monthly income rows, each of which can expand into a nested list of that month's
 * daily rows. Binding builds a fresh AmoneyDayAdapter over the item's day list and hosts it in the
 * row's PullRecyclerView. The item's isShow flag chooses whether that nested list is visible and
 * which arrow image is shown. Taps on a month's amount area go to the outer listener with position
 * and item. Taps on a day row are handled here by flipping that day's isShow flag and refreshing
 * the nested list.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.HotelManagerAmoneyMonthListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.util.DateUtils;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;

import java.util.Calendar;

/**
 * 月收益适配器
 */
public class AmoneyMonthAdapter extends BaseRecyclerAdapter<AmoneyMonthAdapter.AmoneyMonthHolder, HotelManagerAmoneyMonthListEntity.DataBean.ListBean> {


    public AmoneyMonthAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AmoneyMonthHolder monthHolder = (AmoneyMonthHolder) holder;
        // Reset to hidden on each bind; the isShow check at the end sets the final visibility.
        monthHolder.dayListView.setVisibility(View.GONE);
        final HotelManagerAmoneyMonthListEntity.DataBean.ListBean obj = getItem(position);
        // An item without a bill month falls back to its formatted order date and hides the arrow.
        // The later isShow check changes only the arrow's image, not its visibility.
        if (obj.getBillMonthTime() == null) {
            monthHolder.timeView.setText(DateUtils.formatDate(obj.getOrderTime()));
            monthHolder.arrowView.setVisibility(View.GONE);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(obj.getBillMonthTime());
            // MONTH is counted from 0, hence the +1: MONTH 11 is shown as 12月.
            monthHolder.timeView.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
            monthHolder.arrowView.setVisibility(View.VISIBLE);
        }
        monthHolder.numberView.setText("+" + obj.getRealTotalPrice());
        monthHolder.amountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, obj);
                }
            }
        });
        // A new day adapter is made on every bind, so no day state carries over between recycled
        // month rows. The expanded state lives in the day items' own isShow flags.
        final AmoneyDayAdapter dayAdapter = new AmoneyDayAdapter(context);
        dayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // This position is the day row's index in the nested list and hides the month
                // position. Flipping isShow and then refreshing makes AmoneyDayAdapter show or
                // hide that day's detail section.
                dayAdapter.getItem(position).setShow(!dayAdapter.getItem(position).isShow());
                monthHolder.dayListView.notifyDataChanged();
            }
        });
        // The data is set before the adapter is attached, so the nested list first lays out with
        // the full day list.
        dayAdapter.setData(obj.getDayListEntities());
        // Vertical and not reversed, so days stack top to bottom under their month.
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        monthHolder.dayListView.setLayoutManager(llm);
        monthHolder.dayListView.setAdapter(dayAdapter);
        // This adapter only reads the month's isShow and never flips it.
        if (obj.isShow()) {
            monthHolder.dayListView.setVisibility(View.VISIBLE);
            monthHolder.arrowView.setImageResource(R.mipmap.img_back_bottom);
        } else {
            monthHolder.dayListView.setVisibility(View.GONE);
            monthHolder.arrowView.setImageResource(R.mipmap.back_right_icon);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AmoneyMonthHolder(inflater.inflate(R.layout.item_hotel_amoney_month_detail_adapter_layout, parent, false));
    }

    public class AmoneyMonthHolder extends RecyclerView.ViewHolder {


        //时间
        private TextView timeView;
        //数量
        private TextView numberView;

        //图标
        private ImageView arrowView;

        //收益
        private LinearLayout amountLayout;

        //日收益列表
        private PullRecyclerView dayListView;

        public AmoneyMonthHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            numberView = itemView.findViewById(R.id.tv_number);
            arrowView = itemView.findViewById(R.id.imgbackri);
            amountLayout = itemView.findViewById(R.id.line_hotel_amoney);
            dayListView = itemView.findViewById(R.id.pull_hotel_amoney);
        }
    }
}
