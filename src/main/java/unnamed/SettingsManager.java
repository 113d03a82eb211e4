/*
 * Wraps one SharedPreferences file behind both the reader and the editor interfaces, so a single
 * object reads, writes and saves. The tag "app_sp" selects the default preferences file, and any
 * other tag names a private file. One editor is created in the constructor and reused by every put
 * call and by edit(), so pending changes pile up until commit or apply. Changes to the file are
 * passed on to listeners held through weak references.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设置管理器
 */

public class SettingsManager implements SharedPreferences, SharedPreferences.Editor, SharedPreferences.OnSharedPreferenceChangeListener {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Weak references keep this object from holding listeners alive; cleared entries are skipped
     * but stay in the list.
     */
    private List<WeakReference<Listener>> listeners = new ArrayList<>();

    public SettingsManager(Context context, String tag) {
        if (TextUtils.equals(tag, "app_sp"))
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        else prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Any write to this file through its SharedPreferences then reaches notifyListeners.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public SharedPreferences.Editor putString(String key, @Nullable String value) {
        return editor.putString(key, value);
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, @Nullable Set<String> values) {
        return editor.putStringSet(key, values);
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        return editor.putInt(key, value);
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        return editor.putLong(key, value);
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        return editor.putFloat(key, value);
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return editor.putBoolean(key, value);
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        return editor.remove(key);
    }

    @Override
    public SharedPreferences.Editor clear() {
        return editor.clear();
    }

    @Override
    public boolean commit() {
        return applyChanges();
    }

    /**
     * Uses apply from API 9 upward and commit below it. The result is true in both branches, and
     * the commit result is not passed back.
     */
    public boolean applyChanges() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
        return true;
    }

    @Override
    public void apply() {
        editor.apply();
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return prefs.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return editor;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        notifyListeners();
    }

    public void notifyListeners() {
        // Returns at once when there is nothing to notify.
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (WeakReference<Listener> listenerWeakReference : listeners) {
            Listener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.onPrefsChanged();
            }
        }
    }

    public interface Listener {
        void onPrefsChanged();
    }
}
