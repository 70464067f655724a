/*
 * The binder that KillNotificationService returns from onBind. It holds that service in two
 * fields, as killService and as a plain Service, so a bound client can reach it.
 */
package co.velvevo.ztrader;

import android.app.Service;
import android.os.Binder;

public class ServiceBinder extends Binder {
    final KillNotificationService killService;

    public final Service service;

    public ServiceBinder(KillNotificationService killService, Service service) {
        super();
        this.killService = killService;
        this.service = service;
    }
}
