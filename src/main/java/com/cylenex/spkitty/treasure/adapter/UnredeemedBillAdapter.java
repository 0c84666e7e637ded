/*
 * Backs a ListView-style list of unredeemed integral bills through BaseListAdapter. Each row shows
 * a bill's profit amount and month and a check icon that reflects the bill's isSelect flag.
 * Selection state lives in the bill objects, so this adapter only displays it.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseListAdapter;
import com.cylenex.spkitty.treasure.Entity.UnredeemedIntegralBillEntity;
import com.cylenex.spkitty.treasure.R;

/**
 * 未兑换积分
 */
public class UnredeemedBillAdapter extends BaseListAdapter<UnredeemedIntegralBillEntity.DataBean.ListBean> {

    public UnredeemedBillAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        UnredeemedViewHolder holder;
        // A null convertView means no row is available for reuse. A new row is inflated and its
        // holder is stored as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kdhjf_adapter_layout, null);
            holder = new UnredeemedViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row brings back the holder stored when it was inflated, so findViewById
            // runs only once per row view.
            holder = (UnredeemedViewHolder) convertView.getTag();
        }

        UnredeemedIntegralBillEntity.DataBean.ListBean billBean = getItem(position);
        holder.numberText.setText(billBean.getAgUserProfit());
        holder.timeText.setText(billBean.getViewBillMonthTime());

        // Both branches set an image, so a reused row never keeps the previous bill's check state.
        if (billBean.isSelect()) {
            holder.selectImage.setImageResource(R.mipmap.icon_check_true);
        } else {
            holder.selectImage.setImageResource(R.mipmap.icon_check_flase);
        }

        return convertView;
    }

    private class UnredeemedViewHolder {
        private TextView timeText, numberText;
        private ImageView selectImage;

        /**
         * The holder only caches view references and keeps no reference to the bill it shows.
         */
        public UnredeemedViewHolder(View convertView) {
            timeText = convertView.findViewById(R.id.tv_time);
            numberText = convertView.findViewById(R.id.tv_number);
            selectImage = convertView.findViewById(R.id.img_select);
        }
    }
}
