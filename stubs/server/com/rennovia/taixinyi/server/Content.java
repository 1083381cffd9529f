// Stands in for the app's own backend: the content it serves (tips, self-test, pages, versions, articles, music,
// weekly changes, check-up plans ...), read from data.json beside this class on the class path. A text given as
// {"zh": ..., "en": ...} is answered in the language the app asks for.
package com.rennovia.taixinyi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public final class Content {

    /** The whole data file. */
    public final JsonObject data;

    private Content(JsonObject data) {
        this.data = data;
    }

    static Content load() {
        try (InputStream in = Content.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IllegalStateException("backend: data.json is not on the class path");
            return new Content(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A section of the data file (dotted path), with every {zh,en} text resolved to one language. */
    public JsonElement get(String path, boolean en) {
        JsonElement e = data;
        for (String k : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(k);
        }
        return e == null ? null : local(e, en);
    }

    public String text(String path, boolean en) {
        JsonElement e = get(path, en);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonElement local(JsonElement e, boolean en) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(local(x, en));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 2 && o.has("zh") && o.has("en")) return o.get(en ? "en" : "zh");
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> m : o.entrySet()) c.add(m.getKey(), local(m.getValue(), en));
        return c;
    }

    /** True when a text of the data file reads s in either language. */
    static boolean says(JsonElement e, String s) {
        return e != null && (s.equals(local(e, false).getAsString()) || s.equals(local(e, true).getAsString()));
    }

    /** A file the data file carries in base64 under "files", or a tune (notes in Hz under "tunes") played as a WAV. */
    byte[] file(String name) {
        JsonElement f = data.getAsJsonObject("files").get(name);
        if (f != null) return Base64.getDecoder().decode(f.getAsString());
        JsonElement t = data.getAsJsonObject("tunes").get(name);
        return t == null ? null : wav(t.getAsJsonArray());
    }

    /** 8 kHz, 8-bit mono PCM: a quarter second of sine per note. */
    static byte[] wav(JsonArray notes) {
        int rate = 8000, per = rate / 4, n = per * notes.size();
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (JsonElement note : notes) {
            for (int i = 0; i < per; i++) {
                double fade = Math.min(1, (per - i) / 400.0);
                b.put((byte) (128 + 90 * fade * Math.sin(2 * Math.PI * note.getAsDouble() * i / rate)));
            }
        }
        return b.array();
    }

    static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
