/*
 * Personal-centre screen. It shows the stored user's phone and opens the message, bank card and
 * password screens. It can also phone the firm after a permission check and a confirm dialog, or
 * log out. The fragment registers with EventBus in initView and unregisters in onDestroy, so
 * OnUserMessage can update the phone whenever a UserEntity.DataBean is posted. confirmCall is
 * reached either from requestPermission's callback or, after the system prompt, from
 * onRequestPermissionsResult. Both routes show the same dialog.
 */
package com.cylenex.spkitty.treasure.UI.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseFragment;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.User.MyBankCardActivity;
import com.cylenex.spkitty.treasure.UI.User.SetPasswordActivity;
import com.cylenex.spkitty.treasure.UI.User.UserMessageActivity;
import com.cylenex.spkitty.treasure.UI.home.LoginActivity;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.HintDialog;
import com.cylenex.spkitty.treasure.util.PermissionUtil;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:个人中心
 */
public class UserFragment extends BaseFragment {

    private LinearLayout messageLayout, bankCardLayout, setPasswordLayout, contactLayout, logoutLayout;
    private TextView userPhoneText, firmPhoneText;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("个人中心");

        messageLayout = findView(R.id.line_user_message);
        bankCardLayout = findView(R.id.line_user_yhk);
        setPasswordLayout = findView(R.id.line_user_setpwd);
        contactLayout = findView(R.id.line_user_lxwm);
        logoutLayout = findView(R.id.line_user_logout);
        userPhoneText = findView(R.id.tv_user_number);
        firmPhoneText = findView(R.id.tv_firm_phone);

        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        agencyApi = new AgencyApi();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        messageLayout.setOnClickListener(clickListener);
        bankCardLayout.setOnClickListener(clickListener);
        setPasswordLayout.setOnClickListener(clickListener);
        contactLayout.setOnClickListener(clickListener);
        logoutLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // If the stored phone is null, the text the layout supplies stays on screen.
        if (PrefsStore.getUser().getPhone() != null) {
            userPhoneText.setText(PrefsStore.getUser().getPhone());
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.line_user_message:
                    startActivity(new Intent(hostActivity, UserMessageActivity.class));
                    break;
                case R.id.line_user_yhk:
                    startActivity(new Intent(hostActivity, MyBankCardActivity.class));
                    break;
                case R.id.line_user_setpwd:
                    startActivity(new Intent(hostActivity, SetPasswordActivity.class));
                    break;
                case R.id.line_user_lxwm:
                    // ACTION_CALL in confirmCall needs CALL_PHONE, so the dialog is only shown
                    // once the permission is granted.
                    PermissionUtil.requestPermission(hostActivity, PermissionUtil.CALL_PHONE, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            confirmCall();
                        }
                    });
                    break;
                case R.id.line_user_logout:
                    confirmLogout();
                    break;
            }
        }
    };

    private void confirmCall() {
        HintDialog.showHint(hostActivity);
        HintDialog.setTitle("提示");
        // The number is taken from firmPhoneText as shown on screen, trimmed, both for this prompt
        // and when dialling.
        HintDialog.setContent("确定拨打电话:" + firmPhoneText.getText().toString().trim() + "吗？");
        HintDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL dials straight away without opening the dialer, which is why the
                // confirm dialog comes first.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + firmPhoneText.getText().toString().trim()));
                startActivity(intent);
                HintDialog.dismissHint();
            }
        });

    }

    private void confirmLogout() {
        HintDialog.showHint(hostActivity);
        HintDialog.setTitle("提示");
        HintDialog.setContent("您确定要退出当前账号吗？");
        HintDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout request is fired without waiting for it. The token is cleared and the
                // login screen opened at once, so a failed server logout still ends the local
                // session.
                sendLogout();
                PrefsStore.saveToken("");
                startActivity(new Intent(hostActivity, LoginActivity.class));
                // Finishing the host activity keeps Back from returning to this logged-out screen.
                getActivity().finish();
            }
        });
    }

    private void sendLogout() {
        agencyApi.logout(new ErrorHandlingSubscriber() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(String apiResText) {

            }
        });
    }

    /**
     * MAIN thread mode delivers events on the UI thread whatever thread posted them, so the
     * TextView can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnUserMessage(UserEntity.DataBean entityEvent) {
        if (entityEvent != null && entityEvent.getPhone() != null) {
            userPhoneText.setText(entityEvent.getPhone());
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Receives the result of the system permission prompt; a granted CALL_PHONE leads to the
        // same confirm dialog as the direct path.
        PermissionUtil.handlePermissionResult(hostActivity, requestCode, permissions, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case PermissionUtil.CALL_PHONE:
                        confirmCall();
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
