/*
 * Replacement for the LicensesDialog library's notice list: keeps the notices in the order added.
 */
package de.psdev.licensesdialog.model;

import java.util.ArrayList;
import java.util.List;

public class Notices {

    private final List<Notice> notices = new ArrayList<Notice>();

    public void addNotice(Notice notice) {
        notices.add(notice);
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
