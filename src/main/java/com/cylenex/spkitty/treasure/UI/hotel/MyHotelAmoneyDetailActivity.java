/*
 * Shows one hotel's turnover in detail. The header texts come from intent extras, and the list
 * shows either daily turnover for the last 30 days or monthly turnover for the last quarter or
 * year. initEvent binds the views and creates both adapters and the API client, initExtra attaches
 * listeners to those adapters, and initData fills the header and loads the daily list. The filter
 * popup's three items call loadDayAmount or loadMonthAmount, and on a non-empty response each load
 * swaps its own adapter into the one shared recyclerView. The loading dialog is shown by the menu
 * listener and closed in each request's onFinish.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.retrofit.rx.client.util.LoadingDialog;
import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerAmoneyDayListEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerAmoneyMonthListEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.adapter.AmoneyDayAdapter;
import com.cylenex.spkitty.treasure.adapter.AmoneyMonthAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.DateUtils;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的酒店营业额明细
 */

public class MyHotelAmoneyDetailActivity extends BaseActivity {

    /**
     * Rebuilt each time the filter text is tapped (showScreenPopup), so the menu listener always
     * dismisses the popup that is currently showing.
     */
    private PopupWindow popupWindow;
    /**
     * tvSelectTypeName shows the label of the chosen filter. The other three are filled once, from
     * intent extras, by readIntentExtras.
     */
    private TextView tvSelectTypeName,tvTotalSaleMoney,tvFirmName,tvYesSaleMoney;
    private AmoneyMonthAdapter monthAdapter;//月营业额适配器
    private AmoneyDayAdapter dayAdapter;//日营业额适配器
    /**
     * Sent as firmIdEQ in every query. It stays "0" when the intent carries no "id" extra.
     */
    private String firmId = "0";
    private String firmName = "";
    private String yesSaleMoney = "";
    /**
     * Unlike the fields above, this one has no default, so it stays null when the "totalSaleMoney"
     * extra is absent.
     */
    private String totalSaleMoney;

    //筛选item点击事件
    private View.OnClickListener typeMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_month://近30天每日营业额
                    popupWindow.dismiss();
                    LoadingDialog.show(activity);
                    loadDayAmount();
                    tvSelectTypeName.setText("近30天每日营业额");
                    break;
                case R.id.tv_quarter://近一季每月营业额
                    LoadingDialog.show(activity);
                    popupWindow.dismiss();
                    loadMonthAmount(false);
                    tvSelectTypeName.setText("近一季度每月营业额");
                    break;
                case R.id.tv_year://近一年每月营业额
                    LoadingDialog.show(activity);
                    loadMonthAmount(true);
                    tvSelectTypeName.setText("近一年每月营业额");
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    //月营业额条目点击，切换展开状态
    private OnItemClickListener monthItemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object obj) {
            // Only rows with a non-null billMonthTime toggle. Taps on any other row are ignored.
            if (monthAdapter.getItem(position).getBillMonthTime() != null) {
                monthAdapter.getItem(position).setShow(!monthAdapter.getItem(position).isShow());
                // The recycler is redrawn so the flipped show flag takes effect.
                recyclerView.notifyDataChanged();
            }
        }
    };

    /**
     * Day rows toggle their show flag without the null check used for month rows.
     */
    private OnItemClickListener dayItemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object obj) {
            dayAdapter.getItem(position).setShow(!dayAdapter.getItem(position).isShow());
            recyclerView.notifyDataChanged();
        }
    };

    /**
     * isYear picks the lower bound of the range: the year start month or the quarter start month.
     * Both cases end at DateUtils.getCurrentMonth().
     */
    private void loadMonthAmount(boolean isYear) {
        Map<String, Object> map = new HashMap();
        map.put("firmIdEQ", firmId);

        //近一年
        if (isYear) {
            map.put("billMonthTimeGTE", DateUtils.getYearStartMonth());
        } else {
            map.put("billMonthTimeGTE", DateUtils.getQuarterStartMonth());
        }
        map.put("billMonthTimeLTE", DateUtils.getCurrentMonth());
        
        // onFinish closes the dialog that the menu listener opened. onSuccess then shows the list,
        // an empty hint or an error hint.
        agencyApi.getSaleBillMonth(map, new ErrorHandlingSubscriber<BaseEntity>() {

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                // A response of any other type leaves entity null, which leads to the error hint
                // below.
                HotelManagerAmoneyMonthListEntity entity = null;
                if (baseEntity instanceof HotelManagerAmoneyMonthListEntity){
                        entity = (HotelManagerAmoneyMonthListEntity) baseEntity;
                }

                if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        monthAdapter.setData(entity.getData().getList());
                        // The month adapter replaces whatever adapter the shared recycler held, so
                        // switching filters swaps the content.
                        recyclerView.setAdapter(monthAdapter);
                        recyclerView.notifyDataChanged();
                        hideLoadingHint();
                    }else{
                        // Valid data with a null or empty list shows the empty hint. Only a bad
                        // code, a wrong type or missing data shows the error hint.
                        showEmptyHint("");
                    }
                } else {
                    showErrorHint("");
                }
            }

            @Override
            public void onError(String message) {
                showErrorHint("");
            }
        });
    }

    /**
     * Each missing extra keeps its field default. This must run after initEvent, because it writes
     * to the text views bound there.
     */
    private void readIntentExtras(){
        if (getIntent().getStringExtra("id") != null) {
            firmId = getIntent().getStringExtra("id");
        }
        if (getIntent().getStringExtra("name") != null) {
            firmName = getIntent().getStringExtra("name");
        }

        if(getIntent().getStringExtra("yesSaleMoney")!=null){
            yesSaleMoney = getIntent().getStringExtra("yesSaleMoney");
        }
        if(getIntent().getStringExtra("totalSaleMoney")!=null){
            totalSaleMoney = getIntent().getStringExtra("totalSaleMoney");
        }
        tvFirmName.setText(firmName);
        tvYesSaleMoney.setText(yesSaleMoney);
        tvTotalSaleMoney.setText(totalSaleMoney);
    }

    /**
     * 弹出筛选菜单
     */
    private void showScreenPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_screen_layout, null);
        // The popup fills the screen and is focusable. Its root view, set below, takes any tap
        // outside the three items.
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rightText, Gravity.BOTTOM, 0, 0);
        TextView month = popView.findViewById(R.id.tv_month);
        TextView quarter = popView.findViewById(R.id.tv_quarter);
        TextView year = popView.findViewById(R.id.tv_year);
        // Tapping the popup's background, outside the three items, closes it without changing the
        // filter.
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        month.setOnClickListener(typeMenuClickListener);
        quarter.setOnClickListener(typeMenuClickListener);
        year.setOnClickListener(typeMenuClickListener);

    }

    /**
     * 获取日营业额
     */
    private void loadDayAmount() {

        Map<String, Object> map = new HashMap();
        map.put("firmIdEQ", firmId);
        // The range runs from DateUtils.getLast30DaysStart() to DateUtils.getToday(), bounded on
        // orderTime rather than billMonthTime.
        map.put("orderTimeGTE", DateUtils.getLast30DaysStart());
        map.put("orderTimeLTE", DateUtils.getToday());
        agencyApi.getSaleBillDay(map, new ErrorHandlingSubscriber<BaseEntity>() {

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                HotelManagerAmoneyDayListEntity entity = null;
                if (baseEntity instanceof HotelManagerAmoneyDayListEntity){
                    entity = (HotelManagerAmoneyDayListEntity) baseEntity;
                }
                // Unlike the month load, a null list counts as an error here. Only a present but
                // empty list shows the empty hint.
                if (entity != null && entity.getCode() == 200 && entity.getData() != null
                        && entity.getData().getList() != null) {
                    if (entity.getData().getList().size() > 0) {
                        dayAdapter.setData(entity.getData().getList());
                        // On success the day adapter takes the shared recycler's place.
                        recyclerView.setAdapter(dayAdapter);
                        recyclerView.notifyDataChanged();
                        hideLoadingHint();
                    }else{
                        showEmptyHint("");
                    }
                } else {
                    showErrorHint("");
                }
            }

            @Override
            public void onError(String message) {
                showErrorHint("");
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotel_amoney_detail;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setTitleText("营业明细");
        setRightText("筛选");
        // recyclerView and agencyApi are assigned here and used by every load and every click
        // handler afterwards.
        recyclerView = findView(R.id.recy_detail_list);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManagers);
        monthAdapter = new AmoneyMonthAdapter(activity);
        dayAdapter = new AmoneyDayAdapter(activity);
        // The month adapter is attached first, but the daily load in initData replaces it with the
        // day adapter once a non-empty result arrives.
        recyclerView.setAdapter(monthAdapter);
        tvFirmName = findView(R.id.tv_firm_name);
        tvYesSaleMoney = findView(R.id.tv_yesSaleMoney);
        tvTotalSaleMoney = findView(R.id.tv_totalSaleMoney);
        tvSelectTypeName = findView(R.id.tv_select_type_name);
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);
        setRightClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showScreenPopup();
            }
        });
        // This dereferences the adapters, so it relies on initEvent having created them.
        monthAdapter.setOnItemClickListener(monthItemListener);
        dayAdapter.setOnItemClickListener(dayItemListener);
    }

    @Override
    protected void initData() {
        super.initData();
        readIntentExtras();
        // The screen opens on the 30-day daily view.
        loadDayAmount();
    }
}
