/*
 * Lets an agency user pick pending bill months and exchange their profit to the first bank account
 * on record. initData fills the bill list and loads that bank. Each tap toggles a bill and
 * recomputes the comma-joined month list and the rounded total. Confirm checks for a bank and a
 * selection, submits both, and on success re-reads the user and finishes. selectedMonths, the
 * totalView text and bankSimple are the state shared between these steps. An EventBus subscription
 * reloads the bank when an AgencyBankSimple event arrives.
 */
package com.cylenex.spkitty.treasure.UI.agency;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.BankListEntity;
import com.cylenex.spkitty.treasure.Entity.UnredeemedIntegralBillEntity;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.EntityRetrofit.AgencyBankSimple;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.User.UpdateBankCardActivity;
import com.cylenex.spkitty.treasure.adapter.UnredeemedBillAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.cylenex.spkitty.treasure.util.ToastUtil;
import com.net.retrofit.rx.client.util.LoadingDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralExchangeActivity extends BaseActivity {

    private ListView listView;//待兑换账单列表
    private UnredeemedBillAdapter billAdapter;//待兑换账单适配器
    /**
     * amountView only shows the "kdhjf" intent extra. totalView holds the rounded sum of the
     * selected bills, which is the value submitted.
     */
    private TextView amountView,//可兑换积分
            totalView,  //总计
            confirmView;    //确认兑换
    private ImageView backView;//返回键
    /**
     * This stays null until loadBank gets a code-200 response with a non-empty list, and while it
     * is null submitExchange sends the user to add a card.
     */
    private AgencyBankSimple bankSimple = null;//银行卡对象
    /**
     * Holds the months of the selected bills, joined with commas, and updateSelection rebuilds it
     * from scratch on every toggle.
     */
    private StringBuffer selectedMonths = new StringBuffer();//选中的账单

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_exchange;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        listView = findView(R.id.list_intenger);
        billAdapter = new UnredeemedBillAdapter(activity);
        listView.setAdapter(billAdapter);
        listView.setDividerHeight(0);
        amountView = findView(R.id.tvKdhjf);
        totalView = findView(R.id.tv_allAmoney);
        confirmView = findView(R.id.tv_confirm);
        backView = findView(R.id.img_title_back);

        agencyApi = new AgencyApi();
        // Registered here and unregistered in onDestroy; onBankChanged receives events only in
        // between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        backView.setOnClickListener(clickListener);
        listView.setOnItemClickListener(itemClickListener);
        confirmView.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // If the extra is absent, the view keeps the text from its layout.
        if (getIntent().getStringExtra("kdhjf") != null) {
            amountView.setText(getIntent().getStringExtra("kdhjf"));
        }

        // These are two independent requests, and their responses may arrive in either order.
        loadBills();

        loadBank();
    }

    /**
     * Walks every adapter row, appends the month of each selected row and adds its agUserProfit.
     * For example, selected profits "10.5" and "3.25" give a total of 13.75, shown as "13.75". A
     * profit that fails to parse still has its month appended, because the append comes first, but
     * adds nothing to the total.
     */
    private void updateSelection() {
        // Clearing first means deselected months do not linger from the previous pass.
        selectedMonths.delete(0, selectedMonths.length());

        double totalKdhjf = 0;
        for (int i = 0; i < billAdapter.getData().size(); i++) {
            if (billAdapter.getData().get(i).isSelect()) {
                try {
                    if (selectedMonths.length() > 0) {
                        selectedMonths.append(",");
                    }
                    selectedMonths.append(billAdapter.getData().get(i).getFormatBillMonthTime());
                    totalKdhjf += Double.valueOf(billAdapter.getData().get(i).getAgUserProfit());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // The double sum goes through BigDecimal and is rounded HALF_UP to two decimal places
        // before display.
        double convertIntegral = new BigDecimal(totalKdhjf).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // submitExchange sends this text, not totalKdhjf, as exchangeProfit.
        totalView.setText("" + convertIntegral);
    }

    private void loadBills() {
        Map<String, Object> params = new HashMap<>();
        params.put("agUserIdEQ", PrefsStore.getUser().getId());//代理商ID
        // Only bills with this approval status are requested. A single page of 20 rows at
        // pageIndex is fetched, and this screen asks for no further pages.
        params.put("approveStatusEQ", "待提交");
        params.put("pageNumber", pageIndex);
        params.put("pageSize", 20);
        agencyApi.getBillMonths(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                UnredeemedIntegralBillEntity integralBillEntity = null;
                if (baseEntity instanceof UnredeemedIntegralBillEntity)
                    integralBillEntity = (UnredeemedIntegralBillEntity) baseEntity;
                // A wrong response type or a null list shows an error hint, and an empty list
                // shows the empty hint.
                if (integralBillEntity == null || integralBillEntity.getData().getList() == null) {
                    showErrorHint("");
                    return;
                }
                if (integralBillEntity.getData().getList().size() > 0) {
                    hideLoadingHint();
                    billAdapter.setData(integralBillEntity.getData().getList());
                } else {
                    showEmptyHint("暂无可兑换积分");
                }
            }

            @Override
            public void onFailure(String str) {
                showErrorHint("");
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Toggles the tapped row's flag in the adapter data, redraws, and then recomputes the
            // months and total from all rows.
            billAdapter.getData().get(position).setSelect(!billAdapter.getData().get(position).isSelect());
            billAdapter.notifyDataSetChanged();

            updateSelection();
        }
    };

    /**
     * Submits the exchange. It requires the bank this screen loaded, with a bankId, and at least
     * one selected month. Without a bank, the user is sent to UpdateBankCardActivity and nothing
     * is submitted. The bank sent is bankSimple, built in loadBank from the first bank
     * returned.
     */
    private void submitExchange() {
        if (bankSimple == null || bankSimple.getBankId() == null) {
            ToastUtil.show("请先添加银行卡，再兑换积分");
            startActivity(new Intent(activity, UpdateBankCardActivity.class));
            return;
        } else if (selectedMonths.length() == 0) {
            ToastUtil.show("请先选中要兑换的积分");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("agencyBillMonthTimes", selectedMonths);
        params.put("exchangeProfit", totalView.getText().toString().trim());

        LoadingDialog.show(activity);

        // On code 200 the loading dialog stays up until refreshUserAndFinish ends its request. On
        // any other code it is dismissed here, and the screen stays open.
        agencyApi.applyAgencyMoneys(bankSimple, params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                ToastUtil.show(baseEntity.getMessage());
                if (baseEntity.getCode() == 200) {
                    refreshUserAndFinish();
                    ToastUtil.show(baseEntity.getMessage());
                } else {
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String str) {
                ToastUtil.show(str);
            }
        });
    }

    /**
     * Re-reads the user so the cached data reflects the exchange, then finishes on success and on
     * failure alike. onFinish hides the dialog shown in submitExchange.
     */
    private void refreshUserAndFinish() {
        agencyApi.getUserInfo(new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                UserEntity userEntity = null;
                if (baseEntity instanceof UserEntity) {
                    userEntity = (UserEntity) baseEntity;
                }
                // A wrong type or a non-200 code leaves the cached user as it is, and the screen
                // still finishes.
                if (userEntity == null || userEntity.getCode() != 200) {
                } else {
                    UserEntity.DataBean user = userEntity.getData();
                    // Null data saves an empty DataBean, which overwrites the cached user.
                    if (user == null) {
                        user = new UserEntity.DataBean();
                    }
                    PrefsStore.saveUser(user);
                }
                finish();
            }

            @Override
            public void onFailure(String str) {
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
            }
        });
    }

    private void loadBank() {
        Map<String, Object> params = new HashMap<>();
        params.put("agencyUserIdEQ", PrefsStore.getUser().getId());
        agencyApi.getBanks(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                BankListEntity bankListEntity = null;
                if (baseEntity instanceof BankListEntity) {
                    bankListEntity = (BankListEntity) baseEntity;
                }
                // A wrong type or a non-200 code only shows the server message, and bankSimple
                // keeps its previous value.
                if (bankListEntity == null || bankListEntity.getCode() != 200)
                    ToastUtil.show(baseEntity.getMessage());
                else if (bankListEntity.getData().getList() != null && bankListEntity.getData().getList().size() > 0) {
                    // Only the first bank is used. It is cached in PrefsStore and copied into the
                    // four AgencyBankSimple fields that applyAgencyMoneys receives.
                    BankListEntity.DataBean.ListBean agencyBank = bankListEntity.getData().getList().get(0);
                    PrefsStore.saveBank(agencyBank);
                    bankSimple = new AgencyBankSimple();
                    bankSimple.setAgencyName(agencyBank.getAgencyName());
                    bankSimple.setBankId(agencyBank.getBankId());
                    bankSimple.setBankName(agencyBank.getBankName());
                    bankSimple.setId(agencyBank.getId());
                }
            }

            // A failure is ignored, so bankSimple keeps its last value, and submitExchange
            // redirects if that is still null.
            @Override
            public void onFailure(String str) {
            }
        });
    }

    /**
     * Runs on the main thread. Any non-null event reloads the bank from the server instead of
     * using the event's own fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankChanged(AgencyBankSimple event) {   //更新银行卡信息
        if (event != null)
            loadBank();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back and confirm views have this listener attached, so other ids are never
            // expected.
            switch (v.getId()) {
                case R.id.img_title_back:
                    closeWithAnimation();
                    break;
                case R.id.tv_confirm:
                    submitExchange();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
