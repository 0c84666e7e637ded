/*
 * RecyclerView adapter for the daily profit lines of a settled agency. Each row shows the
 * formatted bill day and the agent's profit with a leading plus sign. Items come from
 * BaseRecyclerAdapter's data through getItem, and every row is inflated from the same day-detail
 * layout.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.HotelAgencyIntergralListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.util.DateUtils;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

/**
 * 入驻代理利润每日明细
 */
public class AgencyIntegralDayAdapter extends BaseRecyclerAdapter<AgencyIntegralDayAdapter.AgencyIntegralDayHolder, HotelAgencyIntergralListEntity.DataBean.ListBean> {

    public AgencyIntegralDayAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only AgencyIntegralDayHolder.
        AgencyIntegralDayHolder dayHolder = (AgencyIntegralDayHolder) holder;
        HotelAgencyIntergralListEntity.DataBean.ListBean obj = getItem(position);
        dayHolder.timeView.setText(DateUtils.formatDate(obj.getBillDayTime()));
        // The plus sign is put in front of whatever the getter returns, so a profit of 12.5 is
        // shown as +12.5.
        dayHolder.numberView.setText("+" + obj.getAgUserProfit());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AgencyIntegralDayHolder(inflater.inflate(R.layout.item_hotel_intergral_day_detail_adapter_layout, parent, false));
    }

    /**
     * Keeps the two text views found once per inflated row, so binding skips findViewById.
     */
    public class AgencyIntegralDayHolder extends RecyclerView.ViewHolder {

        //时间
        private TextView timeView;
        //数量
        private TextView numberView;

        public AgencyIntegralDayHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            numberView = itemView.findViewById(R.id.tv_number);
        }
    }
}
