/*
 * Shows one shared, non-cancelable hint dialog built from a layout, which callers fill through
 * static setters. showHint must run first: it dismisses any earlier dialog, creates a new one and
 * stores its title, content and button views in static fields. setTitle, setContent and
 * setConfirmListener then update those views, and before showHint they do nothing. The cancel
 * button and dismissHint both close the current dialog.
 */
package com.cylenex.spkitty.treasure.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.R;

public class HintDialog {

    /**
     * These views belong to the most recently shown dialog and are replaced each time showHint
     * runs.
     */
    private static TextView confirmView;
    private static TextView cancelView;
    private static TextView titleView;
    private static TextView contentView;
    private static Dialog dialog;

    public static void dismissHint(){
        if (dialog !=null){
            dialog.dismiss();
        }
    }

    /**
     * Any failure while inflating or showing is printed and swallowed, leaving the static fields
     * set only as far as they got.
     */
    public static void showHint(Context context){
        if (dialog !=null){
            dialog.dismiss();
        }
        try {

            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_hint_user_layout, null);

            if (context == null) {
                return;
            }
            dialog = new AlertDialog.Builder(context).create();

            // The layout is placed into the window only after show() has run, replacing the
            // dialog's own content area.
            dialog.show();
            dialog.getWindow().setContentView(layout);
            // Back presses and outside taps do not close it; only the cancel view, dismissHint or
            // a later showHint do.
            dialog.setCancelable(false);
            titleView = layout.findViewById(R.id.tv_dialog_hint_message_title);
            contentView = layout.findViewById(R.id.tv_dialog_hint_message_content);
            cancelView = layout.findViewById(R.id.tv_dialog_hint_message_cancle);
            confirmView = layout.findViewById(R.id.tv_dialog_hint_message_confirm);

            // The click handler reads the static dialog field when clicked, so it dismisses
            // whichever dialog is current at that moment.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only after showHint has set confirmView; the listener does not dismiss the
     * dialog by itself.
     */
    public static void setConfirmListener(View.OnClickListener listener) {
        if (confirmView != null) {
            confirmView.setOnClickListener(listener);
        }
    }

    /**
     * A null or empty title hides the view instead of leaving a blank row.
     */
    public  static void setTitle(String title) {
        if (titleView != null) {
            if (title != null && title.length() > 0) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    public  static void setContent(String content) {
        if (contentView != null) {
            if (content != null && content.length() > 0) {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }
}
