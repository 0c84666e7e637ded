/*
 * Shows one firm's integral records in a single recycler view that switches between a daily
 * adapter and a monthly adapter. initEvent creates both adapters, the header views and the
 * AgencyApi, and initExtra and initData depend on them. initData reads the firm id and header
 * figures from the intent, then requests the last 30 days of daily records. The filter popup
 * either repeats that daily request or asks for monthly totals from the start of the quarter or of
 * the year. Tapping a monthly row fetches that month's days and lists them in a full-screen popup;
 * both popups share the popupWindow field.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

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
import com.cylenex.spkitty.treasure.Entity.HotelManagerIntergralListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.adapter.HotelIntegralMonthAdapter;
import com.cylenex.spkitty.treasure.adapter.HotelManagerIntegralDayAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.DateUtils;
import com.cylenex.spkitty.treasure.util.ToastUtil;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHotelIntengralDetailActivity extends BaseActivity {

    /**
     * These are the values used when the matching intent extra is absent. totalProfit has no
     * default, so it stays null in that case.
     */
    private String firmId = "0",firmName = "",yesProfit = "",totalProfit;

    /**
     * Found in initEvent. The firm name, yesterday and total views are filled by readIntentExtras,
     * and selectTypeView is relabelled by the filter listener.
     */
    private TextView firmNameView,yesProfitView,selectTypeView,totalProfitView;
    private HotelIntegralMonthAdapter monthAdapter;//月积分
    private HotelManagerIntegralDayAdapter dailyAdapter;//日积分

    /**
     * Shared by showDetailPopup and showScreenPopup. Each call replaces it, so the dismiss calls
     * in the click listeners act on the popup shown most recently.
     */
    private PopupWindow popupWindow;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotel_intengral_detail;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("积分明细");
        setRightText("筛选");
        recyclerView = findView(R.id.recy_detail_list);
        setRecyclerLayoutManager(null);
        dailyAdapter = new HotelManagerIntegralDayAdapter(activity);
        monthAdapter = new HotelIntegralMonthAdapter(activity);
        // The daily adapter is attached first because the first request loads daily records.
        recyclerView.setAdapter(dailyAdapter);
        //初始数据
        firmNameView = findView(R.id.tv_firm_name);
        yesProfitView = findView(R.id.tv_yesProfit);
        selectTypeView = findView(R.id.tv_select_type_name);
        totalProfitView = findView(R.id.tv_ableConvertMoney);

        // agencyApi must exist before initData sends the first request.
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        //筛选
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreenPopup();
            }
        });
        //明细点击
        monthAdapter.setOnItemClickListener(detailClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before the request so that firmId holds the intent's "id" extra and not the "0"
        // default.
        readIntentExtras();
        loadRecentDaily();
    }
    /**
     * Formats the tapped row's billMonthTime with DateUtils.formatMonthTime and sends it as the
     * month for a per-day request. Rows without a billMonthTime are ignored.
     */
    private BaseRecyclerAdapter.OnItemClickListener detailClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object entity) {
            HotelManagerIntergralListEntity.DataBean.ListBean bean = monthAdapter.getItem(position);
            if (bean.getBillMonthTime() != null) {
                String date = DateUtils.formatMonthTime(bean.getBillMonthTime());
                loadDailyDetail(date);

            }
        }
    };


    /**
     * 按日积分
     */
    private void loadRecentDaily(){
        // Requests this firm's daily records from DateUtils.getLast30DaysStart() through
        // DateUtils.getToday(). The result replaces the main list's contents.
        Map<String,Object> params = new HashMap<>();
        params.put("firmIdEQ",firmId);
        params.put("orderTimeGTE", DateUtils.getLast30DaysStart());
        params.put("orderTimeLTE", DateUtils.getToday());
        agencyApi.getBenefitBillDay(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result) {
                super.onSuccess(result);
                HotelManagerIntergralListEntity entity = null;
                if (result instanceof HotelManagerIntergralListEntity) {
                    entity = (HotelManagerIntergralListEntity) result;
                }
                // Outcomes: a non-empty list rebinds and fills the daily adapter, and an empty
                // list shows the empty hint. A null list, a non-200 code, a response of another
                // type or a failure all show the error hint.
                if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                    if (entity.getData().getList() != null){
                        if (entity.getData().getList().size() > 0) {
                            hideLoadingHint();
                            // The adapter is set again because a quarter or year filter may have
                            // left monthAdapter attached to the view.
                            recyclerView.setAdapter(dailyAdapter);
                            dailyAdapter.setData(entity.getData().getList());
                            recyclerView.notifyDataChanged();
                        } else {
                            showEmptyHint("");
                        }
                    } else {
                        showErrorHint("");
                    }


                } else {
                    showErrorHint("");
                }
            }

            @Override
            public void onFailure(String msg) {
                showErrorHint("");
            }
        });
    }

    //月积分
    private void loadMonthlyIntegral(boolean isYear){
        // The range ends at the current month. It starts at the first month of the year when
        // isYear is true, otherwise at the first month of the quarter.
        Map<String,Object> params = new HashMap<>();
        params.put("firmIdEQ",firmId);
        params.put("billMonthTimeGTE",isYear ? DateUtils.getYearStartMonth() : DateUtils.getQuarterStartMonth());
        params.put("billMonthTimeLTE",DateUtils.getCurrentMonth());
        agencyApi.getBenefitBillMonth(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result) {
                super.onSuccess(result);
                HotelManagerIntergralListEntity entity = null;
                if (result instanceof HotelManagerIntergralListEntity) {
                    entity = (HotelManagerIntergralListEntity) result;
                }
                if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                    // Unlike the daily load, a null list here shows the empty hint rather than the
                    // error hint.
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        recyclerView.setAdapter(monthAdapter);
                        monthAdapter.setData(entity.getData().getList());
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
            public void onFailure(String msg) {
                showErrorHint("");
            }
        });
    }
    //积分明细
    private void loadDailyDetail(String date){
        // Uses the keys firmId and monthTime instead of the EQ-suffixed filter keys. The result
        // goes into a popup and not the main list, so failures are reported by toast and leave the
        // main list's hint state alone.
        Map<String,Object> params = new HashMap<>();
        params.put("firmId",firmId);
        params.put("monthTime",date);
        agencyApi.getBenefitBillDayByMonth(params, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result) {
                super.onSuccess(result);
                HotelManagerIntergralListEntity entity = null;
                if (result instanceof HotelManagerIntergralListEntity) {
                    entity = (HotelManagerIntergralListEntity) result;
                }
                if (entity != null && entity.getCode() == 200 && entity.getData() != null
                        && entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                    showDetailPopup(entity.getData().getList());
                } else {
                    ToastUtil.show("暂无数据");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
            }
        });
    }



    /**
     * 月积分明细点击
     * @param details
     */
    private void showDetailPopup(List<HotelManagerIntergralListEntity.DataBean.ListBean> details){
        // An overlay in the activity layout. It is made visible while the popup is open and hidden
        // again by the dismiss listener.
        final View view = findView(R.id.view_background);
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_show_detail_layout,null);
        // A focusable full-screen window with a background drawable and outside touch enabled. A
        // tap on any part of popView also dismisses it.
        popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(rightText, Gravity.BOTTOM,0,0);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setVisibility(View.GONE);
            }
        });

        //set data
        TextView time = popView.findViewById(R.id.tv_time);
        // The heading takes its year and month from the first record's orderTime. Calendar.MONTH
        // counts from zero, so month index 2 becomes "3月".
        if (details.size() > 0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(details.get(0).getOrderTime());
            String str = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月每日积分(分)";
            time.setText(str);
        }

        // This local list shadows the activity's recyclerView field. It gets its own new daily
        // adapter, so the main dailyAdapter's data is not touched.
        PullRecyclerView recyclerView = popView.findViewById(R.id.list_show_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        HotelManagerIntegralDayAdapter adapter = new HotelManagerIntegralDayAdapter(activity);
        adapter.setData(details);
        recyclerView.setAdapter(adapter);
        recyclerView.notifyDataChanged();
    }

    //读取传入的数据
    private void readIntentExtras(){

        // Each extra replaces its default only when present, and the three header views then show
        // whatever values result.
        if (getIntent().getStringExtra("id") != null) {
            firmId = getIntent().getStringExtra("id");
        }
        if (getIntent().getStringExtra("name") != null) {
            firmName = getIntent().getStringExtra("name");
        }
        if (getIntent().getStringExtra("yesProfit") != null) {
            yesProfit = getIntent().getStringExtra("yesProfit");
        }

        if (getIntent().getStringExtra("totalProfit") != null) {
            totalProfit = getIntent().getStringExtra("totalProfit");
        }
        firmNameView.setText(firmName);
        yesProfitView.setText(yesProfit);
        totalProfitView.setText(totalProfit);
    }



    /**
     * 筛选
     */
    private void showScreenPopup(){
        // Builds the filter popup with the same full-screen, tap-to-dismiss setup as the detail
        // popup, but with no animation style.
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_screen_layout,null);
        popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rightText, Gravity.BOTTOM,0,0);

        //选择
        TextView month = popView.findViewById(R.id.tv_month);
        TextView quarter = popView.findViewById(R.id.tv_quarter);
        TextView year = popView.findViewById(R.id.tv_year);

        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // All three options share screenClickListener, which branches on the clicked view's id.
        month.setOnClickListener(screenClickListener);
        quarter.setOnClickListener(screenClickListener);
        year.setOnClickListener(screenClickListener);


    }
    private View.OnClickListener screenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case closes the popup, relabels selectTypeView and starts a load. Month gives
            // the 30-day daily list, quarter gives monthly totals from the quarter start, and year
            // gives monthly totals from the year start. Any other id does nothing.
            switch (v.getId()) {
                case R.id.tv_month:
                    popupWindow.dismiss();
                    loadRecentDaily();
                    selectTypeView.setText("近30天每日所得积分");
                    break;
                case R.id.tv_quarter:
                    popupWindow.dismiss();
                    selectTypeView.setText("近一季度每月所得积分");
                    loadMonthlyIntegral(false);
                    break;
                case R.id.tv_year:
                    popupWindow.dismiss();
                    selectTypeView.setText("近一年每月所得积分");
                    loadMonthlyIntegral(true);
                    break;
            }
        }
    };

}
