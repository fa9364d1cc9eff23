/*
 * Carries a registration outcome to the main thread. RegisterDeviceFragment.onRegisterResult posts
 * it to its main-looper handler, and run passes the error code, account and device id to the base
 * onRegisterResult. That method then stores the credentials or shows the error.
 */
package nl.zalnolia.notifications.setup;

import nl.zalnolia.notifications.models.Account;

final class RegisterResultRunnable implements Runnable {
    final RegisterDeviceFragment owner;
    private final int errorCode;
    private final Account account;
    private final String deviceId;

    RegisterResultRunnable(RegisterDeviceFragment owner, int errorCode,
                           Account account, String deviceId) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.account = account;
        this.deviceId = deviceId;
    }

    @Override
    public final void run() {
        RegisterDeviceFragment.runOnRegisterResult(owner, errorCode, account, deviceId);
    }
}
