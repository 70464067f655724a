package com.github.galraria.libproject.dto;

/**
 * Called on the main thread by AppInfoTask when installed versionCode is below minimumVersion.
 */
public interface AppInfo$OnUnsupportedListener {
    public void onUnsupported();
}
