/*
 * Lets the user log in with a name and password, prefilled from PrefsStore when they were saved
 * before. submitLogin checks the fields and sends agencyApi.login. On a LoginEntity with code 200
 * it stores the token, user number, remember flag, optional password and user data, then opens
 * HomeActivity and finishes. The passwordVisible flag, flipped by tv_login_pwd, decides whether
 * the password is kept and which icon that view shows.
 */
package com.cylenex.spkitty.treasure.UI.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.net.retrofit.rx.client.util.LoadingDialog;
import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.LoginEntity;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.EntityRetrofit.Login;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.cylenex.spkitty.treasure.util.ToastUtil;

public class LoginActivity extends BaseActivity {
    private EditText passwordInput, usernameInput;
    private TextView registerButton, loginButton, pwdToggleView, versionText;
    /**
     * Saved as the remember-password setting and used to decide whether the password is stored.
     * Nothing here changes how the password field itself is displayed.
     */
    private boolean passwordVisible = false;
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_login_register:
                    startActivity(new Intent(activity, RegisterActivity.class));
                    break;
                case R.id.tv_login_login:
                    submitLogin();
                    break;
                case R.id.tv_login_pwd:
                    passwordVisible = !passwordVisible;
                    updatePasswordIcon();
                    break;
            }
        }
    };

    //获取当前软件的版本名称
    private String getVersionName(Context context) {
        // Looks up the fixed package name. On any exception the stack trace is printed and the
        // empty default is returned, so the version label can be blank.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.cylenex.spkitty.treasure", 0).versionName;
            if (TextUtils.isEmpty(verName))
                return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    //根据记住密码状态切换图标
    private void updatePasswordIcon() {
        Drawable icon = passwordVisible ? getResources().getDrawable(R.mipmap.login_pwd_true) :
                getResources().getDrawable(R.mipmap.login_pwd_false);
        // setCompoundDrawables draws with the drawable's own bounds. Without this call the icon
        // would have zero size and not show.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        pwdToggleView.setCompoundDrawables(icon, null, null, null);
    }

    //校验输入并提交登录
    private void submitLogin() {
        // Emptiness is checked on the untrimmed text, so input of only spaces passes here and is
        // sent as an empty trimmed string.
        if (usernameInput.getText().toString().length() == 0) {
            ToastUtil.show("请输入用户名");
            return;
        }
        if (passwordInput.getText().toString().length() == 0) {
            ToastUtil.show("请输入密码");
            return;
        }
        // The dialog is closed in both onSuccess and onError, so each reply removes it.
        LoadingDialog.show(this);
        Login login = new Login(usernameInput.getText().toString().trim(),
                passwordInput.getText().toString().trim());
        agencyApi.login(login, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                super.onSuccess(entity);
                LoadingDialog.dismiss();
                // A reply counts as a login only if it is a LoginEntity with code 200. Any other
                // type or code shows the entity's message and stays on this screen.
                LoginEntity loginEntity =  (entity instanceof LoginEntity) ? (LoginEntity) entity : null;
                if (loginEntity != null && entity.getCode() == 200) {
                    // When data is null nothing is saved, but the code still moves on to
                    // HomeActivity.
                    if (loginEntity.getData() != null) {
                        PrefsStore.saveToken(loginEntity.getData().getToken());
                        PrefsStore.saveUserNumber(usernameInput.getText().toString().trim());
                        PrefsStore.saveRememberPassword(passwordVisible);
                        // When the flag is off, an empty string overwrites any password saved
                        // earlier.
                        PrefsStore.savePassword(passwordVisible ? passwordInput.getText().toString().trim() : "");
                        // A null user payload is replaced by an empty DataBean, so the stored user
                        // is never null.
                        PrefsStore.saveUser(loginEntity.getData().getData() == null ? new UserEntity.DataBean() : loginEntity.getData().getData());
                    }
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // Finishing removes the login screen from the back stack behind HomeActivity.
                    finish();
                } else
                    ToastUtil.show(entity.getMessage());
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(error);
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        loginButton=findView(R.id.tv_login_login);
        registerButton=findView(R.id.tv_login_register);
        pwdToggleView = findView(R.id.tv_login_pwd);
        passwordInput=findView(R.id.edt_login_pwd);
        usernameInput=findView(R.id.edt_login_user);
        versionText = findView(R.id.tv_app_code);
        // Created here, before initExtra attaches the click listeners that can reach submitLogin.
        agencyApi=new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        registerButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        pwdToggleView.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        usernameInput.setText(PrefsStore.getUserNumber());
        passwordVisible = PrefsStore.isRememberPassword();
        // The password is filled in only when the remembered flag is set. The username is always
        // restored.
        if (PrefsStore.isRememberPassword())
            passwordInput.setText(PrefsStore.getPassword());
        updatePasswordIcon();
        versionText.setText(getVersionName(activity));
    }
}
