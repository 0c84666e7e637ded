/*
 * Binds daily hotel integral records into RecyclerView rows. Each row shows a formatted order time
 * and the profit with a leading plus sign, and hides the row's arrow image. A tap on the row's
 * amount area passes the position and record to the item click listener inherited from
 * BaseRecyclerAdapter, when one is set.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.HotelManagerIntergralListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.util.DateUtils;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

/**
 * 酒店明细 积分
 */
public class HotelManagerIntegralDayAdapter extends BaseRecyclerAdapter<HotelManagerIntegralDayAdapter.DayDetailViewHolder, HotelManagerIntergralListEntity.DataBean.ListBean> {

    public HotelManagerIntegralDayAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so RecyclerView, not the inflater, adds the row to the parent.
        return new DayDetailViewHolder(inflater.inflate(R.layout.item_hotel_intergral_day_detail_adapter_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates DayDetailViewHolder instances.
        DayDetailViewHolder dayViewHolder = (DayDetailViewHolder) viewHolder;
        HotelManagerIntergralListEntity.DataBean.ListBean listBean = getItem(position);
        dayViewHolder.timeText.setText(DateUtils.formatDate(listBean.getOrderTime()));
        // The image is hidden on every bind, so a recycled holder can never show it.
        dayViewHolder.imageBack.setVisibility(View.GONE);
        // String concatenation turns the profit into text, so 12 is shown as "+12".
        dayViewHolder.numberText.setText("+" + listBean.getShouldProfit());
        // The listener is reset on each bind and always reports the record currently bound to this
        // holder.
        dayViewHolder.amountLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, listBean);
                }
            }
        });
    }

    public class DayDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText, numberText;
        private ImageView imageBack;
        private LinearLayout amountLine;

        public DayDetailViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            numberText = itemView.findViewById(R.id.tv_number);
            // The image looked up here is the one hidden during binding.
            imageBack = itemView.findViewById(R.id.imgbackri);
            amountLine = itemView.findViewById(R.id.line_hotel_amoney);
        }
    }
}
