/*
 * Lists the hotels the user manages, page by page, with a choice of sort column and direction and
 * a name search; tapping a row opens MyHotelDetailActivity with its id and name. loadHotelList
 * sends the page, size, keyword, sort key and order. Its callback picks a mode from base-class
 * state: the first load while autoLoadEnabled is set, a response while pageIndex is 1, or an
 * appended later page. Each successful page advances pageIndex. The two ScreeningView headers go
 * through applyScreen, and both sorting and searching restart from the first page through
 * resetPaging.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import android.content.Intent;
import android.view.View;

import com.net.retrofit.rx.client.util.LoadingDialog;
import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.View.ScreeningView;
import com.cylenex.spkitty.treasure.View.SearchDataView;
import com.cylenex.spkitty.treasure.adapter.HotelManagerAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class MyHotelListActivity extends BaseActivity {

    private HotelManagerAdapter hotelAdapter;
    //筛选
    private ScreeningView saleRoomScreen,integralScreen;
    /**
     * Sent with every request and rewritten by applyScreen. The defaults match the descending
     * turnover sort set up in initEvent.
     */
    private String sortKey = "saleRoom";
    private String sortOrder = "desc";
    //搜索
    private SearchDataView searchView;
    /**
     * Sent as firmName, and empty when no search is active.
     */
    private String firmNameKeyword = "";

    private int sortType = 0;

    /**
     * Set by onSearch and onCancel so that the next page-1 response shows or hides the search
     * hint. It is cleared once handled.
     */
    private boolean searchPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_hotel;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("我的酒店");
        recyclerView = findView(R.id.recy_hotel_list);
        searchView = findView(R.id.search_hotel);
        setRecyclerLayoutManager(null);
        hotelAdapter = new HotelManagerAdapter(activity);
        recyclerView.setAdapter(hotelAdapter);
        //筛选
        integralScreen = findView(R.id.screen_jfbl);
        saleRoomScreen = findView(R.id.screen_yye);

        integralScreen.setName("积分比例排序");
        saleRoomScreen.setName("营业额排序");
        // Starting statuses 0 and 2 make the call to applyScreen(saleRoomScreen) below work out
        // sortType 0. That sets the turnover header to status 1 and sortOrder to "desc".
        integralScreen.setScreeningStatus(0);
        saleRoomScreen.setScreeningStatus(2);

        agencyApi = new AgencyApi();
        //默认营业额降排序
        applyScreen(saleRoomScreen);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        hotelAdapter.setOnItemClickListener(itemClickListener);
        //筛选
        integralScreen.setOnClickListener(screenClickListener);
        saleRoomScreen.setOnClickListener(screenClickListener);
        //搜索
        searchView.setOnSearchListener(searchListener,activity);

        setRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        loadHotelList();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        loadHotelList();
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        loadHotelList();
    }

    /**
     * 请求列表
     */
    private void loadHotelList(){

        Map<String,Object> params = new HashMap<>();
        // The keyword, sort key and order are read at call time, so a change made before
        // resetPaging applies to the reloaded first page.
        params.put("pageNumber",pageIndex);
        params.put("pageSize",pageSize);
        params.put("firmName",firmNameKeyword);
        params.put("sortKey",sortKey);
        params.put("sort",sortOrder);
        agencyApi.getManagerFirms(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the LoadingDialog that applyScreen opens before a re-sort.
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity result) {
                super.onSuccess(result);
                HotelManagerListEntity entity = null;
                if (result instanceof HotelManagerListEntity) {
                    entity = (HotelManagerListEntity) result;
                }
                if (entity != null && entity.getData() != null && entity.getData().getList() != null) {

                    //首次加载
                    if (autoLoadEnabled) {
                        if (entity.getData().getList() == null) {
                            showErrorHint("");
                            return;
                        }
                        if (entity.getData().getList().size() == 0) {
                            showEmptyHint("");
                            return;
                        }

                        hideLoadingHint();
                        autoLoadEnabled = false;
                        pageIndex++;
                    } else {
                        //下拉刷新
                        if (pageIndex == 1) {
                            if (entity.getData().getList() == null) {
                                finishLoadMore();
                                return;
                            }
                            if (entity.getData().getList().size() == 0 && searchPending) {
                                showSearchHint();
                                searchPending = false;
                            }
                            if (entity.getData().getList().size() > 0 && searchPending) {
                                hideSearchHint();
                                searchPending = false;
                            }
                            finishRefresh();
                            hotelAdapter.setData(entity.getData().getList());
                            recyclerView.notifyDataChanged();
                            pageIndex++;
                            return;
                        }

                        //上拉加载更多
                        if (entity.getData().getList() == null) {
                            stopLoadMore();
                            return;
                        }

                        // A short page ends paging. For example, with a pageSize of 10, receiving
                        // 7 rows calls markNoMoreData, while 10 rows call stopLoadMore and allow
                        // another page.
                        if (entity.getData().getList().size() < pageSize) {
                            markNoMoreData();
                        } else {
                            stopLoadMore();
                        }
                        pageIndex++;
                    }
                    // Reached only after the first load or by appending a later page, so rows add
                    // to those already shown.
                    hotelAdapter.addData(entity.getData().getList());
                    recyclerView.notifyDataChanged();
                } else {
                    // An unusable response is handled per mode, like onFailure. The first load
                    // shows the error hint with the server's message, and later loads just end the
                    // refresh or load-more state.
                    if (autoLoadEnabled) {
                        showErrorHint(result.getMessage());
                        return;
                    }
                    if (pageIndex == 1) {
                        finishLoadMore();
                        return;
                    }
                    stopLoadMore();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (autoLoadEnabled) {
                    showErrorHint("");
                    return;
                }
                if (pageIndex == 1) {
                    finishLoadMore();
                    return;
                }
                stopLoadMore();
            }
        });
    }

    /**
     * 列表项点击
     */
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object entity) {
            Intent intent = new Intent(activity,MyHotelDetailActivity.class);
            // Both extras are read from the adapter's data at the tapped position.
            intent.putExtra("id",hotelAdapter.getData().get(position).getFirmId());
            intent.putExtra("name",hotelAdapter.getData().get(position).getFirmName());
            startActivity(intent);
        }
    };

    /**
     * 筛选
     */
    private View.OnClickListener screenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each header passes its own view to applyScreen. Any other id is ignored.
            switch (v.getId()) {

                case R.id.screen_yye:
                    applyScreen(saleRoomScreen);
                    break;
                case R.id.screen_jfbl:
                    applyScreen(integralScreen);
                    break;
            }
        }
    };
    /**
     * Reads the tapped header's current status: 2 gives descending and anything else gives
     * ascending. The switch then sets the status to 1 for descending and 2 for ascending, so
     * repeated taps alternate. For example, turnover at status 2 gives sortType 0, which becomes
     * status 1 and "desc"; the next tap gives sortType 1, status 2 and "asc". A first tap on the
     * integral header, at status 0, gives sortType 3 and ascending.
     */
    private void applyScreen(View v){
        // 确定排序类型 0营业额降序 1营业额升序 2积分比例降序 3积分比例升序
        if (v.getId() == saleRoomScreen.getId()){
            sortType = saleRoomScreen.getStatus() == 2 ? 0 : 1;
            sortKey = "saleRoom";
        } else if (v.getId() == integralScreen.getId()){
            sortType = integralScreen.getStatus() == 2 ? 2 : 3;
            sortKey = "Room";
        } else { //默认营业额升序
            sortType = 1;
            sortKey = "saleRoom";
        }

        //重置筛选状态
        saleRoomScreen.setScreeningStatus(0);
        integralScreen.setScreeningStatus(0);

        //激活相应排序方式 和 排序状态
        switch (sortType) {
            case 0: //营业额降序
                saleRoomScreen.setScreeningStatus(1);
                sortOrder = "desc";
                break;
            case 1: //营业额升序
                saleRoomScreen.setScreeningStatus(2);
                sortOrder = "asc";
                break;
            case 2: //积分比例降序
                integralScreen.setScreeningStatus(1);
                sortOrder = "desc";
                break;
            case 3: //积分比例升序
                integralScreen.setScreeningStatus(2);
                sortOrder = "asc";
                break;
        }
        // After the first load, a re-sort shows the LoadingDialog, which onFinish closes, and
        // reloads from the first page.
        if (!autoLoadEnabled) {
            LoadingDialog.show(activity);
            resetPaging();
        }
    }


    /**
     * 搜索
     */
    private SearchDataView.OnSearchListener searchListener = new SearchDataView.OnSearchListener() {
        @Override
        public void onCancel() {
            // Cancelling and searching both set the keyword and reload from the first page.
            // onClear only empties the keyword, so the current rows stay until the next reload.
            firmNameKeyword = "";
            searchPending = true;
            resetPaging();
        }

        @Override
        public void onSearch(String text) {
            firmNameKeyword = text;
            searchPending = true;
            resetPaging();
        }

        @Override
        public void onClear() {
            firmNameKeyword = "";
        }
    };
}
