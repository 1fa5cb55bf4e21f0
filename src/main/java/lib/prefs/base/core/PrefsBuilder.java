package lib.prefs.base.core;

import android.content.Context;
import android.preference.PreferenceManager;

import lib.common.base.core.data.storage.PrefsStore;

/**
 * Chooses the SharedPreferences that PrefsStore reads and writes: the default ones when
 * useDefaultSharedPreference is set, else the file prefsName in the given mode.
 */
public class PrefsBuilder {

    public Context context;
    public String prefsName;
    public boolean useDefaultSharedPreference;
    private int mode;

    public PrefsBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void build() {
        PrefsStore.init(useDefaultSharedPreference
                ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(prefsName, mode));
    }
}
