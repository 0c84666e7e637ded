/*
 * Lists the firms this agency user represents, one page at a time, sorted by benefit ratio in
 * either direction and optionally filtered by firm name. Sort tabs and the search view change the
 * query fields and then call resetPaging, which reloads through loadHotels. loadHotels reads the
 * inherited paging state (pageIndex, pageSize, autoLoadEnabled) to decide whether a response is
 * the first automatic load, a pull-to-refresh or a further page. Tapping a row opens
 * AgencyHotelIntengralDetailActivity with that firm's id, name and two point figures as extras.
 */
package com.cylenex.spkitty.treasure.UI.agency;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.HotelAgencyListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.View.SearchDataView;
import com.cylenex.spkitty.treasure.adapter.HotelAgencyListAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.net.retrofit.rx.client.util.LoadingDialog;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class AgencyHotelListActivity extends BaseActivity {
    private TextView ascTextView, dropTextView;
    private View ascLine, dropLine;
    private HotelAgencyListAdapter hotelListAdapter;
    /**
     * applySort compares against this exact string to decide which sort tab to highlight.
     */
    private String orderByString = "benefitRatio asc";
    private SearchDataView searchView;
    /**
     * Sent as the firm-name filter; an empty string is sent when no search is active.
     */
    private String firmNameKeyword = "";
    /**
     * Set by a search or cancel so that the next first-page refresh shows or hides the search
     * hint, then cleared there.
     */
    private boolean refreshOnSearch = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_agency_hotel_list;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("代理酒店");
        ascTextView = findView(R.id.tv_hotel_list_asc);
        dropTextView = findView(R.id.tv_hotel_list_drop);
        ascLine = findView(R.id.view_hotel_list_asc);
        dropLine = findView(R.id.view_hotel_list_drop);
        searchView = findView(R.id.search_hotel);
        recyclerView = findView(R.id.recy_hotel_list);
        setRecyclerLayoutManager(null);
        hotelListAdapter = new HotelAgencyListAdapter(activity);
        recyclerView.setAdapter(hotelListAdapter);
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        ascTextView.setOnClickListener(sortClickListener);
        dropTextView.setOnClickListener(sortClickListener);
        setRefreshEnabled(true);
        setBackButton(activity);
        hotelListAdapter.setOnItemClickListener(itemClickListener);
        searchView.setOnSearchListener(searchListener,activity);
    }

    @Override
    protected void initData() {
        super.initData();
        loadHotels();
    }

    /**
     * Every request repeats the current sort, keyword and user filter, so paging keeps the same
     * query.
     */
    private void loadHotels() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", pageSize);
        params.put("orderByString", orderByString);
        params.put("firmNameLK", firmNameKeyword);
        params.put("agencyUserIdEQ", PrefsStore.getUser().getId());
        params.put("userTypeEQ", "代理人");
        agencyApi.getAgencyFirms(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onComplete() {
                super.onComplete();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity obj) {
                super.onSuccess(obj);
                HotelAgencyListEntity entity = null;
                if (obj instanceof HotelAgencyListEntity) {
                    entity = (HotelAgencyListEntity) obj;
                }
                if (entity != null && entity.getCode() == 200) {
                    // Initial load: a null list shows the error hint and an empty one the empty
                    // hint. Otherwise the hint is hidden, autoLoadEnabled is cleared so later
                    // responses take the refresh or paging path, and control falls through to
                    // addData below.
                    if (autoLoadEnabled) {
                        if (entity.getData().getList() == null) {
                            showErrorHint("");
                            return;
                        } else {
                            if (entity.getData().getList().size() == 0) {
                                showEmptyHint("");
                                return;
                            }
                            hideLoadingHint();
                            autoLoadEnabled = false;
                            pageIndex++;
                        }
                    } else {
                        // When pageIndex is 1 the response replaces the adapter's data instead of
                        // appending, and pageIndex moves to 2.
                        if (pageIndex == 1) {
                            if (entity.getData().getList() == null) {
                                finishLoadMore();
                                return;
                            }
                            // After a search, an empty first page shows the search hint and a
                            // non-empty one hides it; either way the flag is cleared.
                            if (entity.getData().getList().size() == 0) {
                                if (refreshOnSearch) {
                                    showSearchHint();
                                    refreshOnSearch = false;
                                }
                            }
                            if (entity.getData().getList().size() > 0) {
                                if (refreshOnSearch) {
                                    hideSearchHint();
                                    refreshOnSearch = false;
                                }
                            }
                            finishRefresh();
                            hotelListAdapter.setData(entity.getData().getList());
                            recyclerView.notifyDataChanged();
                            pageIndex++;
                            return;
                        }
                        if (entity.getData().getList() == null) {
                            stopLoadMore();
                            return;
                        }
                        // A short page ends paging: with pageSize 10, a page of 7 rows marks no
                        // more data, while a full page of 10 only stops the load-more indicator.
                        if (entity.getData().getList().size() < pageSize) {
                            markNoMoreData();
                        } else {
                            stopLoadMore();
                        }
                        pageIndex++;
                    }
                    // Reached by the initial load and by later pages, so their rows are appended
                    // to what the adapter already holds.
                    hotelListAdapter.addData(entity.getData().getList());
                    recyclerView.notifyDataChanged();
                } else {
                    if (autoLoadEnabled) {
                        // On a non-200 response during the initial load, the message of the raw
                        // response object is shown.
                        showErrorHint(obj.getMessage());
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
            public void onError(String msg) {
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

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object obj) {
            Intent intent = new Intent(activity, AgencyHotelIntengralDetailActivity.class);
            // These four extra keys are the ones AgencyHotelIntengralDetailActivity reads; the row
            // is taken from the adapter's data at the tapped position.
            intent.putExtra("id", hotelListAdapter.getData().get(position).getFirmId());
            intent.putExtra("name", hotelListAdapter.getData().get(position).getFirmName());
            intent.putExtra("yesterdayAgencyFirmBenefit", hotelListAdapter.getData().get(position).getYesterdayAgencyFirmBenefit());
            intent.putExtra("ableConvertMoney", hotelListAdapter.getData().get(position).getAbleConvertMoney());
            startActivity(intent);
        }
    };

    /**
     * Resets both tabs to the unselected colour and hidden underline, then highlights one. Any
     * value other than the exact ascending string highlights the descending tab.
     */
    private void applySort() {
        ascTextView.setTextColor(getResources().getColor(R.color.tv_hotel_nuselect));
        dropTextView.setTextColor(getResources().getColor(R.color.tv_hotel_nuselect));
        ascLine.setVisibility(View.INVISIBLE);
        dropLine.setVisibility(View.INVISIBLE);
        if ("benefitRatio asc".equals(orderByString)) {
            ascTextView.setTextColor(getResources().getColor(R.color.homeColor));
            ascLine.setVisibility(View.VISIBLE);
        } else {
            dropTextView.setTextColor(getResources().getColor(R.color.homeColor));
            dropLine.setVisibility(View.VISIBLE);
        }
        // The dialog shown here is dismissed in loadHotels' onComplete.
        LoadingDialog.show(activity);
        resetPaging();
    }


    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_hotel_list_asc:
                    orderByString = "benefitRatio asc";
                    break;
                case R.id.tv_hotel_list_drop:
                    orderByString = "benefitRatio desc";
                    break;
                // Clicks from any other view return early, so they trigger no reload.
                default:
                    return;
            }
            applySort();
        }
    };

    private SearchDataView.OnSearchListener searchListener = new SearchDataView.OnSearchListener() {
        @Override
        public void onCancel() {
            // Cancelling drops the keyword and reloads the unfiltered list.
            firmNameKeyword="";
            refreshOnSearch = true;
            resetPaging();
        }

        @Override
        public void onSearch(String msg) {
            firmNameKeyword = msg;
            refreshOnSearch = true;
            resetPaging();
        }

        @Override
        public void onClear() {
            // Clearing only empties the keyword without reloading; the next refresh or search
            // request sends the empty filter.
            firmNameKeyword = "";
        }
    };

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


}
