/*
 * Filter header item that pairs a label with a sort-direction state. Callers set the label with
 * setName and drive the look through setScreeningStatus. That method stores the state and swaps
 * the trailing icon, the text color and the divider's visibility, and getStatus reads the state
 * back. Each constructor inflates the layout first, so the child views exist before any setter
 * runs.
 */
package com.cylenex.spkitty.treasure.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.R;

/**
 * 带有筛选功能的TextView
 */
public class ScreeningView extends LinearLayout {

    private Context context;

    private TextView nameView;
    private View dividerView;

    /**
     * 当前状态。0，未选中。1，向上。2，向下
     */
    private int status = 0;

    public ScreeningView(Context context) {
        super(context);
        initView(context);
    }

    public ScreeningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScreeningView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Puts iconId at the right end of the label and sets the text to colorId. Every handled state
     * goes through here.
     */
    private void applyIconAndColor(int iconId, int colorId) {
        Drawable icon = getResources().getDrawable(iconId);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // width and height first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        nameView.setCompoundDrawables(null, null, icon, null);
        nameView.setTextColor(context.getResources().getColor(colorId));
    }


    private void initView(Context context) {
        this.context = context;
        // Passing this view as the root attaches the layout's children directly under this
        // LinearLayout. The returned view is this view itself.
        View view = inflate(this.context, R.layout.screening_view, this);
        nameView = view.findViewById(R.id.tvName);
        dividerView = view.findViewById(R.id.line_fgx);
    }

    public int getStatus() {
        return status;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * With 0 the cancel icon shows in the unselected color and the divider is hidden. With 1 or 2
     * the up or down icon shows in the highlight color and the divider is visible. Any other value
     * is stored but leaves the current look as it was.
     */
    public void setScreeningStatus(int status) {
        this.status = status;
        switch (status) {
            case 0:
                applyIconAndColor(R.mipmap.icon_conditions_cancel, R.color.tv_hotel_nuselect);
                // INVISIBLE keeps the divider's space, so the view's size stays the same across
                // states.
                dividerView.setVisibility(INVISIBLE);
                break;
            case 1:
                applyIconAndColor(R.mipmap.icon_conditions_top, R.color.homeColor);
                dividerView.setVisibility(VISIBLE);
                break;
            case 2:
                applyIconAndColor(R.mipmap.icon_conditions_bottom, R.color.homeColor);
                dividerView.setVisibility(VISIBLE);
                break;

        }
    }
}
