/*
 * Tests the response converter from GsonConverterFactory.createDefault() on IntegralListEntity
 * bodies. A well-formed UTF-8 body must fill the inherited code and message and the row fields,
 * including non-ASCII text. Valid JSON of the wrong shape yields null, while a body that is not
 * JSON at all throws IOException.
 */
package com.common.network.json.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.cylenex.spkitty.treasure.Entity.IntegralListEntity;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class GsonResponseBodyConverterTest {

    private static IntegralListEntity convert(String body) throws IOException {
        Converter<ResponseBody, ?> converter = GsonConverterFactory.createDefault()
                .responseBodyConverter(IntegralListEntity.class, new Annotation[0], null);
        // The body is encoded as UTF-8 bytes, so the test also checks that the converter decodes
        // the Chinese text with that charset.
        return (IntegralListEntity) converter.convert(ResponseBody.create(
                MediaType.parse("application/json"), body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesUtf8Body() throws IOException {
        IntegralListEntity entity = convert("{\"code\":200,\"message\":\"成功\",\"data\":{\"list\":"
                + "[{\"id\":\"7\",\"approveStatus\":\"已结款\",\"withdrawMoney\":\"12.5\"}]}}");
        assertEquals(200, entity.getCode());
        assertEquals("成功", entity.getMessage());
        IntegralListEntity.DataBean.ListBean row = entity.getData().getList().get(0);
        assertEquals("7", row.getId());
        assertEquals("已结款", row.getApproveStatus());
        assertEquals("12.5", row.getWithdrawMoney());
    }

    @Test
    public void wrongShapeGivesNullButMalformedJsonThrows() throws IOException {
        // Each of these is valid JSON that does not fit the class: text where an object is
        // expected, a fraction for the int code, and an array in place of the object.
        for (String wrong : new String[]{"{\"code\":200,\"data\":\"oops\"}", "{\"code\":200.5}", "[]"}) {
            assertNull(wrong, convert(wrong));
        }
        assertThrows(IOException.class, () -> convert("<html>502 Bad Gateway</html>"));
        // An empty body counts as malformed, not as a null result.
        assertThrows(IOException.class, () -> convert(""));
    }
}
