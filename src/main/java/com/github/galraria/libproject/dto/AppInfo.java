/*
 * Holds one app's entry from the remote app-info JSON. Gson fills it through the SerializedName
 * keys, or code can assemble one with Builder. AppInfoTask and CheckVersionTask compare the
 * installed versionCode with currentVersion, minimumVersion and annVersion to decide which dialog
 * or callback to show. Fields are private and set only in the constructor.
 */
package com.github.galraria.libproject.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AppInfo {

    @SerializedName("currentVersion")
    private int currentVersion;

    @SerializedName("minimumVersion")
    private int minimumVersion;

    /**
     * A negative value shows the announcement to every version; otherwise only installs with
     * versionCode at or below it see it, so 12 reaches 12 but not 13.
     */
    @SerializedName("annVersion")
    private int annVersion;

    /**
     * A null or empty value means no announcement. AppInfoTask shows the text only when it differs
     * from the last one it stored.
     */
    @SerializedName("ann")
    private String ann;

    @SerializedName("faq")
    private List<FaqItem> faq;

    /**
     * Free-form string pairs that are carried through as received and not read by the tasks.
     */
    @SerializedName("additionalInfo")
    private Map<String, String> additionalInfo;

    public AppInfo(int currentVersion, int minimumVersion, int annVersion, String ann, List<FaqItem> faq, Map<String, String> additionalInfo) {
        this.currentVersion = currentVersion;
        this.minimumVersion = minimumVersion;
        this.annVersion = annVersion;
        this.ann = ann;
        this.faq = faq;
        this.additionalInfo = additionalInfo;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getMinimumVersion() {
        return minimumVersion;
    }

    public int getAnnVersion() {
        return annVersion;
    }

    public String getAnnouncement() {
        return ann;
    }

    public Map<String, String> getAdditionalInfo() {
        return additionalInfo;
    }

    public List<FaqItem> getFaq() {
        return faq;
    }

    /**
     * Unset fields stay 0 or null in the built AppInfo.
     */
    public static class Builder {
        private int currentVersion;
        private int minimumVersion;
        private int annVersion;
        private String ann;
        private List<FaqItem> faq;
        private Map<String, String> additionalInfo;

        public Builder setCurrentVersion(int currentVersion) {
            this.currentVersion = currentVersion;
            return this;
        }

        public Builder setMinimumVersion(int minimumVersion) {
            this.minimumVersion = minimumVersion;
            return this;
        }

        public Builder setAnnVersion(int annVersion) {
            this.annVersion = annVersion;
            return this;
        }

        public Builder setAnnouncement(String ann) {
            this.ann = ann;
            return this;
        }

        public Builder setFaq(List<FaqItem> faq) {
            this.faq = faq;
            return this;
        }

        public Builder setAdditionalInfo(Map<String, String> additionalInfo) {
            this.additionalInfo = additionalInfo;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(
                    currentVersion,
                    minimumVersion,
                    annVersion,
                    ann,
                    faq,
                    additionalInfo);
        }
    }

    /**
     * AppInfoTask calls this when the installed versionCode is below minimumVersion and a listener
     * was given.
     */
    public interface OnUnsupportedListener {
        public void onUnsupported();
    }
}
