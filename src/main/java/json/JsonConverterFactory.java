package json;

import androidx.appcompat.widget.m_2;

import mapper.JsonAdapter;
import mapper.JsonMapper;

import reflect.TypeToken;

import http.RequestBody;
import http.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import converter.Config;
import converter.Converter;

/**
 * Every converter shares one JsonMapper, and each call looks up the adapter for the requested
 * type.
 */
public final class JsonConverterFactory extends Converter.Factory {
    private final JsonMapper gson;

    public JsonConverterFactory(JsonMapper gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Config config) {
        JsonAdapter<?> adapter = gson.getAdapter(new TypeToken<>(type));
        return new m_2(15, gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type) {
        JsonAdapter<?> adapter = gson.getAdapter(new TypeToken<>(type));
        // Request bodies are serialized as UTF-8 JSON by JsonRequestBodyConverter.
        return new JsonRequestBodyConverter<>(gson, adapter);
    }
}
