/*
 * Shows the signed-in agent's points summary, hotel counts and a line chart of daily sales, plus a
 * popup of rule text. Each onResume fetches the user through loadUser, and bindUser saves the
 * result in PrefsStore, fills the text views, posts it on the EventBus and rebuilds the chart from
 * the saved copy. A failed or incomplete fetch posts an empty DataBean and leaves the screen as it
 * was. The rule text is fetched once in initData and split into items that showRegulationPopup
 * lists. One click listener routes taps to other screens, handing them the points figures as
 * currently displayed.
 */
package com.cylenex.spkitty.treasure.UI.Fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Base.BaseFragment;
import com.cylenex.spkitty.treasure.Entity.RegulationEntity;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.agency.AgencyHotelListActivity;
import com.cylenex.spkitty.treasure.UI.agency.IntegralConversionListActivity;
import com.cylenex.spkitty.treasure.UI.agency.IntegralExchangeActivity;
import com.cylenex.spkitty.treasure.UI.hotel.MyHotelListActivity;
import com.cylenex.spkitty.treasure.adapter.RegulationAdapter;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.LineChartHelper;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {

    private TextView integralListText;//积分列表
    private TextView exchangeText;//兑换积分
    private TextView yesterdayIntegralText;//昨日积分
    private TextView totalIntegralText;//累计总积分
    private TextView agencyCountText;//代理店数量
    private TextView convertedIntegralText;//已兑换积分
    private TextView ableConvertText;//可兑换积分
    private TextView manageCountText;//我的酒店数量
    private TextView yesterdayManageBenefitText;//昨日我的酒店总收益
    private TextView yesterdayManageSalesText;//昨日我的酒店总营业额

    private LinearLayout chartContainer;
    private LinearLayout hotelAgencyLayout;
    private LinearLayout myHotelLayout;

    private ImageView showDialogImage;

    /**
     * Filled by loadRegulations and read by the popup; it stays empty until the rule request
     * succeeds.
     */
    private List<String> regulationItems = new ArrayList<>();

    /**
     * Shared by buildChartData, which fills these lists, and drawChart, which renders them.
     */
    private List<String> dayLabels = new ArrayList<>();
    private List<ILineDataSet> dataSets = new ArrayList<>();
    /**
     * Reset to true on each chart build and cleared as soon as one sale exceeds 6: sales 2, 5, 6
     * keep it true, while 2, 7 make it false. It is handed to LineChartHelper.setupLineChart.
     */
    private boolean lowValueScale=true;//销售数据均不大于6时为true，用于调整坐标轴

    /**
     * Called with null when the fetch failed or returned no user id; then nothing on screen
     * changes and only an empty DataBean is posted, so EventBus subscribers still receive an
     * event.
     */
    private void bindUser(UserEntity.DataBean data) {
        if (data != null) {
            // Saved first: buildChartData reads days and sales back from PrefsStore, not from
            // data.
            PrefsStore.saveUser(data);
            yesterdayIntegralText.setText(data.getYesterdayBenefit());
            totalIntegralText.setText(data.getTotalMoney());
            // The counts are ints, so they are turned into strings, because a bare int passed to
            // setText would be read as a resource id.
            agencyCountText.setText(data.getAgencyFirmCount() + "");
            convertedIntegralText.setText(data.getConvertedMoney());
            ableConvertText.setText(data.getAbleConvertMoney());
            manageCountText.setText(data.getManageFirmCount() + "");
            // The my-hotel entry is shown only when the user manages at least one hotel.
            myHotelLayout.setVisibility(data.getManageFirmCount()>0?View.VISIBLE:View.GONE);
            yesterdayManageBenefitText.setText(data.getYesterdayManageFirmBenefit());
            yesterdayManageSalesText.setText(data.getYesterdayManageFirmSales());
            EventBus.getDefault().post(data);
            // Must run before drawChart, which draws the chart from dayLabels and
            // dataSets filled here.
            buildChartData();
            drawChart();

        } else {
            EventBus.getDefault().post(new UserEntity.DataBean());
        }
    }

    private void drawChart() {
        // A new LineChart is created on every call, so clearing the container first keeps repeated
        // resumes from stacking charts.
        chartContainer.removeAllViews();
        final LineChart chart = new LineChart(hostActivity);
        // Tapping the chart opens the same my-hotel list as the my-hotel entry.
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyHotelList();
            }
        });
        chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chartContainer.addView(chart);
        LineChartHelper.setupLineChart(chart, hostActivity, dayLabels,lowValueScale);
        // The data sets come from buildChartData, and the last argument is the number of day
        // labels.
        LineChartHelper.fillLineData(chart, dataSets, true, dayLabels.size());
    }

    /**
     * Rebuilds the single line data set from the user saved in PrefsStore, so it must run after
     * PrefsStore.saveUser; it returns the shared dataSets list that it also fills.
     */
    private List<ILineDataSet> buildChartData() {
        // Both lists and the scale flag are reset so each load replaces the previous chart data
        // instead of adding to it.
        dataSets.clear();
        dayLabels.clear();
        lowValueScale = true;
        List<Entry> yAxisValues=new ArrayList<>();
        // A missing day list leaves no labels, and a missing sale list gives a line with no
        // points.
        if (PrefsStore.getUser().getDayList() != null) {
            for (int i = 0; i < PrefsStore.getUser().getDayList().size(); i++) {
                dayLabels.add(PrefsStore.getUser().getDayList().get(i));
            }
        }
        if (PrefsStore.getUser().getSaleList() != null) {
            for (int i = 0; i < PrefsStore.getUser().getSaleList().size(); i++) {
                // An unparseable sale is logged and skipped but keeps its index, so sales "1",
                // "x", "3" give points at x 0 and 2 with a gap at 1.
                try {
                    Float value = Float.valueOf(PrefsStore.getUser().getSaleList().get(i));
                    if(value>6){
                        lowValueScale=false;
                    }
                    yAxisValues.add(new Entry(i, value));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // The legend label is empty, and the line is drawn straight between points with circles
        // and value labels.
        LineDataSet dataSet = new LineDataSet(yAxisValues, "");
        dataSet.setColor(hostActivity.getResources().getColor(R.color.statics_line_color_home));
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(hostActivity.getResources().getColor(R.color.statics_line_color_home));
        dataSet.setDrawValues(true);
        dataSet.setValueTextColor(hostActivity.getResources().getColor(R.color.statics_ValueText_color_home));
        dataSet.setHighlightEnabled(false);//不显示选中后的十字线
        dataSet.setDrawFilled(false);//不填充区域
        dataSet.setFillColor(hostActivity.getResources().getColor(R.color.statics_line_color_home));


        dataSets.add(dataSet);
        return dataSets;
    }

    private void openMyHotelList() {
        Intent intent = new Intent(hostActivity, MyHotelListActivity.class);
        startActivity(intent);
    }


    private void showRegulationPopup() {
        // Inflated fresh each time, so every tap builds a new popup and a new adapter.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_integral_regulation, null, false);
        // Fills the screen and is focusable; it is shown at the bottom of the window that holds
        // showDialogImage.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(showDialogImage, Gravity.BOTTOM, 0, 0);

        TextView cancelText = contentView.findViewById(R.id.tv_dialog_cancel);
        LinearLayout dialogLayout = contentView.findViewById(R.id.line_dialog_regulation);
        ListView listview = contentView.findViewById(R.id.list_dialog);
        listview.setDividerHeight(0);
        RegulationAdapter adapter = new RegulationAdapter(hostActivity);
        listview.setAdapter(adapter);
        // Shows regulationItems as loaded at this moment, so the list is empty if the rule request
        // has not yet succeeded.
        adapter.setData(regulationItems);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Tapping the dialog layout dismisses the popup, just as the cancel text does.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Requests the rule statement by a fixed id and appends its pieces to regulationItems; a
     * failure is ignored and leaves the list as it was.
     */
    private void loadRegulations() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "144528393306112");
        agencyApi.getRules(map, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                RegulationEntity entity = baseEntity instanceof RegulationEntity ? (RegulationEntity) baseEntity : null;
                if (entity != null && entity.getCode() == 200) {
                    // 规则内容以 "::" 分隔为多条
                    String value = entity.getData().getStatementContent();
                    // Splits on "::", so "a::b::c" gives "a", "b", "c". A trailing "::" adds an
                    // empty item, and so does a doubled one: "a::::b" gives "a", "" and "b".
                    while (true) {
                        int dotPos = value.indexOf("::");
                        if (dotPos < 0) {
                            // The remainder after the last separator, or the whole text when there
                            // is none, becomes the final item.
                            regulationItems.add(value);
                        } else {
                            String item = value.substring(0, dotPos);
                            regulationItems.add(item);
                            value = value.substring(dotPos + 2, value.length());
                        }
                        // The loop ends only once the piece with no separator left has been added,
                        // so every successful response adds at least one item.
                        if (dotPos < 0) {
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Reused across clicks and overwritten before each start.
        Intent intent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_show_dialog:
                    showRegulationPopup();
                    break;
                case R.id.tv_home_dhjf:
                    openIntegralExchange();
                    break;
                case R.id.tv_home_integral_list:
                    // Passes the converted and convertible points as the text views show them,
                    // which is whatever bindUser last set.
                    intent = new Intent(hostActivity, IntegralConversionListActivity.class)
                            .putExtra("ydhjf", convertedIntegralText.getText().toString())
                            .putExtra("kdhjf", ableConvertText.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.line_hotel_daili://我的代理店
                    intent = new Intent(hostActivity, AgencyHotelListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.line_hotel_wode://我的酒店
                    openMyHotelList();
                    break;
            }
        }
    };

    /**
     * Only a code 200 response with data and a user id counts as success; anything else, a failure
     * included, goes through bindUser(null).
     */
    private void loadUser() {
        agencyApi.getUserInfo(new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                UserEntity entity = baseEntity instanceof UserEntity ? (UserEntity) baseEntity : null;
                if (entity != null && entity.getCode() == 200 && entity.getData() != null && entity.getData().getId() != null) {
                    bindUser(entity.getData());
                } else {
                    bindUser(null);
                }

            }

            @Override
            public void onFailure(String msg) {
                bindUser(null);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        showDialogImage = findView(R.id.img_show_dialog);
        integralListText = findView(R.id.tv_home_integral_list);
        exchangeText = findView(R.id.tv_home_dhjf);
        yesterdayIntegralText = findView(R.id.tv_home_zrjf);
        totalIntegralText = findView(R.id.tv_home_ljzjf);
        agencyCountText = findView(R.id.tv_home_dlzsl);
        convertedIntegralText = findView(R.id.tv_home_ydhjf);
        ableConvertText = findView(R.id.tv_home_kdhjf);
        manageCountText = findView(R.id.tv_home_wdjdsl);
        yesterdayManageBenefitText = findView(R.id.tv_home_zrwdjf);
        yesterdayManageSalesText = findView(R.id.tv_home_zryye);
        chartContainer = findView(R.id.rela_chart);
        hotelAgencyLayout = findView(R.id.line_hotel_daili);
        myHotelLayout = findView(R.id.line_hotel_wode);
        // Both loadRegulations and loadUser call the agencyApi created here.
        agencyApi = new AgencyApi();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        showDialogImage.setOnClickListener(clickListener);
        exchangeText.setOnClickListener(clickListener);
        integralListText.setOnClickListener(clickListener);
        hotelAgencyLayout.setOnClickListener(clickListener);
        myHotelLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Rules are fetched once here, while user data is refetched in onResume.
        loadRegulations();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the user on every resume, so the figures and the chart are rebuilt each time
        // the fragment returns to the foreground.
        loadUser();
    }

    private void openIntegralExchange() {
        // Passes the convertible points as displayed, under the key kdhjf, the same key the
        // integral list uses.
        startActivity(new Intent(hostActivity, IntegralExchangeActivity.class)
                .putExtra("kdhjf", ableConvertText.getText().toString()));
    }
}
