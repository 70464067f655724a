/*
 * Fragment listing open orders, with three placeholder states drawn by runnables on the UI thread:
 * no orders, a locked key and no key. setOrders drops orders whose ids are in ignoredIds and hands
 * the rest to ShowOrdersRunnable; removeOrder hides one order and records its id there, so it
 * stays hidden if a later fetch still returns it. The runnables edit the orders list, the one
 * given to the adapter, in place.
 */
package co.velvevo.ztrader.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.adapter.OpenOrderAdapter;
import co.velvevo.ztrader.items.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends Fragment {

    MainActivity activity;
    private ListView listView;
    TextView messageText;
    OpenOrderAdapter adapter;
    ImageView lockIcon;

    /**
     * Reset to an empty list each time the view is created, so removed ids are forgotten then.
     */
    List<String> ignoredIds;

    List<OrderItem> orders = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(this.activity == null){
            this.activity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(activity == null){
            activity = (MainActivity) getActivity();
        }
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_orders, null);
        listView = (ListView) layout.findViewById(R.id.listView1);
        messageText = (TextView) layout.findViewById(R.id.textView1);
        lockIcon = (ImageView) layout.findViewById(R.id.imageView1);
        adapter = new OpenOrderAdapter(activity, orders);
        listView.setAdapter(adapter);
        ignoredIds = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            messageText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }

        // With a key the screen starts in the no-orders state; otherwise a key needing unlock
        // shows the locked state, and no key at all the add-key state.
        if (MainActivity.hasKey) {
            showNoOrders();
        } else if (activity.keyNeedsUnlock()) {
            showLockedState();
        } else {
            showEmptyState();
        }
        return layout;
    }

    public void showLockedState(){
        activity.runOnUiThread(new LockedStateRunnable(this));
    }

    public void showEmptyState(){
        activity.runOnUiThread(new EmptyStateRunnable(this));
    }

    public void showNoOrders() {
        activity.runOnUiThread(new NoOrdersRunnable(this));
    }

    public void setOrders(List<OrderItem> orders) {
        // An empty input goes straight to the no-orders state; if every order is filtered out,
        // ShowOrdersRunnable still runs and shows an empty list with badge 0.
        if (orders.isEmpty()) {
            showNoOrders();
        } else {
            // Removes from the caller's list itself, walking backwards so removals do not shift
            // unchecked indices.
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (ignoredIds.contains(orders.get(i).getOrder().getId())) {
                    orders.remove(i);
                }
            }

            activity.runOnUiThread(new ShowOrdersRunnable(this, orders));
        }
    }

    public void removeOrder(String id) {
        activity.runOnUiThread(new RemoveOrderRunnable(this, id));
    }

    public OpenOrderAdapter getAdapter(){
        return adapter;
    }
}
