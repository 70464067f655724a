/*
 * Replacement for the LicensesDialog library's MIT License entry.
 */
package de.psdev.licensesdialog.licenses;

public class MITLicense extends License {

    @Override
    public String getName() {
        return "MIT License";
    }

    @Override
    public String getUrl() {
        return "https://opensource.org/licenses/MIT";
    }
}
