/*
 * Shows a paged list of the agency's managed hotels, ordered by sales descending, and opens a
 * detail screen when a row is tapped. initView builds the recycler and adapter, initData triggers
 * the first loadHotels, and the base class's resetPaging and loadNextPage hooks each reload
 * through that same method. loadHotels sends the inherited pageIndex and pageSize. Its callback
 * uses autoLoadEnabled and pageIndex to tell the first load, a reload of page 1 and a later page
 * apart, and advances pageIndex after each page it accepts.
 */
package com.cylenex.spkitty.treasure.UI.Fragment;

import android.content.Intent;

import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Base.BaseFragment;
import com.cylenex.spkitty.treasure.Entity.HotelManagerListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.hotel.MyHotelDetailActivity;
import com.cylenex.spkitty.treasure.adapter.HotelManagerAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:酒店列表
 */
public class MyHotelListFragment extends BaseFragment {

    /**
     * Its data list is both what is rendered and where the click handler reads ids, so a click
     * position indexes straight into it.
     */
    private HotelManagerAdapter hotelAdapter;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("酒店列表");

        recyclerView = findView(R.id.recy_hotel_list);
        setRecyclerLayoutManager(null);
        hotelAdapter = new HotelManagerAdapter(hostActivity);
        recyclerView.setAdapter(hotelAdapter);

        // loadHotels reaches the server through this inherited field, so it has to be assigned
        // before any load runs.
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setRefreshEnabled(false);
        hotelAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        loadHotels();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        // Runs after the base reset so the request uses the paging state the base has just set.
        loadHotels();
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        loadHotels();
    }

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object data) {
            Intent intent = new Intent(hostActivity, MyHotelDetailActivity.class);
            // The data argument is ignored; position is looked up in the adapter's current list,
            // so the tapped row must still be in that list. Firm id and name are passed under the
            // extra keys "id" and "name".
            intent.putExtra("id", hotelAdapter.getData().get(position).getFirmId());
            intent.putExtra("name", hotelAdapter.getData().get(position).getFirmName());
            startActivity(intent);
        }
    };
    /**
     * 获取酒店列表
     */
    private void loadHotels() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", pageSize);
        // firmName is always sent as an empty string.
        params.put("firmName", "");
        params.put("sortKey", "saleRoom");//排序字段
        params.put("sort", "desc");//排序方式 desc:降序
        agencyApi.getManagerFirms(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                super.onSuccess(response);
                // A response of any other BaseEntity type is handled like a missing body and ends
                // up in the else branch below.
                HotelManagerListEntity dataBean = response instanceof HotelManagerListEntity ? (HotelManagerListEntity) response : null;
                if (dataBean != null && dataBean.getData() != null && dataBean.getData().getList() != null) {
                    // autoLoadEnabled marks the first load. An empty list shows the empty hint and
                    // stops. A non-empty list hides the loading hint, clears the flag so later
                    // responses take the paging branch, advances pageIndex and falls through to
                    // addData at the end.
                    if (autoLoadEnabled) {
                        if (dataBean.getData().getList() == null) {
                            showErrorHint("");
                            return;
                        }
                        if (dataBean.getData().getList().size() == 0) {
                            showEmptyHint("");
                            return;
                        } else {
                            hideLoadingHint();
                            autoLoadEnabled = false;
                            pageIndex++;
                        }
                    } else {
                        // Once the first load is done, page 1 means a reload: the adapter's rows
                        // are replaced rather than appended, and the method returns before the
                        // addData below.
                        if (pageIndex == 1) {
                            if (dataBean.getData().getList() == null) {
                                finishLoadMore();
                                return;
                            } else {
                                finishRefresh();
                                hotelAdapter.setData(dataBean.getData().getList());
                                recyclerView.notifyDataChanged();
                                pageIndex++;
                                return;
                            }
                        } else {
                            if (dataBean.getData().getList() == null) {
                                stopLoadMore();
                                return;
                            } else if (dataBean.getData().getList().size() < pageSize) {
                                markNoMoreData();
                            } else {
                                stopLoadMore();
                            }
                            pageIndex++;
                        }
                    }
                    hotelAdapter.addData(dataBean.getData().getList());
                    recyclerView.notifyDataChanged();
                } else {
                    // A missing body or list is reported like a failed request: an error hint with
                    // the server message on the first load, otherwise the refresh or load-more
                    // indicator is ended.
                    if (autoLoadEnabled) {
                        showErrorHint(response.getMessage());
                    } else if (pageIndex == 1) {
                        finishLoadMore();
                    } else {
                        stopLoadMore();
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Same three-way choice as a missing body, but the first-load error hint gets no
                // message.
                if (autoLoadEnabled) {
                    showErrorHint("");
                } else if (pageIndex == 1) {
                    finishLoadMore();
                } else {
                    stopLoadMore();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotel_list;
    }
}
