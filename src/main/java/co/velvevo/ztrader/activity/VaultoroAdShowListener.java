/*
 * Records an analytics event with category Ad and action Show each time the attached ad is shown.
 */
package co.velvevo.ztrader.activity;

import com.github.galraria.libproject.dto.Ad;

import co.velvevo.ztrader.util.Analytics;

class VaultoroAdShowListener implements Ad.OnShowListener {
    final MainActivity activity;

    VaultoroAdShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        Analytics.trackEvent("Ad", "Show", "Vaultoro Show");
    }
}
