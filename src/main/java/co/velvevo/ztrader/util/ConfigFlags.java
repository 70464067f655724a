/*
 * Holds a process-wide enabled flag that can be frozen, alongside a fixed public-key string
 * constant. Once setLocked(true) runs, setEnabled calls are ignored until setLocked(false), so any
 * value meant to stick must be set before locking.
 */
package co.velvevo.ztrader.util;

/**
 * Static flags shared across the app. While locked, the enabled flag cannot be changed.
 *
 */
public class ConfigFlags {

    private static boolean locked = false;
    /**
     * Both flags start false, so isEnabled returns false until setEnabled(true) is called while
     * unlocked.
     */
    private static boolean enabled = false;

    public static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0SFOP27cbJRi2g4ldedl+doer/" +
            "Il0XFZ6BcZUKzBdBcvsVyd52XbzyVFbrrmNfzJdqLQ67OFLGYWZxfwvPDhWf4aof2nlyJ" +
            "RAtMpPoSV27w6EjvQ3bUd6oRjSOo7XXnpYXOPY2Tdz9k1hg+moPmpmd8V56c9K2rapN7q" +
            "QvV7ydrj61nTmoriNb18KP3acQJ/8+DcvvOQRXMgwp6xLl5257KmtRydBZ4IJLy1DhfXH" +
            "3vNxmVml8OKyVRuS3sSbZ7LM11K0jMIq0QvLwKGsG49G6V+hJ/pSoPrmOwUXOT+PwObL2" +
            "5k/mG8t1cn7rNnXRVsrvB43uscZwvTIpfbHF6c9wIDAQAB".replace(" ", "");

    public static void setLocked(boolean val) {
        locked = val;
    }

    public static void setEnabled(boolean val) {
        if (!locked) {
            enabled = val;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
