/*
 * When created, it cancels notifications 9 (the static notificationId) and 10. onStartCommand asks
 * for a sticky restart, and binding returns a ServiceBinder that holds this service.
 */
package co.velvevo.ztrader;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KillNotificationService extends Service {
     private final IBinder binder = new ServiceBinder(this, this);
     /**
      * A public static field, so code that changes it changes which id onCreate cancels.
      */
     public static int notificationId = 9;
     private NotificationManager notificationManager;

     public IBinder onBind(Intent intent) {
         return binder;
     }

     public int onStartCommand(Intent intent, int flags, int startId) {
         return START_STICKY;
     }

     public void onCreate() {
         notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
         notificationManager.cancel(notificationId);
         notificationManager.cancel(10);
     }
}
