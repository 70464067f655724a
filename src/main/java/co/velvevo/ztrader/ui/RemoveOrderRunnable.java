/*
 * Removes the first order with the given id from the shown list, records the id in ignoredIds, and
 * switches to the no-orders state when the list becomes empty; an unknown id changes nothing.
 */
package co.velvevo.ztrader.ui;

class RemoveOrderRunnable implements Runnable{

    final OrdersFragment fragment;
    final String orderId;

    RemoveOrderRunnable(OrdersFragment fragment, String id){
        this.fragment = fragment;
        this.orderId = id;
    }

    @Override
    public void run() {
        for (int i = 0; i < fragment.orders.size(); i++) {
            if (!fragment.orders.get(i).getOrder().getId().equals(orderId)) {
                continue;
            }

            fragment.ignoredIds.add(orderId);
            fragment.orders.remove(i);
            fragment.adapter.notifyDataSetChanged();

            if (fragment.orders.isEmpty()) {
                fragment.showNoOrders();
            }

            break;
        }
    }
}
