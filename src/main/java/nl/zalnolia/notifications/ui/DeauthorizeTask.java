package nl.zalnolia.notifications.ui;

import a.a.a.b_2;

import nl.zalnolia.notifications.models.Device;

/**
 * Carries the device to deauthorize and runs the base sendDeauthRequest with it.
 */
final class DeauthorizeTask extends b_2 {
    final DeviceListFragment owner;
    private final Device device;

    DeauthorizeTask(DeviceListFragment deviceListFragment, String s, String s1, Device device) {
        super(s, s1);
        owner = deviceListFragment;
        this.device = device;
    }

    @Override
    public final void a() {
        try {
            owner.superSendDeauthRequest(this.device);
        } catch (Throwable throwable) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, throwable);
        }

    }
}
