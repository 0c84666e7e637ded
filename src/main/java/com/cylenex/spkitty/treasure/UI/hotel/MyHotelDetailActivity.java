/*
 * Shows one hotel's summary for the months from the year start to the current month. It fills the
 * header totals and draws a profit line chart, a service-charge line chart and a two-series bar
 * chart of sales. loadDetail stores the response in detailEntity and builds x-axis labels from its
 * yearList. It then runs the three builders, which refill the shared data-set lists and set the
 * draw*Values flags, and finally hands those lists and flags to LineChartHelper and
 * BarChartHelper. Tapping either summary row opens the turnover or integral detail screen. Each
 * launch passes the firm id and name, plus yesterday and total figures once detailEntity has
 * loaded.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerDetailEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.api.ErrorHandlingSubscriber;
import com.cylenex.spkitty.treasure.util.BarChartHelper;
import com.cylenex.spkitty.treasure.util.DateUtils;
import com.cylenex.spkitty.treasure.util.LineChartHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店明细
 */

public class MyHotelDetailActivity extends BaseActivity {

    /**
     * lineChart plots profit, lineChartServiceCharge plots service charges, and barChart plots the
     * platform and self-run sales series.
     */
    private LineChart lineChart , lineChartServiceCharge;
    private BarChart barChart;
    private LinearLayout lineHotelAmountLayout,lineHotelIntegralLayout;
    private TextView tvHotelAmount,tvHotelIntegral,tvFirmName;

    //图表横轴标签
    private List<String> xAxisLabels = new ArrayList<>();
    /**
     * These three lists are filled by their builders, which clear them first. The same list
     * objects are then passed to the chart helpers.
     */
    private ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
    private List<ILineDataSet> profitDataSets = new ArrayList<>();
    private List<ILineDataSet> serviceChargeDataSets = new ArrayList<>();//手续费折线
    private int defaultChartRange = 120;
    private String firmId = "0";
    private String firmName = "";
    /**
     * Assigned only when the response is a HotelManagerDetailEntity. Until then it stays null, and
     * the navigation listener checks for that before reading from it.
     */
    private HotelManagerDetailEntity detailEntity = null;
    /**
     * All three flags start true. Any parsed value above 6 in a series turns its flag off; for
     * example, profits of [2, 7, 3] turn drawProfitValues off when the 7 is read. The setup calls
     * in drawLineCharts and drawBarChart read these flags.
     */
    private boolean drawProfitValues = true;
    private boolean drawBarValues = true;
    private boolean drawServiceChargeValues = true;//手续费折线是否绘制数值

    /**
     * 跳转界面监听事件
     */
    private View.OnClickListener navigateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.line_hotel_amoney:
                    intent.setClass(activity, MyHotelAmoneyDetailActivity.class);
                    intent.putExtra("id",firmId);
                    intent.putExtra("name",firmName);
                    // Before the detail has loaded, only id and name are sent. The turnover screen
                    // then keeps its own defaults for the two money fields.
                    if(detailEntity != null && detailEntity.getData()!=null){
                    intent.putExtra("yesSaleMoney",detailEntity.getData().getYesSaleMoney());
                    intent.putExtra("totalSaleMoney",detailEntity.getData().getTotalSaleMoney());
                    }
                    break;
                case R.id.line_hotel_integral:
                    intent.setClass(activity, MyHotelIntengralDetailActivity.class);
                    intent.putExtra("id",firmId);
                    intent.putExtra("name",firmName);
                    if(detailEntity != null && detailEntity.getData()!=null){
                    intent.putExtra("yesProfit",detailEntity.getData().getYesProfit());
                    intent.putExtra("totalProfit",detailEntity.getData().getTotalProfit());
                    }
                    break;
                default:
                    return;
            }
            startActivity(intent);
        }
    };

    private void loadDetail(){
        Map<String, Object> map = new HashMap();
        map.put("firmIdEQ", firmId);
        // The query spans DateUtils.getYearStartMonth() to getCurrentMonth(), the same range as
        // the year filter on the turnover screen.
        map.put("billMonthTimeGTE", DateUtils.getYearStartMonth());
        map.put("billMonthTimeLTE", DateUtils.getCurrentMonth());

        agencyApi.getManagerFirmDetail(map, new ErrorHandlingSubscriber<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                if (baseEntity instanceof HotelManagerDetailEntity){
                        detailEntity = (HotelManagerDetailEntity) baseEntity;
                }

                // Nothing is drawn unless the code is 200 and data is present.
                if (detailEntity != null && detailEntity.getCode() == 200) {
                    if (detailEntity.getData() != null) {
                        tvFirmName.setText(firmName);
                        // Appending "" turns each value into a String for setText.
                        tvHotelAmount.setText(detailEntity.getData().getTotalSaleMoney()+"");
                        tvHotelIntegral.setText(detailEntity.getData().getAbleConvertMoney()+"");

                        if (detailEntity.getData().getYearList() != null) {
                            // Labels are appended to the list, one for each month in yearList.
                            for (int i = 0; i < detailEntity.getData().getYearList().size(); i++) {
                                xAxisLabels.add(detailEntity.getData().getYearList().get(i)+"月");
                            }
                        }
                        // The builders must run before the chart setup calls. They fill the lists
                        // passed to fillLineData/fillBarData and set the draw*Values flags that
                        // setup reads.
                        buildBarDataSets();
                        buildProfitDataSet();
                        buildServiceChargeDataSet();
                        drawLineCharts();
                        drawBarChart();
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * 绘制利润和手续费折线图
     */
    private void drawLineCharts() {
        // Each chart is set up with its own flag, then filled with its data-set list and the label
        // count.
        LineChartHelper.setupLineChart(lineChart,activity,xAxisLabels,drawProfitValues);
        LineChartHelper.fillLineData(lineChart, profitDataSets, true, xAxisLabels.size());

        LineChartHelper.setupLineChart(lineChartServiceCharge,activity,xAxisLabels,drawServiceChargeValues);
        LineChartHelper.fillLineData(lineChartServiceCharge, serviceChargeDataSets, true, xAxisLabels.size());
    }

    /**
     * 绘制月营业额柱状图
     */
    private void drawBarChart() {
        BarChartHelper.setupBarChart(barChart,activity,xAxisLabels,drawBarValues);
        BarChartHelper.fillBarData(barChart,barDataSets,true,xAxisLabels.size());
    }

    /**
     * 构建平台商品和自营商品柱状图数据
     */
    private ArrayList<IBarDataSet> buildBarDataSets() {
        // Clearing first means a rebuild replaces both series instead of adding to them.
        barDataSets.clear();

        List<BarEntry> barEntries = new ArrayList<>();
        if(detailEntity.getData().getSaleList()!=null) {
            for (int i = 0; i < detailEntity.getData().getSaleList().size(); i++) {
                // A value that fails to parse is skipped, but later entries keep their loop index
                // as x. For ["1","x","3"], entries land at x=0 and x=2, so they stay aligned with
                // the month labels.
                try {
                    Float totalMoney = Float.valueOf(detailEntity.getData().getSaleList().get(i));
                    // Both bar series share drawBarValues, so a value above 6 in either series
                    // turns it off for the whole chart.
                    if (totalMoney > 6) {
                        drawBarValues = false;
                    }
                    BarEntry barEntry = new BarEntry(i, totalMoney);
                    barEntries.add(barEntry);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "平台商品");
        barDataSet.setColors(new int[]{getResources().getColor(R.color.hotel_bardata)});
        // Value drawing is switched off on the data set itself. drawBarValues goes separately to
        // BarChartHelper.setupBarChart.
        barDataSet.setDrawValues(false);
        barDataSet.setHighLightColor(getResources().getColor(R.color.HighLight_hotel_bardata));


        List<BarEntry> selfbarEntries = new ArrayList<>();
        if(detailEntity.getData().getFirmSeflSaleList()!=null) {
            for (int i = 0; i < detailEntity.getData().getFirmSeflSaleList().size(); i++) {
                try {
                    Float totalMoney = Float.valueOf(detailEntity.getData().getFirmSeflSaleList().get(i));
                    if (totalMoney > 6) {
                        drawBarValues = false;
                    }
                    BarEntry barEntry = new BarEntry(i, totalMoney);
                    selfbarEntries.add(barEntry);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        BarDataSet selfbarDataSet = new BarDataSet(selfbarEntries, "自营商品");
        selfbarDataSet.setColors(new int[]{getResources().getColor(R.color.hotel_bardata_zy)});
        selfbarDataSet.setDrawValues(false);
        selfbarDataSet.setHighLightColor(getResources().getColor(R.color.HighLight_hotel_bardata_zy));

        // The platform series is added before the self-run series, so it is always at index 0.
        barDataSets.add(barDataSet);
        barDataSets.add(selfbarDataSet);

        if (barDataSets.size() == 1) {
            barDataSets.add(barDataSet);
        }
        return barDataSets;
    }

    /**
     * 构建利润折线数据
     */
    private List<ILineDataSet> buildProfitDataSet() {
        // The profit series is rebuilt from getProfitList, using the same parse-and-skip loop as
        // the bar series.
        profitDataSets.clear();

        List<Entry> lineEntries = new ArrayList<>();
        if(detailEntity.getData().getProfitList()!=null) {
            for (int i = 0; i < detailEntity.getData().getProfitList().size(); i++) {
                try {
                    Float totalIntegral = Float.valueOf(detailEntity.getData().getProfitList().get(i));
                    if (totalIntegral > 6) {
                        drawProfitValues = false;
                    }
                    Entry entry = new Entry(i, totalIntegral);
                    lineEntries.add(entry);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // The series is styled as a filled linear line with circles and value text. Its legend
        // label is empty, and highlighting on touch is disabled.
        LineDataSet  lineDataSet = new LineDataSet(lineEntries, "");
        lineDataSet.setColor(activity.getResources().getColor(R.color.statics_line_color_hotel));//使用的颜色
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleColor(activity.getResources().getColor(R.color.statics_line_color_hotel));
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextColor(activity.getResources().getColor(R.color.statics_ValueText_color_hotel));
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(activity.getResources().getColor(R.color.statics_line_fill_color_hotel));
        profitDataSets.add(lineDataSet);
        return profitDataSets;
    }

//手续费折线
    private List<ILineDataSet> buildServiceChargeDataSet() {
        serviceChargeDataSets.clear();

        List<Entry> lineEntries = new ArrayList<>();
        if(detailEntity.getData().getFirmServiceChargeList()!=null) {
            for (int i = 0; i < detailEntity.getData().getFirmServiceChargeList().size(); i++) {
                try {
                    Float totalIntegral = Float.valueOf(detailEntity.getData().getFirmServiceChargeList().get(i));
                    if (totalIntegral > 6) {
                        drawServiceChargeValues = false;
                    }
                    Entry entry = new Entry(i, totalIntegral);
                    lineEntries.add(entry);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        LineDataSet  lineDataSet = new LineDataSet(lineEntries, "");
        lineDataSet.setColor(activity.getResources().getColor(R.color.statics_line_color_hotel_sxf));//使用的颜色
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleColor(activity.getResources().getColor(R.color.statics_line_color_hotel_sxf));
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextColor(activity.getResources().getColor(R.color.statics_ValueText_color_hotel));
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(activity.getResources().getColor(R.color.statics_line_fill_color_hotel_sxf));
        serviceChargeDataSets.add(lineDataSet);
        return serviceChargeDataSets;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_hotel_detail;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The views bound here are used later by the loadDetail callback and by initExtra.
        lineChart = findView(R.id.linechart);
        lineChartServiceCharge = findView(R.id.linechart_sxf);
        barChart = findView(R.id.barchart);
        lineHotelAmountLayout = findView(R.id.line_hotel_amoney);
        lineHotelIntegralLayout = findView(R.id.line_hotel_integral);
        tvHotelAmount = findView(R.id.tv_hotel_amoney);
        tvHotelIntegral = findView(R.id.tv_hotel_integral);
        tvFirmName = findView(R.id.tv_firm_name);
        setTitleText("酒店明细");
        agencyApi = new AgencyApi();
        // firmId and firmName are read here, so they are set before loadDetail in initData sends
        // firmId.
        if (getIntent().getStringExtra("id") != null) {
            firmId = getIntent().getStringExtra("id");
        }
        if (getIntent().getStringExtra("name") != null) {
            firmName = getIntent().getStringExtra("name");
        }
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setBackButton(activity);

        // Both rows share one listener, which picks the target screen by view id.
        lineHotelIntegralLayout.setOnClickListener(navigateClickListener);
        lineHotelAmountLayout.setOnClickListener(navigateClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // The charts and totals come from this single request. A failed request leaves them
        // unfilled, because onError does nothing.
        loadDetail();
    }
}
