/*
 * ListView adapter that shows each rule string in an AlignTextView row, built on BaseListAdapter's
 * data list and inflater.
 */
package com.cylenex.spkitty.treasure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylenex.spkitty.treasure.Base.BaseListAdapter;
import com.cylenex.spkitty.treasure.R;

import me.codeboy.android.aligntextview.AlignTextView;

/**
 * 规则适配器
 */
public class RegulationAdapter extends BaseListAdapter<String> {

    public RegulationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        RegulationViewHolder rv;
        // A row is inflated only when the list has none to recycle. Its holder is kept in the
        // view's tag, so later binds skip findViewById.
        if (view == null) {
            // With a null parent, the item layout's root layout attributes are not applied, so the
            // list gives the row its default size.
            view = inflater.inflate(R.layout.item_regulation_adapter, null);
            rv = new RegulationViewHolder(view);
            view.setTag(rv);
        } else {
            rv = (RegulationViewHolder) view.getTag();
        }
        rv.nameView.setText(getItem(position));
        return view;
    }

    private class RegulationViewHolder {

        private AlignTextView nameView;

        public RegulationViewHolder(View view) {
            nameView = view.findViewById(R.id.tv_item_regulation_name);

        }
    }
}
