/*
 * Shows the browser preference screen from a resource and copies two list settings, the home page
 * and the download limit, into static fields of BrowserFragment. Each list preference's summary is
 * also kept showing the label of its current value. onCreatePreferences first runs every top-level
 * list preference's stored value through updatePreference and only then registers the fragment as
 * a change listener. onDestroy removes that listener, so later edits arrive through
 * onSharedPreferenceChanged only while the fragment exists.
 */
package videodownloader.videokar.downloader.VideoDownloader_Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.browse2.BrowserFragment;

import videodownloader.videokar.downloader.R;

public class VideoDownloader_SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Does nothing for preferences that are not ListPreference. For the download limit the value
     * must be an integer string, since Integer.parseInt throws NumberFormatException on anything
     * else, the empty string included.
     */
    public void updatePreference(Preference preference, String value) {
        if (!(preference instanceof ListPreference)) return;
        ListPreference listPref = (ListPreference)preference;
        if (listPref.getKey().equals("HomePageKey")) {
            BrowserFragment.homePage = value;
            Log.e("Morgan","HOME_PAGE: "+value);
        }
        else if (listPref.getKey().equals("downloadLimitKey")) {
            BrowserFragment.downloadLimit = Integer.parseInt(value);
            Log.e("Morgan","DOWNLOAD_LIMIT: "+value);
        }

        // findIndexOfValue returns -1 when the value is not one of the entry values, for example
        // the empty default, and in that case the summary is left as it was.
        int prefIndex = listPref.findIndexOfValue(value);
        Log.e("Morgan","findIndexOfValue: "+value);
        if (prefIndex >= 0) {
            listPref.setSummary(listPref.getEntries()[prefIndex]);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.pref_browser);
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
        // Only direct children of the screen are visited, and each is read with an empty-string
        // default.
        for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
            Preference preference = preferenceScreen.getPreference(i);
            if (preference instanceof ListPreference) {
                updatePreference(preference, sharedPreferences.getString(preference.getKey(), ""));
            }
        }
        // Paired with the unregister in onDestroy; every later write to this preference store
        // calls onSharedPreferenceChanged.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = findPreference(key);
        // findPreference returns null for keys that are not on this screen, so those changes are
        // ignored.
        if (preference != null && (preference instanceof ListPreference)) {
            String storedValue = sharedPreferences.getString(preference.getKey(), "");
            if (preference.getKey().equals("HomePageKey")) {
                BrowserFragment.homePage = storedValue;
            }
            else if (preference.getKey().equals("downloadLimitKey")) {
                BrowserFragment.downloadLimit = Integer.parseInt(storedValue);
            }
            updatePreference(preference, storedValue);
        }
    }
}
