/*
 * Shows one firm's agency points, starting from header figures passed in the launching Intent and
 * a daily list for the last 30 days. A filter popup switches the shared list between that daily
 * view and monthly views covering a quarter or a year. Tapping a month row fetches that month's
 * daily bills and shows them in a second popup with its own adapter. Both popups are held in the
 * single popupWindow field, so opening one replaces the reference to the other. The list view, API
 * client and hint helpers used here are inherited from BaseActivity.
 */
package com.cylenex.spkitty.treasure.UI.agency;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.HotelAgencyIntergralListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.adapter.AgencyIntegralDayAdapter;
import com.cylenex.spkitty.treasure.adapter.AgencyIntegralMonthAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.DateUtils;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.cylenex.spkitty.treasure.util.ToastUtil;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgencyHotelIntengralDetailActivity extends BaseActivity {
    /**
     * Day and month rows use different adapters; the load methods swap whichever one the shared
     * recyclerView shows.
     */
    private AgencyIntegralDayAdapter detailAdapter;
    private AgencyIntegralMonthAdapter monthDetailAdapter;
    private String firmId = "";
    /**
     * Holds whichever popup was opened last (the filter or the month detail); the filter click
     * handlers dismiss through this field.
     */
    private PopupWindow popupWindow;
    private TextView yesterdayBenefitView, convertibleMoneyView, firmNameView, selectTypeView;
    /**
     * Stay empty when the matching Intent extra is absent, so the header then shows blank text
     * rather than null.
     */
    private String yesterdayBenefit = "", ableConvertMoney = "", firmName = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_agency_hotel_intenagral_edtail;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("代理积分");
        setRightText("筛选");
        recyclerView = findView(R.id.recy_detail_list);
        setRecyclerLayoutManager(null);
        // Both adapters are created here because initExtra registers a click listener on
        // monthDetailAdapter and needs it to exist already.
        detailAdapter = new AgencyIntegralDayAdapter(activity);
        monthDetailAdapter = new AgencyIntegralMonthAdapter(activity);
        recyclerView.setAdapter(detailAdapter);
        convertibleMoneyView = findView(R.id.tv_kdhjf);
        yesterdayBenefitView = findView(R.id.tv_zrjf);
        firmNameView = findView(R.id.tv_firm_name);
        selectTypeView = findView(R.id.tv_select_type_name);
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        setRightClickListener(view -> showScreenPopup());
        // The item listener is attached only to the month adapter, which is why it can index
        // monthDetailAdapter by position.
        monthDetailAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Extras are read before the first query because loadRecentDaily and the month queries
        // send firmId as the firm filter.
        readIntentExtras();
        loadRecentDaily();
    }

    private void readIntentExtras() {
        // Each extra is checked for null so a missing key keeps its empty-string default; the keys
        // match those AgencyHotelListActivity puts into the Intent.
        if (getIntent().getStringExtra("id") != null) {
            firmId = getIntent().getStringExtra("id");
        }
        if (getIntent().getStringExtra("name") != null) {
            firmName = getIntent().getStringExtra("name");
        }
        if (getIntent().getStringExtra("yesterdayAgencyFirmBenefit") != null) {
            yesterdayBenefit = getIntent().getStringExtra("yesterdayAgencyFirmBenefit");
        }
        if (getIntent().getStringExtra("ableConvertMoney") != null) {
            ableConvertMoney = getIntent().getStringExtra("ableConvertMoney");
        }
        // The header texts are set even when no extras came in, which needs the views looked up in
        // initEvent.
        yesterdayBenefitView.setText(yesterdayBenefit);
        firmNameView.setText(firmName);
        convertibleMoneyView.setText(ableConvertMoney);
    }

    private void showScreenPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_screen_layout, null);
        // Full-screen and focusable, and the whole content view closes it on tap.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set along with outside-touch so that touches outside the
        // content can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rightText, Gravity.BOTTOM, 0, 0);
        // All three options share filterClickListener, which tells them apart by view id.
        TextView monthView = contentView.findViewById(R.id.tv_month);
        TextView quarterView = contentView.findViewById(R.id.tv_quarter);
        TextView yearView = contentView.findViewById(R.id.tv_year);
        contentView.setOnClickListener(v -> popupWindow.dismiss());
        monthView.setOnClickListener(filterClickListener);
        quarterView.setOnClickListener(filterClickListener);
        yearView.setOnClickListener(filterClickListener);
    }

    private void loadRecentDaily() {
        Map<String, Object> params = new HashMap<>();
        params.put("firmIdEQ", firmId);
        params.put("agUserIdEQ", PrefsStore.getUser().getId());
        // Asks for the window from the start of the last 30 days through today; both bounds come
        // from DateUtils.
        params.put("billDayTimeGTE", DateUtils.getLast30DaysStart());
        params.put("billDayTimeLTE", DateUtils.getToday());
        agencyApi.getAgencyBenefitBillDay(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity obj) {
                super.onSuccess(obj);
                HotelAgencyIntergralListEntity entity = null;
                if (obj instanceof HotelAgencyIntergralListEntity) {
                    entity = (HotelAgencyIntergralListEntity) obj;
                }
                // A missing entity, a non-200 code or a null list counts as an error; an empty
                // list counts as no data.
                if (entity != null && entity.getCode() == 200 && entity.getData() != null && entity.getData().getList() != null) {
                    if (entity.getData().getList().size() > 0) {
                        // The day adapter is put back because a month filter may have swapped the
                        // list to monthDetailAdapter.
                        recyclerView.setAdapter(detailAdapter);
                        detailAdapter.setData(entity.getData().getList());
                        recyclerView.notifyDataChanged();
                        hideLoadingHint();
                    } else {
                        showEmptyHint("");
                    }
                } else {
                    showErrorHint("");
                }
            }

            @Override
            public void onError(String msg) {
                showErrorHint("");
            }
        });
    }

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each option dismisses the popup, reloads the list and sets the caption that names
            // the current view; the month option goes back to the 30-day daily list.
            switch (v.getId()) {
                case R.id.tv_month:
                    popupWindow.dismiss();
                    loadRecentDaily();
                    selectTypeView.setText("近30天每日代理积分");
                    break;
                case R.id.tv_quarter:
                    popupWindow.dismiss();
                    loadMonthIntegral(false);
                    selectTypeView.setText("近一季度每月代理积分");
                    break;
                case R.id.tv_year:
                    popupWindow.dismiss();
                    selectTypeView.setText("近一年每月代理积分");
                    loadMonthIntegral(true);
                    break;
            }
        }
    };

    /**
     * Fills the shared list with monthly totals; true starts the range at DateUtils' year start
     * month, false at its quarter start month.
     */
    private void loadMonthIntegral(boolean isTwelveMonth) {
        Map<String, Object> params = new HashMap<>();
        params.put("firmIdEQ", firmId);
        params.put("agUserIdEQ", PrefsStore.getUser().getId());
        params.put("billMonthTimeGTE", isTwelveMonth ? DateUtils.getYearStartMonth() : DateUtils.getQuarterStartMonth());
        // The current month is sent under an LT key, unlike the LTE bound of the daily query.
        params.put("billMonthTimeLT", DateUtils.getCurrentMonth());
        agencyApi.getAgencyBenefitBillMonth(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity obj) {
                super.onSuccess(obj);
                HotelAgencyIntergralListEntity entity = null;
                if (obj instanceof HotelAgencyIntergralListEntity) {
                    entity = (HotelAgencyIntergralListEntity) obj;
                }
                if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                    // Unlike the daily query, a null list here shows the empty hint rather than
                    // the error hint.
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        recyclerView.setAdapter(monthDetailAdapter);
                        monthDetailAdapter.setData(entity.getData().getList());
                        recyclerView.notifyDataChanged();
                        hideLoadingHint();
                    } else {
                        showEmptyHint("");
                    }
                } else {
                    showErrorHint("");
                }
            }

            @Override
            public void onError(String msg) {
                showErrorHint("");
            }
        });
    }


    /**
     * Converts the tapped row's month time with DateUtils.formatMonthTime and asks for that
     * month's daily bills.
     */
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object obj) {
            loadDetailByMonth(DateUtils.formatMonthTime(monthDetailAdapter.getItem(position).getBillMonthTime()));
        }
    };

    /**
     * Builds the month detail popup. The dimming view_background is shown while it is open and
     * hidden again by the dismiss listener.
     */
    private void showDetailPopup(List<HotelAgencyIntergralListEntity.DataBean.ListBean> data) {
        View backgroundView = findView(R.id.view_background);
        View contentContainer = LayoutInflater.from(this).inflate(R.layout.dialog_show_detail_layout, null);
        popupWindow = new PopupWindow(contentContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(rightText, Gravity.BOTTOM, 0, 0);
        contentContainer.setOnClickListener(v -> popupWindow.dismiss());
        backgroundView.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(() -> backgroundView.setVisibility(View.GONE));
        TextView timeView = contentContainer.findViewById(R.id.tv_time);
        // The title takes its year and month from the first row's bill day; Calendar.MONTH is
        // zero-based, so a value of 2 gives "3月".
        if (data.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(data.get(0).getBillDayTime());
            timeView.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月每日积分(分)");
        }
        PullRecyclerView recyclerView = contentContainer.findViewById(R.id.list_show_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A fresh day adapter is used so the main list's detailAdapter and its data stay
        // untouched.
        AgencyIntegralDayAdapter adapter = new AgencyIntegralDayAdapter(activity);
        adapter.setData(data);
        recyclerView.setAdapter(adapter);
        recyclerView.notifyDataChanged();
    }

    private void loadDetailByMonth(String time) {
        Map<String, Object> params = new HashMap<>();
        // These keys (firmId, agencyUserId, monthTime) differ from the EQ-suffixed keys the list
        // queries send.
        params.put("firmId", firmId);
        params.put("agencyUserId", PrefsStore.getUser().getId());
        params.put("monthTime", time);
        agencyApi.getAgencyBenefitBillDayByMonth(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity obj) {
                super.onSuccess(obj);
                HotelAgencyIntergralListEntity entity = null;
                if (obj instanceof HotelAgencyIntergralListEntity) {
                    entity = (HotelAgencyIntergralListEntity) obj;
                }
                // Only a non-empty list opens the popup; everything else, and request errors,
                // shows a toast and leaves the main list as it was.
                if (entity != null && entity.getCode() == 200 && entity.getData() != null && entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                    showDetailPopup(entity.getData().getList());
                } else {
                    ToastUtil.show("暂无数据");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        });
    }


}
