/*
 * Orders strings alphabetically, ignoring case, through compareToIgnoreCase. The raw compare casts
 * both arguments to String, so any other element type throws ClassCastException.
 */
package co.velvevo.ztrader.activity;

import java.util.Comparator;

class CaseInsensitiveStringComparator implements Comparator {

    final CreateKeyActivity activity;

    CaseInsensitiveStringComparator(CreateKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareStrings((String) object1, (String) object2);
    }

    public int compareStrings(String string1, String string2) {
        return string1.compareToIgnoreCase(string2);
    }

}
