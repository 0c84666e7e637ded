/*
 * Loads the current agent's hotels page by page into a list and opens a detail screen when a row
 * is tapped. initData starts the first load only when a stored user with an id exists, while
 * resetPaging and loadNextPage each run loadHotels again after their base-class step. loadHotels
 * reads the inherited pageIndex, pageSize and autoLoadEnabled fields, and its callback advances
 * pageIndex and closes whichever loading state is active. The first successful non-empty load
 * clears autoLoadEnabled, so later responses are handled as refresh or load-more.
 */
package com.cylenex.spkitty.treasure.UI.Fragment;

import android.content.Intent;

import com.net.retrofit.rx.client.util.LoadingDialog;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Base.BaseFragment;
import com.cylenex.spkitty.treasure.Entity.HotelAgencyListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.agency.AgencyHotelIntengralDetailActivity;
import com.cylenex.spkitty.treasure.adapter.HotelAgencyListAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class AgencyHotelListFragment extends BaseFragment {

    private HotelAgencyListAdapter adapter;
    /**
     * Sent unchanged as orderByString in every request; no code here assigns it another value.
     */
    private String sortOrder = "benefitRatio asc";//asc 为升序  desc 为降序

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object object) {
            // Reads the tapped row from the adapter's current data, so the extras match what is on
            // screen: the firm id and name, its yesterday benefit and its convertible money.
            Intent intent = new Intent(hostActivity, AgencyHotelIntengralDetailActivity.class);
            intent.putExtra("id", adapter.getData().get(position).getFirmId());
            intent.putExtra("name", adapter.getData().get(position).getFirmName());
            intent.putExtra("yesterdayAgencyFirmBenefit", adapter.getData().get(position).getYesterdayAgencyFirmBenefit());
            intent.putExtra("ableConvertMoney", adapter.getData().get(position).getAbleConvertMoney());
            getActivity().startActivity(intent);
        }
    };

    /**
     * Builds the query from the paging fields, the sort order, the stored user's id and a fixed
     * user type, then routes the response by phase: first load, pull refresh (pageIndex 1) or load
     * more.
     */
    private void loadHotels() {

        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageIndex);
        map.put("pageSize", pageSize);
        map.put("orderByString", sortOrder);
        // Assumes PrefsStore holds a user with an id; initData checks this before the first call.
        map.put("agencyUserIdEQ", PrefsStore.getUser().getId());
        map.put("userTypeEQ", "代理人");

        agencyApi.getAgencyFirms(map, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                // A response of any other entity type becomes null here and is handled like a
                // non-200 code.
                HotelAgencyListEntity entity = baseEntity instanceof HotelAgencyListEntity ? (HotelAgencyListEntity) baseEntity : null;
                if (entity != null && entity.getCode() == 200) {
                    if (autoLoadEnabled) {//加载视图
                        if (entity.getData().getList() == null) {
                            showErrorHint("");
                            return;
                        } else if (entity.getData().getList().size() == 0) {
                            showEmptyHint("");
                            return;
                        } else {
                            hideLoadingHint();
                            // Clearing autoLoadEnabled is what moves later responses into the
                            // refresh and load-more branches; the rows then fall through to
                            // addData below.
                            autoLoadEnabled = false;
                            pageIndex++;
                        }
                    } else {//刷新视图
                        if (pageIndex == 1) {//下拉刷新视图
                            if (entity.getData().getList() == null) {
                                finishLoadMore();
                            } else {
                                finishRefresh();
                                // Replaces rather than appends, and returns before the addData
                                // below, so a refresh never doubles the list.
                                adapter.setData(entity.getData().getList());
                                recyclerView.notifyDataChanged();
                                pageIndex++;
                            }
                            return;
                        } else {//加载更多视图
                            if (entity.getData().getList() == null) {
                                stopLoadMore();
                                return;
                            } else {
                                // A short page means the end: with pageSize 10, a second page of 4
                                // rows marks no more data, moves pageIndex to 3 and appends the 4
                                // rows below.
                                if (entity.getData().getList().size() < pageSize) {
                                    markNoMoreData();
                                } else {
                                    loadMoreNoNetwork();
                                }
                                pageIndex++;
                            }
                        }
                    }
                    // Reached only by a first load with rows or by a load-more with rows, and both
                    // have already advanced pageIndex.
                    adapter.addData(entity.getData().getList());
                    recyclerView.notifyDataChanged();
                } else {
                    // Covers a non-200 code or an unexpected entity type: the first load shows the
                    // server message, and later phases only stop their loading state.
                    if (autoLoadEnabled) {//加载视图
                        showErrorHint(baseEntity.getMessage());
                    } else {//刷新视图
                        if (pageIndex == 1) {//下拉刷新视图
                            finishLoadMore();
                        } else {//加载更多视图
                            stopLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure leaves pageIndex unchanged, so the next refresh or load-more requests
                // the same page again.
                if (autoLoadEnabled) {//加载视图
                    showErrorHint("");
                } else {//刷新视图
                    if (pageIndex == 1) {//下拉刷新视图
                        finishLoadMore();
                    } else {//加载更多视图
                        stopLoadMore();
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("酒店列表");
        recyclerView = findView(R.id.recy_hotel_list);
        setRecyclerLayoutManager(null);
        adapter = new HotelAgencyListAdapter(hostActivity);
        recyclerView.setAdapter(adapter);
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The row click listener is attached here, after initView has created the adapter it
        // belongs to.
        setRefreshEnabled(true);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a stored user id the request cannot be built, so the error hint is shown instead
        // of loading.
        if (PrefsStore.getUser() == null || PrefsStore.getUser().getId() == null) {
            showErrorHint("");
        } else {
            loadHotels();
        }
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        loadHotels();
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        loadHotels();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotel_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
