/*
 * Supplies the main screen's eight pages. getItem creates a fresh fragment for a position, and
 * getPageTitle gives that page's uppercased title. instantiateItem and destroyItem keep a
 * SparseArray of the fragments currently attached, so getFragment can return the live instance for
 * a position.
 */
package co.velvevo.ztrader.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.ui.AlertsFragment;
import co.velvevo.ztrader.ui.ChartFragment;
import co.velvevo.ztrader.ui.ChatFragment;
import co.velvevo.ztrader.ui.MarketFragment;
import co.velvevo.ztrader.ui.NewsFragment;
import co.velvevo.ztrader.ui.OrdersFragment;
import co.velvevo.ztrader.ui.PortfolioFragment;

class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;
    /**
     * Holds only the fragments between instantiateItem and destroyItem, keyed by page position.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();


    public MainPagerAdapter(final MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Must stay in step with positions 0 to 7 in getItem and getPageTitle.
        return 8;
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null only for positions outside 0 to 7.
        Fragment fragment = null;

        switch (position) {

            case 0:
                fragment = new AlertsFragment();
                break;
            case 1:
                fragment = new PortfolioFragment();
                break;
            case 2:
                fragment = new OrdersFragment();
                break;
            case 3:
                fragment = new ExchangeFragment();
                break;
            case 4:
                fragment = new ChartFragment();
                break;
            case 5:
                fragment = new MarketFragment();
                break;
            case 6:
                fragment = new NewsFragment();
                break;
            case 7:
                fragment = new ChatFragment();
                break;

            default:
                break;
        }
        return fragment;
    }

    /**
     * toUpperCase without a locale uses the device's default locale; the lint warning about that
     * is suppressed.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = "";
        switch (position) {
            case 0:
                title = activity.getText(R.string.alerts).toString().toUpperCase();
                break;
            case 1:
                title = activity.getText(R.string.account).toString().toUpperCase();
                break;
            case 2:
                title = activity.getText(R.string.orders).toString().toUpperCase();
                break;
            case 3:
                title = activity.getText(R.string.trade).toString().toUpperCase();
                break;
            case 4:
                title = activity.getText(R.string.chart).toString().toUpperCase();
                break;
            case 5:
                title = activity.getText(R.string.currencies).toString().toUpperCase();
                break;
            case 6:
                title = activity.getText(R.string.news).toString().toUpperCase();
                break;
            case 7:
                title = activity.getText(R.string.chat).toString().toUpperCase();
                break;
            default:
                // Reached only for positions outside 0 to 7.
                title = activity.getText(R.string.exchange).toString().toUpperCase();
                break;
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may reuse a fragment the FragmentManager already holds instead of
        // calling getItem, so the instance is recorded here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After this, getFragment returns null for the position until the page is instantiated
        // again.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * For example, getFragment(3) yields the ExchangeFragment only while that page is attached,
     * and null otherwise.
     */
    public Fragment getFragment(int pos) {
        return fragments.get(pos);
    }

}
