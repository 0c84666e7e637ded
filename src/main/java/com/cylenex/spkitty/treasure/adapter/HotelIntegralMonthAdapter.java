/*
 * Adapter for a hotel manager's monthly profit list. Each row shows the bill month as year and
 * month, the bill status, the hotel's benefit ratio with a percent sign and the amount due with a
 * leading plus. Tapping a row sends only its position to the inherited item listener. It shares
 * its item layout and view ids with AgencyIntegralMonthAdapter but reads different entity fields.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.HotelManagerIntergralListEntity;
import com.cylenex.spkitty.treasure.R;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.Calendar;

/***
 * 酒店经理积分(月分类)
 */
public class HotelIntegralMonthAdapter extends BaseRecyclerAdapter<HotelIntegralMonthAdapter.IntegralMonthHolder, HotelManagerIntergralListEntity.DataBean.ListBean> {

    public HotelIntegralMonthAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        IntegralMonthHolder monthHolder = (IntegralMonthHolder) holder;
        final HotelManagerIntergralListEntity.DataBean.ListBean obj = getItem(position);
        monthHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The item argument is null, so the receiver must look the row up by position.
                    onItemClickListener.onItemClick(position, null);
                }
            }
        });
        Calendar calendar = Calendar.getInstance();
        // Calendar.setTime needs a Date, so every item's bill month time must be non-null.
        calendar.setTime(obj.getBillMonthTime());
        // MONTH counts from 0, so 0 is shown as 1月 and 11 as 12月.
        monthHolder.timeView.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        monthHolder.statusView.setText(obj.getBillStatus());
        monthHolder.ratioView.setText(obj.getHotelBenefitRatio() + "%");
        // The amount due gets a leading plus, so 30 is shown as +30.
        monthHolder.amountView.setText("+" + obj.getShouldProfit());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IntegralMonthHolder(inflater.inflate(R.layout.item_hotel_intergral_month_detail_adapter_layout, parent, false));
    }


    /**
     * Holds the time, status, ratio and amount views and the clickable row container.
     */
    public class IntegralMonthHolder extends RecyclerView.ViewHolder {

        //收益时间
        private TextView timeView;

        //结算状态
        private TextView statusView;

        //分润比例
        private TextView ratioView;

        //应结算金额
        private TextView amountView;

        //条目
        private RelativeLayout itemLayout;

        public IntegralMonthHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            statusView = itemView.findViewById(R.id.tv_status);
            ratioView = itemView.findViewById(R.id.tv_jifen_bili);
            amountView = itemView.findViewById(R.id.tv_amoney);
            itemLayout = itemView.findViewById(R.id.line_item_intengral);
        }
    }
}
