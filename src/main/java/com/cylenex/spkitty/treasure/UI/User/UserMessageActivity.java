/*
 * Shows the cached user's gender, phone, real name and identity number, and routes edits. The
 * phone row opens SetUserPhoneActivity. The name and identity rows open SetUserMessageActivity
 * with the matching "type" and the current text as "message". The gender row opens a bottom popup
 * that updates gender in place. One clickListener serves both the rows and the popup's three
 * buttons. Changes made in the child screens come back as UserEntity.DataBean events, which
 * OnUserMessage handles on the main thread between registration in initEvent and unregistration in
 * onDestroy.
 */
package com.cylenex.spkitty.treasure.UI.User;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.EntityRetrofit.UserMessage;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.cylenex.spkitty.treasure.util.TextInputHelper;
import com.cylenex.spkitty.treasure.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料
 */

public class UserMessageActivity extends BaseActivity {

    private TextView sexText;
    private TextView phoneText;
    private TextView nameText;
    private TextView identityText;

    private LinearLayout phoneLayout;
    private LinearLayout sexLayout;
    private LinearLayout nameLayout;
    private LinearLayout identityLayout;

    private PopupWindow sexPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("个人信息");
        sexText = findView(R.id.tv_user_sex);
        phoneText = findView(R.id.tv_user_phone);
        nameText = findView(R.id.tv_user_name);
        identityText = findView(R.id.tv_user_sfz);
        phoneLayout = findView(R.id.line_user_phone);
        sexLayout = findView(R.id.line_user_sex);
        nameLayout = findView(R.id.line_user_name);
        identityLayout = findView(R.id.line_user_sfz);
        agencyApi = new AgencyApi();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        sexLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        nameLayout.setOnClickListener(clickListener);
        identityLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // The labels are filled once from the cache. Later changes arrive through OnUserMessage
        // or, for gender, through updateGender.
        UserEntity.DataBean user = PrefsStore.getUser();
        sexText.setText(user.getGender());
        phoneText.setText(user.getPhone());
        nameText.setText(user.getRealName());
        identityText.setText(user.getIdentityId());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup's button ids share this switch with the row ids, because showSexPopup
            // attaches the same listener to them.
            switch (v.getId()) {
                case R.id.tv_dialog_select_sex_cancle:
                    dismissSexPopup();
                    break;
                case R.id.line_user_phone:
                    startActivity(new Intent(activity, SetUserPhoneActivity.class));
                    break;
                case R.id.line_user_sfz:
                    // The "type" extra selects which field SetUserMessageActivity edits, and the
                    // trimmed label text prefills its input.
                    startActivity(new Intent(activity, SetUserMessageActivity.class).putExtra("type", "identity").putExtra("message", identityText.getText().toString().trim()));
                    break;
                case R.id.line_user_name:
                    startActivity(new Intent(activity, SetUserMessageActivity.class).putExtra("type", "name").putExtra("message", nameText.getText().toString().trim()));
                    break;
                case R.id.line_user_sex:
                    showSexPopup();
                    break;
                case R.id.tv_dialog_select_sex_nan:
                    // The popup closes right after the request is sent, without waiting for the
                    // reply.
                    updateGender("男");
                    dismissSexPopup();
                    break;
                case R.id.tv_dialog_select_sex_nv:
                    updateGender("女");
                    dismissSexPopup();
                    break;
                default:
                    break;
            }
        }
    };

    // 更换性别
    private void updateGender(final String gender) {
        // Choosing the gender already cached sends nothing. For example, with "男" stored, tapping
        // "男" only closes the popup.
        if (gender.equals(PrefsStore.getUser().getGender()))
            return;
        // The other fields are copied from the cache, so the request changes only the gender.
        UserMessage message = new UserMessage();
        message.setGender(gender);
        message.setRealName(PrefsStore.getUser().getRealName());
        message.setIdentityId(PrefsStore.getUser().getIdentityId());
        message.setPhone(PrefsStore.getUser().getPhone());
        agencyApi.updateUserInfo(message, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                super.onSuccess(entity);
                ToastUtil.show(entity.getMessage());
                // Only a 200 reply updates the cache and the label. onError below shows nothing,
                // so a failed request leaves the old gender on screen.
                if (entity.getCode() == 200) {
                    UserEntity.DataBean user = PrefsStore.getUser();
                    user.setGender(gender);
                    PrefsStore.saveUser(user);
                    // The label is set directly and nothing is posted on EventBus for the gender
                    // change.
                    sexText.setText(gender);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void showSexPopup() {
        TextInputHelper.hideKeyboard(activity);
        // This overlay is shown while the popup is open and hidden by the dismiss listener below.
        final View background = findView(R.id.view_background);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_user_sex, null);
        // true makes the popup focusable. The background drawable set next lets outside touches
        // dismiss it.
        sexPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sexPopup.setBackgroundDrawable(new ColorDrawable());

        sexPopup.setTouchable(true);
        sexPopup.setOutsideTouchable(true);
        sexPopup.setAnimationStyle(R.style.popwin_anim_style);
        // sexLayout only supplies the window to attach to; Gravity.BOTTOM with zero offsets places
        // the popup at the bottom of the window.
        sexPopup.showAtLocation(sexLayout, Gravity.BOTTOM, 0, 0);
        background.setVisibility(View.VISIBLE);
        // This runs for every way the popup closes (outside touch, cancel, or a gender choice), so
        // the overlay is always hidden again.
        sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                background.setVisibility(View.GONE);
            }
        });

        // These buttons live in the inflated popup layout, so they are looked up in contentView
        // rather than in the activity layout.
        TextView maleView = contentView.findViewById(R.id.tv_dialog_select_sex_nan);
        TextView femaleView = contentView.findViewById(R.id.tv_dialog_select_sex_nv);
        TextView cancelView = contentView.findViewById(R.id.tv_dialog_select_sex_cancle);
        maleView.setOnClickListener(clickListener);
        femaleView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    private void dismissSexPopup() {
        // sexPopup is null until the popup is first opened, and isShowing skips closing a popup
        // that is already closed.
        if (sexPopup != null && sexPopup.isShowing()) {
            sexPopup.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnUserMessage(UserEntity.DataBean user) {
        // Every one of phone, real name and identity must be non-null, or the whole event is
        // ignored. Gender is not read from the event; updateGender sets the gender label itself.
        if (user != null && user.getPhone() != null && user.getRealName() != null && user.getIdentityId() != null) {
            phoneText.setText(user.getPhone());
            nameText.setText(user.getRealName());
            identityText.setText(user.getIdentityId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering ends the subscription that initEvent started, so events posted after this
        // screen is gone do not reach it.
        EventBus.getDefault().unregister(this);
    }
}
