/*
 * Binds a new phone number in three steps. sendCaptcha requests a code for the entered number.
 * submitCaptcha checks the entered code, and on a 200 reply bindPhone binds the number, then
 * updates, saves and broadcasts the cached user before closing. After a code is sent, the captcha
 * button is made unclickable and startCountdown's thread posts the string "updata" each second.
 * OnMessageEntityEventUI receives it on the main thread, shows the seconds held in countdown, and
 * re-enables the button at 0. The EventBus subscription runs from initEvent to onDestroy.
 */
package com.cylenex.spkitty.treasure.UI.User;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.net.retrofit.rx.client.util.LoadingDialog;
import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.util.PhoneUtil;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.cylenex.spkitty.treasure.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetUserPhoneActivity extends BaseActivity {

    private TextView captchaButton;
    private TextView confirmButton;
    private EditText phoneInput;
    private EditText captchaInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_phone;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("绑定手机号");
        captchaButton = findView(R.id.tv_phone_yzm);
        confirmButton = findView(R.id.tv_phone_confirm);
        phoneInput = findView(R.id.edt_phone_phone);
        captchaInput = findView(R.id.edt_phone_yzm);
        // Registration is needed for the "updata" strings to reach OnMessageEntityEventUI. Any
        // String posted on the default bus arrives there, so the handler filters by value.
        EventBus.getDefault().register(this);
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        confirmButton.setOnClickListener(clickListener);
        captchaButton.setOnClickListener(clickListener);
    }

    // 获取验证码与确认按钮的监听事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons and dispatches on the clicked view's id.
            switch (v.getId()) {
                case R.id.tv_phone_yzm:
                    sendCaptcha();
                    break;
                case R.id.tv_phone_confirm:
                    submitCaptcha();
                    break;
                default:
                    break;
            }
        }
    };

    // 更换手机号码打开的倒计时
    private int countdown;
    /**
     * Runs off the main thread and posts "updata" once per second from time down to 0, until this
     * screen is destroyed. With 60 that is 61 posts over about a minute. The countdown field holds
     * the value the handler reads.
     */
    private void startCountdown(final int time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int seconds = time;
                while (seconds >= 0 && !isDestroyed()) {
                    // countdown is written before each post, so the main-thread handler reads the
                    // value that belongs to that tick.
                    countdown = seconds;
                    EventBus.getDefault().post("updata");
                    seconds--;
                    try {
                        // The sleep comes after the post, so the first value shows at once. An
                        // interrupt is only printed; the loop carries on with the next second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // 获取验证码的处理事件
    private void sendCaptcha() {
        // The phone number is checked in order: empty input first, then the format check in
        // PhoneUtil.
        if (phoneInput.getText().toString().length() == 0) {
            ToastUtil.show("请先输入手机号");
        } else if (!PhoneUtil.isPhoneNumber(phoneInput.getText().toString())) {
            ToastUtil.show("手机号格式不正确");
        } else {
            LoadingDialog.show(activity);
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phoneInput.getText().toString().trim());
            agencyApi.getCaptcha(map, new ErrorHandlingSubscriber<BaseEntity>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    LoadingDialog.dismiss();
                }
                @Override
                public void onSuccess(BaseEntity entity) {
                    super.onSuccess(entity);
                    ToastUtil.show(entity.getMessage());
                    if (entity.getCode() == 200) {
                        // The button stays unclickable until the countdown posts 0. With 60, the
                        // labels run from "60秒" down to "1秒", and the 0 tick restores the original
                        // label and clickability.
                        captchaButton.setClickable(false);
                        startCountdown(60);
                    }
                }
                @Override
                public void onError(String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    // 更新绑定手机号
    private void submitCaptcha() {
        // Both fields are checked in order before the server sees anything: the phone, as in
        // sendCaptcha, then the code.
        if (phoneInput.getText().toString().length() == 0) {
            ToastUtil.show("请先输入手机号");
        } else if (!PhoneUtil.isPhoneNumber(phoneInput.getText().toString())) {
            ToastUtil.show("手机号格式不正确");
        } else if (captchaInput.getText().toString().length() == 0) {
            ToastUtil.show("请先输入验证码");
        }else if (captchaInput.getText().toString().length() < 4) {
            ToastUtil.show("验证码格式不正确");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phoneInput.getText().toString().trim());
            map.put("captcha", captchaInput.getText().toString().trim());
            agencyApi.checkCaptcha(map, new ErrorHandlingSubscriber<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    super.onSuccess(entity);
                    LoadingDialog.dismiss();
                    if (entity.getCode() == 200) {
                        // The number is bound only after the server accepts the code, so binding
                        // is chained inside this success callback.
                        bindPhone();
                    } else {
                        ToastUtil.show(entity.getMessage());
                    }
                }

                @Override
                public void onError(String msg) {
                    LoadingDialog.dismiss();
                    ToastUtil.show(msg);
                }
            });
        }
    }

    // 绑定新手机号
    private void bindPhone() {
        Map<String, Object> map = new HashMap<>();
        // The number to bind is read again from the input and sent under the "newPhone" key.
        map.put("newPhone", phoneInput.getText().toString().trim());
        agencyApi.bindAccount(map, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                super.onSuccess(entity);
                LoadingDialog.dismiss();
                if (entity.getCode() == 200) {
                    UserEntity.DataBean user = PrefsStore.getUser();
                    // The cached user gets the trimmed number that was sent, so the cache matches
                    // the server.
                    user.setPhone(phoneInput.getText().toString().trim());
                    PrefsStore.saveUser(user);
                    // This event reaches UserMessageActivity.OnUserMessage, which refreshes the
                    // phone label there.
                    EventBus.getDefault().post(user);
                    finish();
                } else {
                    ToastUtil.show(entity.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                LoadingDialog.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    // EventBus事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEntityEventUI(String event) {
        // Other String events on the bus are ignored.
        if ("updata".equals(event)) {
            captchaButton.setText(countdown + "秒");
            // The "0秒" text set just above is replaced at once, so the final tick shows the button
            // label again.
            if (countdown == 0) {
                captchaButton.setClickable(true);
                captchaButton.setText("获取验证码");
            }
        }
    }

    // 关闭界面注销EventBus
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further "updata" posts from reaching this destroyed screen. The
        // countdown loop also stops once isDestroyed returns true.
        EventBus.getDefault().unregister(this);
    }
}
