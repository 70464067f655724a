/*
 * Copies build-time settings from Android resources into public static fields so other code can
 * read them without a Context. Until loadConfig runs, the fields hold Java defaults (false, 0,
 * null), so it has to be called before any of them is read.
 */
package co.velvevo.ztrader.util;

import android.content.Context;
import android.content.res.Resources;

import co.velvevo.ztrader.R;

public class ConfigLoader {

    public static boolean isZtrader;
    public static boolean isPairListEditable;
    public static boolean isHistoryEnabled;
    public static boolean isTriggersEnabled;
    public static boolean isExtraMenuItemsEnabled;
    public static int ircPort;
    public static String ircServer;
    public static String ircChannel;
    public static String[] rssFeedNames;
    public static String[] rssFeeds;


    /**
     * Each call overwrites every field with the current resource values, which Android resolves
     * against the device configuration of the given Context.
     */
    public static void loadConfig(Context context) {

        Resources res = context.getResources();

        isZtrader = res.getBoolean(R.bool.cfg_is_ztrader);
        isPairListEditable = res.getBoolean(R.bool.cfg_pair_list_editable);
        isHistoryEnabled = res.getBoolean(R.bool.cfg_history_enabled);
        isTriggersEnabled = res.getBoolean(R.bool.cfg_triggers_enabled);
        isExtraMenuItemsEnabled = res.getBoolean(R.bool.cfg_extra_menu_items_enabled);
        ircPort = res.getInteger(R.integer.cfg_irc_port);
        ircServer = res.getString(R.string.cfg_irc_server);
        ircChannel = res.getString(R.string.cfg_irc_channel);
        // The names and the feed URLs come from two separate arrays; nothing here checks that
        // their lengths match.
        rssFeedNames = res.getStringArray(R.array.cfg_rss_feed_names);
        rssFeeds = res.getStringArray(R.array.cfg_rss_feeds);
    }

}
