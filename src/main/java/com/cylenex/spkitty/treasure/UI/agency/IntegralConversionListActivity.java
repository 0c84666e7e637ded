/*
 * Shows the agency user's conversion records as a paged vertical RecyclerView, with a header
 * holding the converted and convertible amounts read from the stored user. initEvent builds the
 * list, the header and the AgencyApi, and initData then starts loadSettles, so that order is
 * needed. loadSettles asks for page pageIndex of pageSize records for the stored user id. Its
 * callback uses the base-class flags to tell a first load, a refresh and a load-more apart, and it
 * advances pageIndex after each page it accepts. resetPaging and loadNextPage run the base step
 * and then load again.
 */
package com.cylenex.spkitty.treasure.UI.agency;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.IntegralListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.adapter.IntegralConversionAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralConversionListActivity extends BaseActivity {

    private List<IntegralListEntity.DataBean.ListBean> integralList = new ArrayList<>();
    private IntegralConversionAdapter integralAdapter;
    private TextView unconvertedView, convertedView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_conversion_list;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("兑换记录");

        recyclerView = findView(R.id.recy_integral_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the rows: a refresh replaces them with setData, and a first load or
        // load-more appends them with addData.
        integralAdapter = new IntegralConversionAdapter(activity);
        recyclerView.setAdapter(integralAdapter);

        addHeader();

        // loadSettles uses this from initData, so it must be created here, before initData runs.
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);

        setRefreshEnabled(true);
    }

    @Override
    protected void initData() {
        super.initData();

        loadSettles();

        // convertedView and unconvertedView are assigned in addHeader, called from
        // initEvent, and must exist before this point.
        convertedView.setText(PrefsStore.getUser().getConvertedMoney());
        unconvertedView.setText(PrefsStore.getUser().getAbleConvertMoney());
    }

    private void addHeader() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.line_integral_message, null);
        convertedView = headerView.findViewById(R.id.tv_integral_conversioned);
        unconvertedView = headerView.findViewById(R.id.tv_integral_unconversion);

        recyclerView.addHeaderView(headerView);
    }

    /**
     * The whole paging state lives in base-class fields. autoLoadEnabled marks the first automatic
     * load, and pageIndex tells a refresh (page 1) from a load-more.
     */
    private void loadSettles() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", pageSize);
        params.put("agencyUserIdEQ", PrefsStore.getUser().getId());

        agencyApi.getSettles(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);

                IntegralListEntity integralListEntity = null;

                // Any other response type leaves the entity null and goes to the else branch,
                // which on a first load shows the server message.
                if (baseEntity instanceof IntegralListEntity) {
                    integralListEntity = (IntegralListEntity) baseEntity;
                }

                if (integralListEntity != null && integralListEntity.getData() != null && integralListEntity.getData().getList() != null) {
                    // On a first load an empty list shows the empty hint and stops. Otherwise the
                    // loading hint is hidden and auto-load is switched off so later responses take
                    // the refresh or load-more path. The page is advanced, and the code falls
                    // through to addData.
                    if (autoLoadEnabled) {
                        if (integralListEntity.getData().getList() == null) {
                            showErrorHint("");
                            return;
                        } else if (integralListEntity.getData().getList().size() == 0) {
                            showEmptyHint("暂无兑换记录");
                            return;
                        }

                        hideLoadingHint();

                        autoLoadEnabled = false;
                        pageIndex ++;
                    } else {
                        // Page 1 after the first load is a refresh: setData replaces all rows,
                        // pageIndex becomes 2, and the method returns before the append below.
                        if (pageIndex == 1) {
                            if (integralListEntity.getData().getList() == null) {
                                finishLoadMore();
                                return;
                            } else {
                                finishRefresh();
                                integralAdapter.setData(integralListEntity.getData().getList());
                                recyclerView.notifyDataChanged();
                                pageIndex ++;
                                return;
                            }
                        }

                        if (integralListEntity.getData().getList() == null) {
                            stopLoadMore();
                            return;
                        } else if (integralListEntity.getData().getList().size() < pageSize){
                            markNoMoreData();
                        } else {
                            stopLoadMore();
                        }

                        pageIndex ++;
                    }
                    integralAdapter.addData(integralListEntity.getData().getList());
                    recyclerView.notifyDataChanged();
                } else {
                    // On an unusable response the first load shows an error hint. Later loads only
                    // end the refresh or load-more indicator, and pageIndex stays unchanged so the
                    // same page is asked for again.
                    if (autoLoadEnabled) {
                        showErrorHint(baseEntity.getMessage());
                    } else {
                        if (pageIndex == 1) {
                            finishLoadMore();
                        } else {
                            stopLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // A failure takes the same split as an unusable response, but with no message
                // text.
                if (autoLoadEnabled) {
                    showErrorHint("");
                } else {
                    if (pageIndex == 1) {
                        finishLoadMore();
                    } else {
                        stopLoadMore();
                    }
                }
            }
        });
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        loadSettles();
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        loadSettles();
    }
}
