/*
 * Reads the common ok/message/res reply with Gson, where res takes the type given by T and is read
 * through EmptyAsNone.
 */
package com.rennovia.taixinyi.ui.mine.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Envelope of every mine reply: {"ok": true, "message": "...", "res": ...}.
 */
public class HttpResult<T> {

    private boolean ok;
    private String message;
    /** A refused request carries res as "": for a res that is not a String that reads as none. */
    @JsonAdapter(EmptyAsNone.class)
    private T res;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public T getRes() {
        return res;
    }

    /**
     * Wraps Gson's own adapter for the field's type: writing passes straight through, while
     * reading goes through a JsonElement tree so the value can be checked first.
     */
    static final class EmptyAsNone implements TypeAdapterFactory {
        @Override
        public <X> TypeAdapter<X> create(final Gson gson, final TypeToken<X> type) {
            final TypeAdapter<X> adapter = gson.getAdapter(type);
            return new TypeAdapter<X>() {
                @Override
                public void write(JsonWriter out, X value) throws IOException {
                    adapter.write(out, value);
                }

                @Override
                public X read(JsonReader in) throws IOException {
                    JsonElement e = gson.getAdapter(JsonElement.class).read(in);
                    // Only a primitive with empty text counts: "0", false and objects pass
                    // through.
                    boolean empty = e.isJsonPrimitive() && e.getAsString().isEmpty();
                    // Example: res "" gives null for a bean type but stays "" for String; any
                    // other value converts as usual through fromJsonTree.
                    return empty && type.getRawType() != String.class ? null : adapter.fromJsonTree(e);
                }
            };
        }
    }
}
