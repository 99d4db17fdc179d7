/*
 * Round-trips SaveOption through a JsonConverterFactory built on a plain Gson. A JSON response
 * body is read into the model, with keys such as CompanyID and UseServerOrderType landing in its
 * getters, and the model is written back as a request body whose content type and PosID field are
 * checked.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornelix.uptorder.webbridge.model.SaveOption;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

public class JsonConverterFactoryTest {
    private final JsonConverterFactory factory = new JsonConverterFactory(new Gson());
    /**
     * With no annotations the converters are chosen by type alone; the Retrofit argument is passed
     * as null throughout.
     */
    private final Annotation[] none = new Annotation[0];

    @Test
    public void readsAndWritesTheModelsJson() throws Exception {
        ResponseBody body = ResponseBody.create("{\"CompanyID\":\"C1\",\"PosID\":\"7\",\"UseServerOrderType\":false}", MediaType.get("application/json"));
        SaveOption option = (SaveOption) factory.responseBodyConverter(SaveOption.class, none, null).convert(body);
        assertEquals("C1", option.getCompanyID());
        assertEquals(false, option.getUseServerOrderType());

        // requestBodyConverter returns a Converter with a wildcard input type, hence the unchecked
        // cast that lets it take a SaveOption.
        @SuppressWarnings("unchecked")
        RequestBody request = ((retrofit2.Converter<SaveOption, RequestBody>) factory.requestBodyConverter(SaveOption.class, none, none, null)).convert(option);
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        assertEquals("application/json; charset=UTF-8", request.contentType().toString());
        assertTrue(buffer.readUtf8().contains("\"PosID\":\"7\""));
    }
}
