/*
 * Runs registration as three steps, each shown by its own RegisterActivity instance, chosen by the
 * intent extra "type": 0 for phone and captcha, 1 for name and gender, 2 for password. Each step
 * checks its input and starts the next instance, passing phone, then name and sex, through extras.
 * Step 2 builds a UserMessage and calls agencyApi.register. A success posts "finish" on the
 * default EventBus, which closes the earlier instances. The captcha countdown runs on a background
 * thread that posts "updata" once a second; OnMessageEntityEventUI refreshes the button on the
 * main thread. Each instance stays subscribed from initEvent until onDestroy.
 */
package com.cylenex.spkitty.treasure.UI.home;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.retrofit.rx.client.util.LoadingDialog;
import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.EntityRetrofit.UserMessage;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PhoneUtil;
import com.cylenex.spkitty.treasure.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity {
    private EditText phoneInput,captchaInput,nameInput,pwdInput;
    private LinearLayout phoneLayout,nameLayout,pwdLayout,manLayout,womanLayout;
    private TextView getCodeButton,confirmButton;
    private ImageView manCheck,womanCheck,showPwdIcon;
    /**
     * step comes from the "type" extra. countdown is written by the countdown thread and read by
     * the event handler when it receives "updata".
     */
    private int step=0,countdown; //0 手机验证码  1输入名字  2 输入密码
    /**
     * Starts at the value the man option sets, so a gender is always sent even if neither option
     * is tapped. It is forwarded as the "sex" extra.
     */
    private String gender="男";
    /**
     * True while togglePwdVisible has switched the field to plain text. Each call flips it and the
     * icon.
     */
    private Boolean pwdShown=false;
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_registe_yzm:
                    sendCaptcha();
                    break;
                case R.id.line_registe_select_man:
                    gender="男";
                    showGender();
                    break;
                case R.id.line_registe_select_woman:
                    gender="女";
                    showGender();
                    break;
                case R.id.img_registe_show:
                    togglePwdVisible();
                    break;
                case R.id.tv_registe_confirm:
                    submitStep();
                    break;
            }
        }
    };
    //密码显示和模糊化得切换事件
    private void togglePwdVisible(){
        if(!pwdShown){
            pwdShown=true;
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
            showPwdIcon.setImageResource(R.mipmap.pwd_open);
        }else{
            pwdShown=false;
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
            showPwdIcon.setImageResource(R.mipmap.pwd_close);
        }
        //以下代码实现点击一次后光标在EditText最后的效果
        pwdInput.postInvalidate();
        CharSequence charSequence = pwdInput.getText();
        // A selection can only be set on Spannable text. For any other CharSequence the cursor
        // position is left as it is.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }
    //开启计时事件用于倒计时
    private void startCountdown(final int time){
        // For time = 60 the loop posts 61 events, for the values 60 down to 0, about one second
        // apart. It stops early once the activity is destroyed. Every subscribed instance receives
        // the post, but only step 0 reacts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = time; i >= 0 && !isDestroyed(); i--) {
                    countdown=i;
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
    //初始化各个布局
    private void showStep(){
        // Hides all three sections and restores the default button label, then reveals the one for
        // the current step. Only step 2 changes the label. A step outside 0 to 2 leaves everything
        // hidden.
        phoneLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
        confirmButton.setText("下一步");
        switch (step){
            case 0:
                phoneLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                nameLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                pwdLayout.setVisibility(View.VISIBLE);
                confirmButton.setText("注册");
                break;
        }
    }
    //性别选择的切换，切换后显示不同的选择框图片
    private void showGender(){
        // Clears both boxes first. Any gender value other than the one the man option sets checks
        // the woman box.
        womanCheck.setImageResource(R.mipmap.check_false);
        manCheck.setImageResource(R.mipmap.check_false);
        if("男".equals(gender))
            manCheck.setImageResource(R.mipmap.check_true);
        else
            womanCheck.setImageResource(R.mipmap.check_true);
    }
    //判断对应步数实现相应的提交事件
    private void submitStep(){
        // A step outside 0 to 2 makes the confirm button do nothing.
        switch (step){
            case 0:
                submitCaptcha();
                break;
            case 1:
                submitName();
                break;
            case 2:
                submitRegister();
                break;
        }
    }
    //发送验证码
    private void sendCaptcha(){
        // The phone must be non-empty and then pass PhoneUtil.isPhoneNumber before any request is
        // sent. submitCaptcha repeats these same checks.
        if (phoneInput.getText().toString().length()==0){
            ToastUtil.show("请先输入手机号");
            return;
        }
        if (!PhoneUtil.isPhoneNumber(phoneInput.getText().toString())){
            ToastUtil.show("手机号格式不正确");
            return;
        }
        // Closed in onComplete rather than in onSuccess or onError.
        LoadingDialog.show(activity);
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phoneInput.getText().toString().trim());
        agencyApi.getCaptcha(map,new ErrorHandlingSubscriber<BaseEntity>(){
            @Override
            public void onComplete() {
                super.onComplete();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                super.onSuccess(entity);
                ToastUtil.show(entity.getMessage());
                // Only code 200 locks the button and starts the 60-second countdown. The event
                // handler unlocks it when countdown reaches 0.
                if(entity.getCode()==200){
                    getCodeButton.setClickable(false);
                    startCountdown(60);
                }
            }
            @Override
            public void onError(String error) {
                ToastUtil.show(error);
            }
        });
    }
    //提交和检查验证码的正确性
    private void submitCaptcha(){
        if (phoneInput.getText().toString().length()==0){
            ToastUtil.show("请先输入手机号");
            return;
        }
        if (!PhoneUtil.isPhoneNumber(phoneInput.getText().toString())){
            ToastUtil.show("手机号格式不正确");
            return;
        }
        if (captchaInput.getText().toString().length()==0){
            ToastUtil.show("请先输入验证码");
            return;
        }
        // A captcha needs at least 4 characters. Longer input is accepted and left to the server
        // check.
        if (captchaInput.getText().toString().length()<4){
            ToastUtil.show("验证码格式不正确");
            return;
        }
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phoneInput.getText().toString().trim());
        map.put("captcha",captchaInput.getText().toString().trim());
        agencyApi.checkCaptcha(map,new ErrorHandlingSubscriber<BaseEntity>(){

            @Override
            public void onSuccess(BaseEntity entity) {
                super.onSuccess(entity);
                LoadingDialog.dismiss();
                // On code 200 a new step-1 instance is opened, carrying the phone. This one stays
                // underneath until the "finish" event closes it.
                if(entity.getCode()==200){
                    Intent intent = new Intent(activity, RegisterActivity.class);
                    intent.putExtra("phone", phoneInput.getText().toString().trim());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }else
                    ToastUtil.show(entity.getMessage());
            }

            @Override
            public void onError(String error) {
                LoadingDialog.dismiss();
                ToastUtil.show(error);
            }
        });
    }
    //提交姓名
    private void submitName(){
        // Only the name is required here, since gender always has a value.
        if (nameInput.getText().toString().length() < 1) {
            ToastUtil.show("请先填写姓名");
            return;
        }
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The phone is forwarded from this instance's own intent, as step 0 passed it in.
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("name", nameInput.getText().toString().trim());
        intent.putExtra("sex", gender);
        intent.putExtra("type", 2);
        startActivity(intent);
    }
    //提交注册
    private void submitRegister(){
        // The length must be 6 to 20 characters inclusive. It is counted on the raw text, which is
        // also the text sent, untrimmed.
        if (pwdInput.getText().toString().length() == 0) {
            ToastUtil.show("请先输入密码");
            return;
        }
        if (pwdInput.getText().toString().length() < 6) {
            ToastUtil.show("密码不能少于6位");
            return;
        }
        if (pwdInput.getText().toString().length() > 20) {
            ToastUtil.show("密码不能多于20位");
            return;
        }
        UserMessage userMessage=new UserMessage();
        // Name, phone and sex all come from the extras that step 1 passed in.
        userMessage.setRealName(getIntent().getStringExtra("name"));
        userMessage.setPhone(getIntent().getStringExtra("phone"));
        userMessage.setGender(getIntent().getStringExtra("sex"));
        userMessage.setPassword(pwdInput.getText().toString());
        LoadingDialog.show(activity);
        agencyApi.register(userMessage,new ErrorHandlingSubscriber<BaseEntity>(){
            @Override
            public void onComplete() {
                super.onComplete();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                super.onSuccess(entity);
                ToastUtil.show(entity.getMessage());
                if(entity.getCode()==200){
                    // The broadcast closes the step 0 and step 1 instances. This instance ignores
                    // "finish" because its step is 2, so it finishes itself here.
                    EventBus.getDefault().post("finish");
                    finish();
                }
            }
            @Override
            public void onError(String error) {
                ToastUtil.show(error);
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("注册");
        phoneLayout=findView(R.id.line_registe_phone);
        nameLayout=findView(R.id.line_registe_name);
        pwdLayout=findView(R.id.line_registe_pwd);
        manLayout=findView(R.id.line_registe_select_man);
        womanLayout=findView(R.id.line_registe_select_woman);
        phoneInput=findView(R.id.edt_registe_phone);
        captchaInput=findView(R.id.edt_registe_yzm);
        nameInput=findView(R.id.edt_registe_name);
        pwdInput=findView(R.id.edt_registe_pwd);
        getCodeButton=findView(R.id.tv_registe_yzm);
        confirmButton=findView(R.id.tv_registe_confirm);
        manCheck=findView(R.id.img_registe_select_man);
        womanCheck=findView(R.id.img_registe_select_woman);
        showPwdIcon=findView(R.id.img_registe_show);
        // Read before showStep so the right section is visible. The extra defaults to 0, so a
        // plain launch opens the phone step.
        step=getIntent().getIntExtra("type",0);
        showStep();
        agencyApi=new AgencyApi();
        // Each instance subscribes here and unsubscribes in onDestroy, so earlier steps still
        // receive "finish" and "updata" while they sit in the back stack.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        womanLayout.setOnClickListener(clickListener);
        manLayout.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        showPwdIcon.setOnClickListener(clickListener);
    }
    //传过来得事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEntityEventUI(String event) {
        // "finish" closes every step except the password step. "updata" is handled only by step 0,
        // which owns the captcha button.
        if ("finish".equals(event)&&step!=2) {
            finish();
        }
        if("updata".equals(event)&&step==0){
            getCodeButton.setText(countdown+"秒");
            // At 0 the button becomes clickable again and its prompt text replaces the seconds
            // count.
            if(countdown==0){
                getCodeButton.setClickable(true);
                getCodeButton.setText("获取验证码");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除订阅
    }


}
