/*
 * Edits one profile field, either the real name or the identity number, chosen by the "type"
 * intent extra. initData prefills the input from the "message" extra and sets the title and hint
 * for that field. submitMessage validates the input and sends a UserMessage with the edited field;
 * it copies the other fields from the user cached in PrefsStore, so the request still carries the
 * full profile. On a 200 reply the cached user is updated and saved, then posted on EventBus so
 * subscribers such as the profile screen can refresh, and the screen closes.
 */
package com.cylenex.spkitty.treasure.UI.User;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.net.retrofit.rx.client.util.LoadingDialog;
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
import com.cylenex.spkitty.treasure.util.PhoneUtil;

import org.greenrobot.eventbus.EventBus;

public class SetUserMessageActivity extends BaseActivity {

    private String messageType = "name"; // name / identity；
    private EditText messageInput;

    private TextView confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_name;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        messageInput = findView(R.id.edt_user_message);
        confirmButton = findView(R.id.tv_user_confirm);
        // agencyApi is not declared in this class, so it is a field inherited from BaseActivity;
        // it must be set before submitMessage calls it.
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMessage();
            }
        });
    }

    // 初始化数据
    @Override
    protected void initData() {
        super.initData();
        // This overwrites the "name" default. Without a "type" extra it becomes null, every
        // "name".equals check below fails, and the screen behaves as the identity editor.
        messageType = getIntent().getStringExtra("type");
        if (getIntent().getStringExtra("message") != null)
            messageInput.setText(getIntent().getStringExtra("message"));
        if ("name".equals(messageType)) {
            setTitleText("真实姓名");
            messageInput.setHint("请输入真实姓名");
        } else {
            setTitleText("身份证号");
            messageInput.setHint("请输入身份证号");
        }
    }

    // 处理数据
    private void submitMessage() {
        // An empty name is rejected. An empty identity number skips the format check because of
        // the length test in the next branch, and it is submitted as is.
        if("name".equals(messageType) && messageInput.getText().toString().length() == 0) {
            ToastUtil.show("姓名不能为空");
        } else if (messageInput.getText().toString().length() != 0 && "identity".equals(messageType) && !PhoneUtil.isValidIdentity(messageInput.getText().toString())) {
            ToastUtil.show("身份证格式不正确");
        } else {
            LoadingDialog.show(activity);
            UserMessage message = new UserMessage();

            // Only the field being edited comes from the input. The other field is copied from the
            // cached user, so the update leaves it unchanged on the server.
            if ("name".equals(messageType)) {
                message.setRealName(messageInput.getText().toString());
                message.setIdentityId(PrefsStore.getUser().getIdentityId());
            } else {
                message.setIdentityId(messageInput.getText().toString());
                message.setRealName(PrefsStore.getUser().getRealName());
            }
            message.setGender(PrefsStore.getUser().getGender());
            message.setPhone(PrefsStore.getUser().getPhone());
            TextInputHelper.hideKeyboard(activity);
            agencyApi.updateUserInfo(message, new ErrorHandlingSubscriber<BaseEntity>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // The loading dialog shown before the request is dismissed here rather than in
                    // onSuccess and onError.
                    LoadingDialog.dismiss();
                }
                @Override
                public void onSuccess(BaseEntity entity) {
                    super.onSuccess(entity);
                    ToastUtil.show(entity.getMessage());
                    // Only code 200 counts as success. Any other code still shows the server
                    // message through the toast above, and the screen stays open so the user can
                    // retry.
                    if (entity.getCode() == 200) {
                        UserEntity.DataBean user = PrefsStore.getUser();
                        if ("name".equals(messageType)) {
                            // The input is read again when the reply arrives, so the cached value
                            // matches what is on screen at that moment.
                            user.setRealName(messageInput.getText().toString());
                        } else {
                            user.setIdentityId(messageInput.getText().toString());
                        }
                        PrefsStore.saveUser(user);
                        // The updated user is posted so that subscribers registered for
                        // UserEntity.DataBean, such as UserMessageActivity.OnUserMessage, update
                        // their labels.
                        EventBus.getDefault().post(user);
                        finish();
                    }
                }
                @Override
                public void onError(String msg) {
                    ToastUtil.show(msg);
                }
            });
        }

    }
}
