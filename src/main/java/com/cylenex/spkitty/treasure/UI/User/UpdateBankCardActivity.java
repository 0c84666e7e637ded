/*
 * Adds a new bank card or edits an existing one. Edit mode is chosen when the "id" extra is
 * non-empty; the inputs are then prefilled from the "bankId", "bankName" and "userName" extras.
 * submitBank requires all three trimmed inputs to be non-empty, then posts "addBank", or
 * "updateBank" with the id, through agencyApi.postByType. On a 200 reply it sets RESULT_OK, posts
 * an AgencyBankSimple on EventBus and closes.
 */
package com.cylenex.spkitty.treasure.UI.User;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.net.retrofit.rx.client.util.LoadingDialog;
import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.EntityRetrofit.AgencyBankSimple;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdateBankCardActivity extends BaseActivity {

    /**
     * Set once in initData and read in submitBank to pick the request type and decide whether to
     * send the id.
     */
    private boolean isEditing = false;

    private EditText agencyInput;
    private EditText bankIdInput;
    private EditText bankNameInput;
    private TextView confirmButton;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_updata_bank_card;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("添加银行卡");
        confirmButton = findView(R.id.tv_bank_confirm);
        agencyInput = findView(R.id.edt_bank_user);
        bankIdInput = findView(R.id.edt_bank_id);
        bankNameInput = findView(R.id.edt_bank_name);
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBank();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both a missing and an empty id mean add mode. For example, id "" has length 0, so the
        // button reads "添加" and no fields are prefilled.
        if (getIntent().getStringExtra("id") == null || getIntent().getStringExtra("id").length() <= 0) {
            isEditing = false;
            confirmButton.setText("添加");
        } else {
            isEditing = true;
            bankIdInput.setText(getIntent().getStringExtra("bankId"));
            bankNameInput.setText(getIntent().getStringExtra("bankName"));
            agencyInput.setText(getIntent().getStringExtra("userName"));
            confirmButton.setText("确定");
        }
    }

    private void submitBank() {
        if (agencyInput.getText().toString().trim().length() == 0) {
            ToastUtil.show("请先填写持卡人姓名");
        } else if (bankIdInput.getText().toString().trim().length() == 0) {
            ToastUtil.show("请先填写银行卡号");
        } else if (bankNameInput.getText().toString().trim().length() == 0) {
            ToastUtil.show("请先填写所属银行");
        } else {
            // The request type defaults to adding. With isEditing true, it becomes "updateBank"
            // and the id is read from the intent again, because it is not kept in a field.
            String type = "addBank";
            Map<String, Object> map = new HashMap<>();
            if(isEditing) {
                map.put("id", getIntent().getStringExtra("id"));
                type = "updateBank";
            }
            map.put("bankId", bankIdInput.getText().toString().trim());
            map.put("bankName", bankNameInput.getText().toString().trim());
            // The cardholder name is sent under "agencyName", although in edit mode it was
            // prefilled from the "userName" extra.
            map.put("agencyName", agencyInput.getText().toString().trim());
            LoadingDialog.show(activity);
            agencyApi.postByType(type, map, new ErrorHandlingSubscriber<BaseEntity>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    LoadingDialog.dismiss();
                }
                @Override
                public void onSuccess(BaseEntity entity) {
                    super.onSuccess(entity);
                    // The server message is shown for every reply. The screen closes only on 200.
                    ToastUtil.show(entity.getMessage());
                    if(entity.getCode() == 200) {
                        // RESULT_OK serves callers that started this screen for a result. The new
                        // AgencyBankSimple, with nothing set on it here, signals a change to
                        // EventBus subscribers.
                        setResult(RESULT_OK);
                        EventBus.getDefault().post(new AgencyBankSimple());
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
