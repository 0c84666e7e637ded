/*
 * The managed hotel detail screen for firm 3019 is opened with an intent carrying its id and name.
 * Its totals and charts are compared with the server's detail reply for that firm, and then both
 * links are followed. assertSeries reduces each chart data set to (index, value) pairs and checks
 * them against a JSON list of amount strings. line fetches the single data set of a line chart by
 * reading its data field.
 */
package com.cylenex.spkitty.treasure.UI.hotel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cylenex.spkitty.treasure.ListTestBase;
import com.cylenex.spkitty.treasure.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Job 12: a managed hotel's totals and charts (this year's months), and its links to sales and points detail. */
public class MyHotelDetailTest extends ListTestBase {

    /** The y values of a chart data set, checked against the server's list of amounts. */
    private static void assertSeries(JsonArray expected, IDataSet<? extends Entry> set) {
        // Each entry's x must equal its index, with 0 for January, and its y must equal the parsed
        // string exactly (delta 0). For example, "12.30" must give 12.3f.
        List<? extends Entry> entries = set.getEntries();
        // The sizes are compared first, so a missing month fails on the count rather than on an
        // out-of-range index.
        assertEquals(expected.size(), entries.size());
        for (int i = 0; i < entries.size(); i++) {
            assertEquals(i, entries.get(i).getX(), 0f);
            assertEquals(Float.parseFloat(expected.get(i).getAsString()), entries.get(i).getY(), 0f);
        }
    }

    private static IDataSet<? extends Entry> line(MyHotelDetailActivity screen, int id) {
        // The chart's data field is read by reflection, so the view needs no cast to LineChart,
        // and the chart must hold exactly one data set.
        ChartData<?> data = ReflectionHelpers.getField(screen.findViewById(id), "data");
        assertEquals(1, data.getDataSets().size());
        return data.getDataSets().get(0);
    }

    @Test
    public void totalsChartsAndLinks() {
        signIn(AGENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHotelDetailActivity.class)
                .putExtra("id", "3019").putExtra("name", "西湖国宾馆");
        MyHotelDetailActivity screen = launch(MyHotelDetailActivity.class, intent);
        JsonObject hotel = serverGet("agency_user/getAgencyManagerFirmDetail?firmIdEQ=3019").getAsJsonObject();
        // The reply arrives asynchronously, so the test waits until the sales total matches before
        // checking the other fields.
        waitFor(() -> text(screen, R.id.tv_hotel_amoney).equals(str(hotel, "totalSaleMoney")));
        // The name shown is the one passed in the intent extra.
        assertEquals("西湖国宾馆", text(screen, R.id.tv_firm_name));
        assertEquals(str(hotel, "totalSaleMoney"), text(screen, R.id.tv_hotel_amoney));
        assertEquals(str(hotel, "ableConvertMoney"), text(screen, R.id.tv_hotel_integral));

        // One group of bars, and one point per line, for each month from January to this month.
        int months = server.today().getMonthValue();
        // months is this month's number. For example, in May it is 5, and the x label at index 4
        // must read "5月".
        BarChart bars = screen.findViewById(R.id.barchart);
        // The two bar data sets come in a fixed order: platform goods first, then own goods.
        assertEquals(2, bars.getBarData().getDataSets().size());
        assertEquals("平台商品", bars.getBarData().getDataSets().get(0).getLabel());
        assertSeries(hotel.getAsJsonArray("saleList"), bars.getBarData().getDataSets().get(0));
        assertEquals("自营商品", bars.getBarData().getDataSets().get(1).getLabel());
        assertSeries(hotel.getAsJsonArray("firmSeflSaleList"), bars.getBarData().getDataSets().get(1));
        assertEquals(months + "月", bars.getXAxis().getFormattedLabel(months - 1));
        assertSeries(hotel.getAsJsonArray("profitList"), line(screen, R.id.linechart));
        assertSeries(hotel.getAsJsonArray("firmServiceChargeList"), line(screen, R.id.linechart_sxf));
        assertEquals("1月", ((LineChart) screen.findViewById(R.id.linechart_sxf)).getXAxis().getFormattedLabel(0));

        // The sales detail screen must show the hotel name and the detail reply's yesterday and
        // total sales amounts.
        click(screen, R.id.line_hotel_amoney);
        MyHotelAmoneyDetailActivity sales = follow(screen, MyHotelAmoneyDetailActivity.class);
        assertEquals("西湖国宾馆", text(sales, R.id.tv_firm_name));
        assertEquals(str(hotel, "yesSaleMoney"), text(sales, R.id.tv_yesSaleMoney));
        assertEquals(str(hotel, "totalSaleMoney"), text(sales, R.id.tv_totalSaleMoney));
        // After the sales screen was followed, the detail screen is tapped again to open the
        // points screen.
        click(screen, R.id.line_hotel_integral);
        MyHotelIntengralDetailActivity points = follow(screen, MyHotelIntengralDetailActivity.class);
        assertEquals("3019", points.getIntent().getStringExtra("id"));
        assertEquals(str(hotel, "yesProfit"), text(points, R.id.tv_yesProfit));
        // The view named tv_ableConvertMoney is expected to show the reply's totalProfit, not its
        // ableConvertMoney.
        assertEquals(str(hotel, "totalProfit"), text(points, R.id.tv_ableConvertMoney));
    }
}
