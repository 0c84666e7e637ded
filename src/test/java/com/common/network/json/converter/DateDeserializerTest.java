/*
 * Tests how GsonConverterFactory.createDefault() reads the Date fields of a response, using
 * IntegralListEntity's billMonthTime as the target. The cases cover the accepted forms, one
 * converter shared by many threads, and strings it cannot read. Each case builds a one-row JSON
 * body around the value and runs it through the Retrofit response converter.
 */
package com.common.network.json.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cylenex.spkitty.treasure.Entity.IntegralListEntity;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

/** The Date forms read through the app's converter. */
public class DateDeserializerTest {
    private static final long INSTANT = 1519870830000L; // 2018-03-01T02:20:30Z

    /** Parses a response whose one row has billMonthTime = the given JSON value. */
    private static IntegralListEntity respond(String dateJson) throws Exception {
        // dateJson is inserted raw, so string cases must bring their own quotes, while numbers,
        // null and objects go in bare.
        String body = "{\"code\":200,\"data\":{\"list\":[{\"id\":\"1\",\"billMonthTime\":" + dateJson + "}]}}";
        return (IntegralListEntity) GsonConverterFactory.createDefault()
                .responseBodyConverter(IntegralListEntity.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    private static Date billMonthTime(String dateJson) throws Exception {
        IntegralListEntity entity = respond(dateJson);
        assertNotNull(dateJson, entity);
        return entity.getData().getList().get(0).getBillMonthTime();
    }

    @Test
    public void readsIsoDatesEpochMillisAndEmptyValues() throws Exception {
        // A date with no time part is read as local midnight; GregorianCalendar months start at 0,
        // so 2 means March.
        assertEquals(new GregorianCalendar(2018, 2, 1).getTime(), billMonthTime("\"2018-03-01\""));
        // The offset form, the Z form and the millisecond number below all name one instant, so
        // each must equal the same Date.
        assertEquals(new Date(INSTANT), billMonthTime("\"2018-03-01T10:20:30+08:00\""));
        assertEquals(new Date(INSTANT), billMonthTime("\"2018-03-01T02:20:30Z\""));
        assertEquals(new Date(INSTANT), billMonthTime(String.valueOf(INSTANT)));
        assertNull(billMonthTime("null"));
        // An empty object, like null, leaves the field null instead of failing the whole response.
        assertNull(billMonthTime("{}"));
    }

    @Test
    public void oneConverterReadsDatesOnManyThreadsAtOnce() throws Exception {
        Converter<ResponseBody, ?> converter = GsonConverterFactory.createDefault()
                .responseBodyConverter(IntegralListEntity.class, new Annotation[0], null);
        // The bodies use the JVM's default MEDIUM date-time text, so the converter must read that
        // locale's form. MEDIUM shows no milliseconds, so each expected date is cut to whole
        // seconds below.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        ExecutorService threads = Executors.newFixedThreadPool(8);
        List<Future<Boolean>> reads = new ArrayList<>();
        for (int i = 0; i < 4000; i++) {
            // Each step moves the date by a fixed amount, so the 4000 rows hold different dates
            // and any reading mixed up between threads shows as a mismatch.
            Date date = new Date(INSTANT / 1000 * 1000 + i * 90061000L);
            String body = "{\"code\":200,\"data\":{\"list\":[{\"billMonthTime\":\"" + format.format(date) + "\"}]}}";
            reads.add(threads.submit(() -> {
                IntegralListEntity entity = (IntegralListEntity) converter.convert(
                        ResponseBody.create(MediaType.parse("application/json"), body));
                return entity != null && date.equals(entity.getData().getList().get(0).getBillMonthTime());
            }));
        }
        int wrong = 0;
        for (Future<Boolean> read : reads) {
            // get rethrows an exception from any task, so a convert that throws fails the test
            // instead of counting as wrong.
            if (!read.get()) wrong++;
        }
        threads.shutdown();
        assertEquals(0, wrong);
    }

    @Test
    public void unreadableStringNullsTheWholeResponse() throws Exception {
        for (String bad : new String[]{"\"2018-03\"", "\"2018-03-01T10:20:30\"", "\"\"", "\"yesterday\""}) {
            // A date that cannot be read makes the converter return null for the entire entity,
            // not just for the field; an empty string is treated the same way.
            assertNull(bad, respond(bad));
        }
    }
}
