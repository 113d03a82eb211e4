/*
 * Saves and loads one object per named libGDX Preferences file, stored as a JSON string under the
 * key data. save writes it with libGDX Json, which writes BezierPoint as its string, and passes
 * the text through Codec.encode unless running on desktop. load runs the stored string through
 * Codec.decode, parses it and maps it with the JsonMapper given to setReflector.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BezierPoint;
import com.ui.Codec;
import com.ui.UIUtils;

public class PrefsStore {
    boolean encrypt;
    Json json;
    private JsonMapper reflector;
    /**
     * One Preferences object per name, fetched once from Gdx.app and reused afterwards.
     */
    ObjectMap<String, Preferences> prefsCache;

    public PrefsStore() {
        this.prefsCache = new ObjectMap<String, Preferences>();
        this.json = new Json();
        this.encrypt = true;
        this.json.setSerializer(BezierPoint.class, new Json.Serializer<BezierPoint>() {
            public void write(final Json json, final BezierPoint eb, final Class c) {
                json.writeValue(eb.toString());
            }

            public BezierPoint read(final Json json, final JsonValue value, final Class c) {
                return new BezierPoint(value.asString());
            }
        });
        // Desktop builds store the saved data unencoded
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            this.encrypt = false;
        }
    }

    public void setReflector(final JsonMapper reflector) {
        this.reflector = reflector;
    }

    Preferences getPrefs(final String s) {
        Preferences prefs = this.prefsCache.get(s);
        if (prefs == null) {
            prefs = Gdx.app.getPreferences(s);
            this.prefsCache.put(s, prefs);
        }
        return prefs;
    }

    /**
     * With no saved data, root stays null and data is a fresh instance of type. Otherwise
     * setReflector must have been called first, because the stored JSON is mapped through it.
     */
    public LoadResult load(final String s, final Class type) {
        final LoadResult result = new LoadResult();
        final Preferences prefs = this.getPrefs(s);
        if (prefs != null && prefs.contains("data")) {
            final String decoded = Codec.decode(prefs.getString("data"));
            result.root = new JsonReader().parse(decoded);
            result.data = reflector.readValue(type, null, result.root);
        } else {
            result.data = UIUtils.createInstance(type);
        }
        return result;
    }

    public void save(final String s, final Object o) {
        final Preferences prefs = this.getPrefs(s);
        if (prefs != null) {
            final String toJson = this.json.toJson(o);
            String stored;
            if (this.encrypt) {
                stored = Codec.encode(toJson);
            } else {
                stored = toJson;
            }
            prefs.putString("data", stored);
            // flush writes the change to storage; without it the new string exists only in memory.
            prefs.flush();
        }
    }

    public static class LoadResult {
        public JsonValue root;
        public Object data;
    }
}
