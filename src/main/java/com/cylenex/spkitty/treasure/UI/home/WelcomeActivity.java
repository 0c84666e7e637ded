/*
 * Splash screen that waits about a second on a background thread and then chooses where to go.
 * With a non-empty saved token it calls getUserInfo: a UserEntity with code 200 stores the user
 * and opens HomeActivity. Any other reply, an error or no token clears the remembered password and
 * flag and opens LoginActivity. Every path finishes this activity.
 */
package com.cylenex.spkitty.treasure.UI.home;

import android.content.Intent;
import android.os.Bundle;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PrefsStore;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void initEvent(){
        super.initEvent();
        agencyApi=new AgencyApi();
    }

    /**
     * Success requires both a UserEntity type and code 200. Anything else is treated like a failed
     * session.
     */
    private void loadUser() {
        agencyApi.getUserInfo(new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                super.onSuccess(entity);
                UserEntity userEntity = (entity instanceof UserEntity) ? (UserEntity) entity : null;
                if (userEntity != null && userEntity.getCode() == 200) {
                    UserEntity.DataBean dataBean = userEntity.getData();
                    // A null data payload is stored as an empty DataBean, so the saved user is
                    // never null.
                    PrefsStore.saveUser(dataBean == null ? new UserEntity.DataBean() : dataBean);
                    startActivity(new Intent(activity, HomeActivity.class));
                } else {
                    // Clears the remembered flag and password so LoginActivity starts with an
                    // empty password field.
                    PrefsStore.saveRememberPassword(false);
                    PrefsStore.savePassword("");
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                finish();
            }

            @Override
            public void onError(String error) {
                PrefsStore.saveRememberPassword(false);
                PrefsStore.savePassword("");
                startActivity(new Intent(activity, LoginActivity.class));
                finish();

            }
        });
    }
    @Override
    protected void initData() {
        super.initData();
        // The one-second sleep runs off the main thread. If it is interrupted, the stack trace is
        // printed and no screen is opened.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    // Only the token's length decides whether the server is asked. It is not
                    // checked locally.
                    if (PrefsStore.getToken().length() > 0) {
                        loadUser();
                    }else {
                        PrefsStore.saveRememberPassword(false);
                        PrefsStore.savePassword("");
                        startActivity(new Intent(activity, LoginActivity.class));
                        finish();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when an existing task is only brought
        // forward. Such a launch asks this activity to finish at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

}
