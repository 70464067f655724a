package com.github.galraria.libproject.dto;

/**
 * Called right after the ad dialog appears, before the close countdown starts.
 */
public interface Ad$OnShowListener {
    public void onShow();
}
