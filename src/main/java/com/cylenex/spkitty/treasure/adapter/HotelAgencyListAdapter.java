/*
 * Adapter that lists the hotels under an agency, one row per hotel with its firm name and its
 * benefit ratio followed by a percent sign. Tapping a row passes its position and the item at that
 * position to the listener inherited from BaseRecyclerAdapter. Every row uses the same holder and
 * layout.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.HotelAgencyListEntity;
import com.cylenex.spkitty.treasure.R;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

/**
 * 酒店经理分润列表（入驻代理）
 */
public class HotelAgencyListAdapter extends BaseRecyclerAdapter<HotelAgencyListAdapter.HotelAgencyViewHolder, HotelAgencyListEntity.DataBean.ListBean> {


    public HotelAgencyListAdapter(Context context) {
        super(context);
    }


    /**
     * Only defers to the base class. onCreateViewHolder ignores the type and always builds the
     * same holder.
     */
    @Override
    public int getItemViewType(int viewtype) {
        return super.getItemViewType(viewtype);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HotelAgencyViewHolder hotelHolder = (HotelAgencyViewHolder)holder;
        HotelAgencyListEntity.DataBean.ListBean obj = getItem(position);
        hotelHolder.numberView.setText(obj.getBenefitRatio() + "%");
        hotelHolder.nameView.setText(obj.getFirmName());
        hotelHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getItem runs at click time with the position captured at bind time. Unlike
                    // the month adapters, this passes the item itself rather than null.
                    onItemClickListener.onItemClick(position, getItem(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotelAgencyViewHolder(inflater.inflate(R.layout.item_agency_hotel_adapter_layout, parent, false));
    }

    /**
     * Holds the name and ratio views and the clickable row container, found once per inflated
     * view.
     */
    class HotelAgencyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        //利润比例
        private TextView numberView;

        private LinearLayout itemLayout;

        public HotelAgencyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_hotel_name);
            numberView = itemView.findViewById(R.id.tv_item_hotel_number);
            itemLayout = itemView.findViewById(R.id.line_item_hotel_layoout);
        }
    }
}
