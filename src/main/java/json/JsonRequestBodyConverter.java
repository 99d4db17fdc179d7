package json;

import mapper.JsonAdapter;
import mapper.JsonMapper;

import http.ByteStringRequestBody;
import http.MediaType;
import http.RequestBody;

import stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import io.Buffer;
import io.BufferOutputStream;

import converter.Converter;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The declared charset must match UTF_8 used by the writer in convert, so change both
     * together.
     */
    private static final MediaType MEDIA_TYPE = MediaType.MediaTypeInternals.toMediaType("application/json; charset=UTF-8");
    static final Charset UTF_8 = Charset.forName("UTF-8");

    private final JsonMapper gson;
    private final JsonAdapter<T> adapter;

    public JsonRequestBodyConverter(JsonMapper gson, JsonAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(new BufferOutputStream(buffer), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer's buffered characters into the buffer. Reading the buffer
        // before this could miss trailing bytes.
        jsonWriter.close();
        // The body holds all bytes written, read out of the buffer.
        return new ByteStringRequestBody(MEDIA_TYPE, buffer.readByteString(buffer.size));
    }
}
