/*
 * Converts between JSON string arrays and RealmList of RealmString for Gson; the private
 * constructor makes INSTANCE the only copy. read wraps each non-null element in a RealmString.
 * write emits each element's value, skips null elements and elements with a null value, and writes
 * JSON null for a null list.
 */
package com.zaltetec.zhiqianapp.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zaltetec.zhiqianapp.model.RealmString;

import java.io.IOException;

import io.realm.RealmList;

/**
 * Gson adapter between a JSON string array and RealmList&lt;RealmString&gt;. Null elements are
 * dropped and a null array is read as an empty list.
 */
public class RealmStringListTypeAdapter extends TypeAdapter<RealmList<RealmString>> {

    public static final RealmStringListTypeAdapter INSTANCE = new RealmStringListTypeAdapter();

    private RealmStringListTypeAdapter() {
    }

    @Override
    public RealmList<RealmString> read(JsonReader in) throws IOException {
        RealmList<RealmString> list = new RealmList<>();
        // The null token must be consumed with nextNull before returning, or the reader would
        // still sit on it for the next field.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return list;
        }
        in.beginArray();
        while (in.hasNext()) {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                // nextString also accepts numbers and returns their text, so [1, null, "a"] reads
                // as "1" and "a"; a boolean, object or nested array throws.
                list.add(new RealmString(in.nextString()));
            }
        }
        in.endArray();
        return list;
    }

    @Override
    public void write(JsonWriter out, RealmList<RealmString> value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginArray();
        for (RealmString realmString : value) {
            if (realmString != null && realmString.getValue() != null) {
                out.value(realmString.getValue());
            }
        }
        out.endArray();
    }
}
