/*
 * Adapter for daily income rows that can be expanded in place. Each row shows the order date and
 * total. Below that sits a detail section that splits the total into self-operated and platform
 * goods. The item's isShow flag decides whether the detail section or a plain divider is shown,
 * and which arrow icon is used. Tapping the amount area only reports the position and item, so the
 * owner flips the flag and refreshes, as AmoneyMonthAdapter does.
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

import com.cylenex.spkitty.treasure.Entity.HotelManagerAmoneyDayListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.util.DateUtils;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

/**
 * 日收益适配器
 */
public class AmoneyDayAdapter extends BaseRecyclerAdapter<AmoneyDayAdapter.AmoneyDayHolder, HotelManagerAmoneyDayListEntity.DataBean.ListBean> {

    public AmoneyDayAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AmoneyDayHolder dayHolder = (AmoneyDayHolder) holder;
        final HotelManagerAmoneyDayListEntity.DataBean.ListBean obj = getItem(position);
        // Both branches set every affected view. This matters because a recycled holder keeps the
        // visibility and icon left by the item it showed before.
        if (obj.isShow()) {
            dayHolder.specLayout.setVisibility(View.VISIBLE);
            dayHolder.dividerView.setVisibility(View.GONE);
            dayHolder.imageView.setImageResource(R.mipmap.img_back_bottom);
        } else {
            dayHolder.specLayout.setVisibility(View.GONE);
            dayHolder.dividerView.setVisibility(View.VISIBLE);
            dayHolder.imageView.setImageResource(R.mipmap.back_right_icon);
        }
        // The listener is rebuilt on each bind to capture this position and item. This adapter
        // never changes isShow itself.
        dayHolder.amountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, obj);
                }
            }
        });
        dayHolder.timeView.setText(DateUtils.formatDate(obj.getOrderTime()));
        // Each amount is shown with a leading plus. The two split figures are read through
        // getDoubleProfit and its firm and platform parts, so these must be non-null for every
        // item or binding throws.
        dayHolder.numberView.setText("+" + obj.getRealTotalPrice());
        //自营商品
        dayHolder.selfSaleView.setText("+" + obj.getDoubleProfit().getFirmSale().getRealTotalPrice());
        //平台商品
        dayHolder.platformSaleView.setText("+" + obj.getDoubleProfit().getPlatFormSale().getRealTotalPrice());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AmoneyDayHolder(inflater.inflate(R.layout.item_hotel_amoney_day_detail_adapter_layout, parent, false));
    }

    /**
     * Holds the row's text views, its arrow, the clickable amount area, the detail section and the
     * divider.
     */
    public class AmoneyDayHolder extends RecyclerView.ViewHolder {

        //时间
        private TextView timeView;
        //数量
        private TextView numberView;

        //平台商品
        private TextView platformSaleView;

        //自营商品
        private TextView selfSaleView;

        //图标
        private ImageView imageView;

        /**
         * Area whose clicks are reported to the item listener.
         */
        private LinearLayout amountLayout;

        /**
         * Detail section with the self-operated and platform amounts, shown only while isShow is
         * true.
         */
        private LinearLayout specLayout;

        /**
         * Divider shown in place of the detail section while the row is collapsed.
         */
        private View dividerView;

        public AmoneyDayHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            numberView = itemView.findViewById(R.id.tv_number);
            platformSaleView = itemView.findViewById(R.id.tv_number_ptsp);
            selfSaleView = itemView.findViewById(R.id.tv_number_zysp);
            imageView = itemView.findViewById(R.id.imgbackri);
            amountLayout = itemView.findViewById(R.id.line_hotel_amoney_amoney);
            specLayout = itemView.findViewById(R.id.line_hotel_amoney_spxx);
            dividerView = itemView.findViewById(R.id.line_hotel_amoney_fgx);
        }
    }
}
