/*
 * Replacement for the LicensesDialog library's notice: one library's name, url, copyright and
 * licence.
 */
package de.psdev.licensesdialog.model;

import de.psdev.licensesdialog.licenses.License;

public class Notice {

    private final String name;
    private final String url;
    private final String copyright;
    private final License license;

    public Notice(String name, String url, String copyright, License license) {
        this.name = name;
        this.url = url;
        this.copyright = copyright;
        this.license = license;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCopyright() {
        return copyright;
    }

    public License getLicense() {
        return license;
    }
}
