package nl.zalnolia.notifications;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives a cloud message and hands it to GcmIntentService, holding a wake lock until the service
 * completes the intent through completeWakefulIntent(intent).
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_WAKE_LOCK_ID = "nl.zalnolia.notifications.wakelockid";
    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<>();
    private static int nextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent).setComponent(new ComponentName(context, GcmIntentService.class));
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        synchronized (wakeLocks) {
            int id = nextId++;
            service.putExtra(EXTRA_WAKE_LOCK_ID, id);
            if (context.startService(service) != null) {
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GcmBroadcastReceiver");
                wakeLock.setReferenceCounted(false);
                // Released by completeWakefulIntent(intent), or after a minute should the service
                // never complete it.
                wakeLock.acquire(60 * 1000);
                wakeLocks.put(id, wakeLock);
            }
        }
    }

    /**
     * Completes an intent started by onReceive, releasing its wake lock.
     */
    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (wakeLocks) {
            PowerManager.WakeLock wakeLock = wakeLocks.get(id);
            wakeLocks.remove(id);
            if (wakeLock != null) {
                wakeLock.release();
            }
            return true;
        }
    }
}
