/*
 * Search bar view that inflates an edit box, a delete icon and a cancel label, and reports user
 * actions to one OnSearchListener. Pressing the keyboard's search action passes the trimmed text
 * to onSearch and hides the keyboard through the Activity given with the listener. The delete icon
 * empties the box and then calls onClear, while cancel calls onCancel before emptying it. The
 * listener and the Activity are both optional, so each callback path checks them for null.
 */
package com.cylenex.spkitty.treasure.View;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.util.TextInputHelper;

public class SearchDataView extends LinearLayout {

    private Context context;
    private EditText messageEdit;
    private OnSearchListener listener;
    private TextView cancelView;
    private ImageView deleteView;
    /**
     * Used only to hide the soft keyboard after a search, and may be null.
     */
    private Activity activity;

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    if (listener != null) {
                        // The text is trimmed, so input of only spaces arrives as an empty string.
                        listener.onSearch(messageEdit.getText().toString().trim());
                    }
                    if (activity != null) {
                        TextInputHelper.hideKeyboard(activity);
                    }
                    break;
            }
            // Returning false leaves the action to the TextView's own default handling.
            return false;
        }
    };

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_delete:
                    // The box is emptied before onClear, so a listener that calls getMessage there
                    // gets "".
                    messageEdit.setText("");
                    if (listener != null) {
                        listener.onClear();
                    }
                    break;
                case R.id.tv_cancel:
                    // onCancel runs while the text is still in the box, so the listener can still
                    // read it with getMessage before it is cleared.
                    if (listener != null) {
                        listener.onCancel();
                    }
                    messageEdit.setText("");
                    break;
            }
        }
    };


    public SearchDataView(Context context) {
        super(context);
        initView(context);
    }

    public SearchDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = inflate(this.context, R.layout.search_data_view, this);
        messageEdit = view.findViewById(R.id.edt_message);
        TextInputHelper.bindInvalidCharFilter(messageEdit);
        cancelView = view.findViewById(R.id.tv_cancel);
        deleteView = view.findViewById(R.id.img_delete);
        deleteView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        messageEdit.setOnEditorActionListener(editorActionListener);
    }


    /**
     * Replaces any earlier listener. The activity is needed only for hiding the keyboard.
     */
    public void setOnSearchListener(OnSearchListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Returns the raw text without trimming, unlike the value passed to onSearch.
     */
    public String getMessage() {
        return messageEdit.getText().toString();
    }

    public void setMessage(String message) {
        messageEdit.setText(message);
    }

    public interface OnSearchListener {
        void onSearch(String value);

        void onClear();

        void onCancel();
    }
}
