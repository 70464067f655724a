package com.github.galraria.libproject.dto;

import java.util.List;
import java.util.Map;

/**
 * Unset ints stay 0, references null; annVersion 0 is not the negative "all versions" value
 * AppInfoTask checks.
 */
public class AppInfo$Builder {
    private int currentVersion;
    private int minimumVersion;
    private int annVersion;
    private String ann;
    private List<FaqItem> faq;
    private Map<String, String> additionalInfo;

    public AppInfo$Builder setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
        return this;
    }

    public AppInfo$Builder setMinimumVersion(int minimumVersion) {
        this.minimumVersion = minimumVersion;
        return this;
    }

    public AppInfo$Builder setAnnVersion(int annVersion) {
        this.annVersion = annVersion;
        return this;
    }

    public AppInfo$Builder setAnnouncement(String ann) {
        this.ann = ann;
        return this;
    }

    public AppInfo$Builder setFaq(List<FaqItem> faq) {
        this.faq = faq;
        return this;
    }

    public AppInfo$Builder setAdditionalInfo(Map<String, String> additionalInfo) {
        this.additionalInfo = additionalInfo;
        return this;
    }

    /**
     * The faq list and map are passed by reference, not copied.
     */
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
