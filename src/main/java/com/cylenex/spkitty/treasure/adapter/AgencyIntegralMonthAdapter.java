/*
 * Adapter for an agency's monthly profit list. Each row shows the bill month as year and month,
 * the approval status, the profit with a leading plus and the benefit ratio with a percent sign.
 * Tapping a row reports only its position to the listener inherited from BaseRecyclerAdapter. It
 * uses the same item layout and view ids as HotelIntegralMonthAdapter but reads different entity
 * fields.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.HotelAgencyIntergralListEntity;
import com.cylenex.spkitty.treasure.R;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.Calendar;

/**
 * 入驻代理利润（月）
 */
public class AgencyIntegralMonthAdapter extends BaseRecyclerAdapter<AgencyIntegralMonthAdapter.AgencyIntegralMonthHolder, HotelAgencyIntergralListEntity.DataBean.ListBean> {

    public AgencyIntegralMonthAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        AgencyIntegralMonthHolder monthHolder = (AgencyIntegralMonthHolder) holder;
        HotelAgencyIntergralListEntity.DataBean.ListBean obj = getItem(position);
        // A new click listener is set on every bind so that it captures this row's position.
        monthHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The item argument is null, so the receiver has to look the row up by
                    // position.
                    onItemClickListener.onItemClick(position, null);
                }
            }
        });
        // Calendar.setTime needs a Date, so every item here must have a bill month time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(obj.getBillMonthTime());
        // Calendar.MONTH counts from 0, so one is added: a January bill gives MONTH 0 and is shown
        // as 1月, December gives 11 and shows 12月.
        monthHolder.timeView.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        monthHolder.statusView.setText(obj.getApproveStatus());
        //应结算金额
        monthHolder.amountView.setText("+" + obj.getAgUserProfit());
        //分润比例
        monthHolder.ratioView.setText(obj.getAgencyBenefitRatio() + "%");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AgencyIntegralMonthHolder(inflater.inflate(R.layout.item_hotel_intergral_month_detail_adapter_layout, parent, false));
    }


    /**
     * Holds the time, status, ratio and amount views and the clickable row container.
     */
    public class AgencyIntegralMonthHolder extends RecyclerView.ViewHolder {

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

        public AgencyIntegralMonthHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            statusView = itemView.findViewById(R.id.tv_status);
            ratioView = itemView.findViewById(R.id.tv_jifen_bili);
            amountView = itemView.findViewById(R.id.tv_amoney);
            itemLayout = itemView.findViewById(R.id.line_item_intengral);
        }
    }
}
