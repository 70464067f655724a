/*
 * Replacement for the LicensesDialog library's licence base: a licence's name and where its text
 * is published.
 */
package de.psdev.licensesdialog.licenses;

public abstract class License {

    public abstract String getName();

    public abstract String getUrl();
}
