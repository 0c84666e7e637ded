/*
 * Shows the agent's bank card, or an add button when none is shown, and opens
 * UpdateBankCardActivity to add or edit it. loadBank requests the cards for the stored user's id,
 * keeps only the first, saves it to PrefsStore and then displays what the store returns. Editing
 * passes the current values and record id; adding passes nothing. Both use the same request code,
 * and a RESULT_OK result reloads the card.
 */
package com.cylenex.spkitty.treasure.UI.User;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.BankListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.cylenex.spkitty.treasure.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:我的银行卡
 */
public class MyBankCardActivity extends BaseActivity {

    private TextView updateButton, bankNameText, bankIdText;
    private ImageView addBankImage;
    private LinearLayout bankInfoLayout;
    /**
     * Add and edit share this code, so the single check in onActivityResult covers both.
     */
    private int requestCode = 10210;
    /**
     * Empty until showBank fills them. The edit button only becomes visible at that point, so
     * editing passes the loaded values.
     */
    private String bankRecordId = "", accountName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("我的银行卡");

        updateButton = findView(R.id.tv_updata_bank);
        bankNameText = findView(R.id.tv_bankName);
        bankIdText = findView(R.id.tv_bankId);
        addBankImage = findView(R.id.img_add_bank);
        // initExtra attaches listeners to these views, so it relies on them being found here
        // first.
        bankInfoLayout = findView(R.id.line_bank_message);

        agencyApi = new AgencyApi();

    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        updateButton.setOnClickListener(clickListener);
        addBankImage.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        loadBank();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_updata_bank:
                    // Sends the displayed card text, bank name, holder name and record id so the
                    // edit screen can prefill them.
                    startActivityForResult(new Intent(activity, UpdateBankCardActivity.class)
                            .putExtra("bankId", bankIdText.getText().toString())
                            .putExtra("bankName", bankNameText.getText().toString())
                            .putExtra("userName", accountName)
                            .putExtra("id", bankRecordId), requestCode);
                    break;
                case R.id.img_add_bank:
                    // The same screen opened with no extras, for adding a card.
                    startActivityForResult(new Intent(activity, UpdateBankCardActivity.class), requestCode);
                    break;
            }
        }
    };

    /**
     * 获取银行卡信息
     */
    private void loadBank() {
        Map<String, Object> params = new HashMap<>();
        params.put("agencyUserIdEQ", PrefsStore.getUser().getId());
        agencyApi.getBanks(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                super.onSuccess(response);
                BankListEntity responseData = response instanceof BankListEntity ? (BankListEntity) response : null;
                // Only code 200 counts as success; any other response has its message shown as a
                // toast.
                if (responseData != null && responseData.getCode() == 200) {
                    // An empty or missing list skips showBank, so the views keep whatever
                    // visibility they already have.
                    if (responseData.getData().getList() != null && responseData.getData().getList().size() > 0) {
                        // Only the first card is kept. It is stored and then read back, so the
                        // screen shows exactly what PrefsStore returns.
                        PrefsStore.saveBank(responseData.getData().getList().get(0));
                        showBank(PrefsStore.getBank());
                    }
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }


    private void showBank(BankListEntity.DataBean.ListBean datarow) {
        // All three views are hidden first, then only those for the current case are shown. A null
        // card shows just the add image. A card shows the info block and edit button and records
        // the holder name and id for editing.
        addBankImage.setVisibility(View.GONE);
        bankInfoLayout.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);

        if (datarow == null) {
            addBankImage.setVisibility(View.VISIBLE);
        } else {
            bankInfoLayout.setVisibility(View.VISIBLE);
            bankNameText.setText(datarow.getBankName());
            bankIdText.setText(datarow.getBankId());
            accountName = datarow.getAgencyName();
            updateButton.setVisibility(View.VISIBLE);
            bankRecordId = datarow.getId();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the screen unchanged.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                loadBank();
            }
        }
    }
}
