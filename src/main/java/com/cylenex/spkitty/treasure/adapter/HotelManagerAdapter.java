/*
 * Binds hotel sales records into RecyclerView rows. Each row shows the firm name, a sales amount,
 * a benefit ratio and a platform-fee ratio. Tapping a row passes its position and record to the
 * item click listener inherited from BaseRecyclerAdapter, when one is set.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.HotelManagerListEntity;
import com.cylenex.spkitty.treasure.R;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

/**
 * 酒店销售统计
 */
public class HotelManagerAdapter extends BaseRecyclerAdapter<HotelManagerAdapter.HotelViewHolder, HotelManagerListEntity.DataBean.ListBean> {
    public HotelManagerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false applies the item root's layout
        // parameters and leaves RecyclerView to attach the view itself.
        return new HotelViewHolder(inflater.inflate(R.layout.item_my_hotel_adapter_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HotelViewHolder instances.
        HotelViewHolder hotelViewHolder = (HotelViewHolder) viewHolder;
        HotelManagerListEntity.DataBean.ListBean listBean = getItem(position);
        // The listener is replaced on every bind, so a recycled holder reports the record it shows
        // now, not the one it first held.
        hotelViewHolder.hotelLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, listBean);
                }
            }
        });

        // Both ratios below are printed as received with a percent sign appended, so a fee ratio
        // of 5 shows as "手续费 5%".
        hotelViewHolder.nameText.setText(listBean.getFirmName());
        hotelViewHolder.amountText.setText(listBean.getYesTotalSaleMoney());
        //酒店销售提成比例
        hotelViewHolder.benefitText.setText(listBean.getHotelBenefitRatio() + "%");
        //平台手续费
        hotelViewHolder.serviceText.setText("手续费 " + listBean.getPlatformCutRatio() + "%");
    }


    class HotelViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, benefitText, serviceText, amountText;
        private LinearLayout hotelLine;

        public HotelViewHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder. The ids must exist in
            // item_my_hotel_adapter_layout, or findViewById returns null and the setText calls in
            // binding fail.
            nameText = itemView.findViewById(R.id.tv_hotel_name);
            benefitText = itemView.findViewById(R.id.tv_hotel_jifen);
            serviceText = itemView.findViewById(R.id.tv_hotel_service);
            amountText = itemView.findViewById(R.id.tv_hotel_amoney);
            hotelLine = itemView.findViewById(R.id.line_my_hotel);
        }
    }
}
