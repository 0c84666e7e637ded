/*
 * Chart marker that shows the highlighted entry's Y value followed by 元 in the tvContent text
 * view, placed so its bottom center sits on the touched point.
 */
package com.cylenex.spkitty.treasure.View;

import android.content.Context;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 添加在气泡上面的标签
 */
public class ChartMarkerView extends MarkerView{


    private TextView contentView;

    //设置标签中心
    private MPPointF offset;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public MPPointF getOffset() {
        // The offset is worked out once and cached, so it uses the width and height the marker has
        // at the first call. A marker 80 wide and 40 high gets (-40, -40).
        if (offset == null) {
            offset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return offset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Text is set before super.refreshContent, which measures and lays out the marker for the
        // new content.
        contentView.setText(e.getY() + "元");
        super.refreshContent(e, highlight);
    }

}
