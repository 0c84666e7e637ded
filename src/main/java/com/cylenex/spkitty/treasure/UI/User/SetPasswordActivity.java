/*
 * Changes the password using an SMS code sent to the stored user's phone. sendCaptcha checks the
 * phone, requests a code, and on code 200 disables the send button and starts a 60-second
 * countdown. A background thread writes countdown and posts the string "updata";
 * OnMessageEntityEventUI picks it up on the main thread and shows the seconds on the button until
 * 0 re-enables it. submitPassword checks the phone, code and password length before calling
 * resetPassword, and closes the screen on success. EventBus registration happens in initEvent and
 * is undone in onDestroy.
 */
package com.cylenex.spkitty.treasure.UI.User;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.retrofit.rx.client.util.LoadingDialog;
import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PhoneUtil;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.cylenex.spkitty.treasure.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:修改密码
 */
public class SetPasswordActivity extends BaseActivity {

    private TextView sendCodeButton, confirmButton, phoneText;
    private EditText codeEdit, passwordEdit;
    private ImageView showPasswordImage;
    /**
     * Written by the countdown thread and read by OnMessageEntityEventUI each time a tick arrives.
     */
    private int countdown;
    /**
     * False means the password field is masked; togglePasswordVisible flips it along with the
     * field's transformation and icon.
     */
    private Boolean passwordVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("修改密码");
        sendCodeButton = findView(R.id.tv_pwd_yzm);
        confirmButton = findView(R.id.tv_pwd_confirm);
        phoneText = findView(R.id.edt_pwd_phone);
        codeEdit = findView(R.id.edt_pwd_yzm);
        passwordEdit = findView(R.id.edt_pwd_pwd);
        showPasswordImage = findView(R.id.img_pwd_show);


        // Any String posted on the default bus reaches OnMessageEntityEventUI, which is why that
        // handler checks for "updata".
        EventBus.getDefault().register(this);
        agencyApi = new AgencyApi();
        // Both requests send the phone read from this field, not from PrefsStore directly.
        phoneText.setText(PrefsStore.getUser().getPhone());

    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        confirmButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        showPasswordImage.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_pwd_yzm:
                    sendCaptcha();
                    break;
                case R.id.img_pwd_show:
                    togglePasswordVisible();
                    break;
                case R.id.tv_pwd_confirm:
                    submitPassword();
                    break;
            }
        }
    };

    /**
     * Posts one tick per second from startCount down to 0 inclusive, until this screen is
     * destroyed. For example, 60 gives 61 ticks over about a minute. Posting from this thread is
     * fine because the subscriber runs on MAIN.
     */
    private void startCountdown(final int startCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = startCount; i >= 0 && !isDestroyed(); i--) {
                    // countdown is set before each post, so the subscriber sees this tick's value.
                    countdown = i;
                    EventBus.getDefault().post("updata");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void sendCaptcha() {
        // The empty check comes before the format check so that an empty field gets its own
        // message.
        if (phoneText.getText().toString().length() == 0) {
            ToastUtil.show("请先输入手机号");
            return;
        }
        if (!PhoneUtil.isPhoneNumber(phoneText.getText().toString())) {
            ToastUtil.show("手机号格式不正确");
            return;
        }
        // Dismissed in onComplete below.
        LoadingDialog.show(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneText.getText().toString().trim());
        agencyApi.getCaptcha(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onComplete() {
                super.onComplete();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity response) {
                super.onSuccess(response);
                ToastUtil.show(response.getMessage());
                // The server message is shown for every code, but only 200 starts the countdown.
                // Disabling the button prevents another request until the countdown reaches 0.
                if (response.getCode() == 200) {
                    sendCodeButton.setClickable(false);
                    startCountdown(60);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });

    }

    private void submitPassword() {
        if (phoneText.getText().toString().length() == 0) {
            ToastUtil.show("请先输入手机号");
            return;
        }
        if (!PhoneUtil.isPhoneNumber(phoneText.getText().toString())) {
            ToastUtil.show("手机号格式不正确");
            return;
        }
        if (codeEdit.getText().toString().length() == 0) {
            ToastUtil.show("请先输入验证码");
            return;
        }
        // The code must be at least 4 characters. The trimmed password must be 6 to 20 characters
        // inclusive: 5 is rejected, while 6 and 20 are accepted.
        if (codeEdit.getText().toString().length() < 4) {
            ToastUtil.show("验证码格式不正确");
            return;
        }
        if (passwordEdit.getText().toString().trim().length() == 0) {
            ToastUtil.show("请先输入密码");
            return;
        }
        if (passwordEdit.getText().toString().trim().length() < 6) {
            ToastUtil.show("密码不能少于6位");
            return;
        }
        if (passwordEdit.getText().toString().trim().length() > 20) {
            ToastUtil.show("密码不能多于20位");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneText.getText().toString().trim());
        params.put("captcha", codeEdit.getText().toString().trim());
        // The trimmed password is both what was checked and what is sent, so leading and trailing
        // spaces are dropped.
        params.put("newPassword", passwordEdit.getText().toString().trim());
        agencyApi.resetPassword(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                super.onSuccess(response);
                LoadingDialog.dismiss();
                ToastUtil.show(response.getMessage());
                // Only code 200 closes the screen; any other code leaves the user here with the
                // server message.
                if (response.getCode() == 200) {
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                LoadingDialog.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    private void togglePasswordVisible() {
        if (!passwordVisible) {
            passwordVisible = true;
            // HideReturnsTransformationMethod shows the text in plain form;
            // PasswordTransformationMethod masks it again.
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordImage.setImageResource(R.mipmap.pwd_open);
        } else {
            passwordVisible = false;
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordImage.setImageResource(R.mipmap.pwd_close);
        }
        passwordEdit.postInvalidate();
        Editable text = passwordEdit.getText();
        // Puts the cursor back at the end of the text after the switch.
        if (text instanceof Spannable) {
            Selection.setSelection(text, text.length());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEntityEventUI(String entityEvent) {
        if ("updata".equals(entityEvent)){
            sendCodeButton.setText(countdown + "秒");
            // At 0 the button briefly gets "0秒", which is replaced at once by the prompt, and
            // clicks are allowed again. A start of 60 therefore shows 60秒 down to 1秒, then 获取验证码.
            if (countdown == 0) {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("获取验证码");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initEvent. The countdown thread also checks isDestroyed, so
        // it stops posting after this.
        EventBus.getDefault().unregister(this);
    }

}
