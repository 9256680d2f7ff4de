/*
 * Wraps each Gson type adapter so reading first parses the input into a JsonElement tree. A tree
 * that is a JSON object with a top-level "error" key is logged and thrown as ErrorException; any
 * other tree goes to the next adapter. Writing is passed on unchanged.
 */
package com.calvivik.m.data.rxModel;

import com.calvivik.m.commons.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CustomTypeApdaterFactory implements TypeAdapterFactory {

    private static final String ERROR = "error";
    private static final String DATA = "data";

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the delegate does not wrap itself again.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);

                // Arrays and primitives are never checked.
                if (tree.isJsonObject()) {
                    JsonObject obj = tree.getAsJsonObject();
                    if (obj.has(ERROR)) {
                        // toString gives JSON text, so {"error":"bad"} yields the message "bad"
                        // with its quotes kept.
                        String msg = obj.get(ERROR).toString();
                        LogUtils.e(msg);
                        throw new ErrorException(msg);
                    }
                }
                return delegate.fromJsonTree(tree);
            }
        }.nullSafe();
    }
}
