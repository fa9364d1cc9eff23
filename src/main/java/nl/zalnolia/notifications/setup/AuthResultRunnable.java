/*
 * Carries an auth result to the main thread: RegisterDeviceFragment posts it to its main-looper
 * handler, and run passes error and token to the base onAuthResult.
 */
package nl.zalnolia.notifications.setup;

final class AuthResultRunnable implements Runnable {
    final RegisterDeviceFragment owner;
    private final String error;
    private final String token;

    AuthResultRunnable(RegisterDeviceFragment owner, String error, String token) {
        this.owner = owner;
        this.error = error;
        this.token = token;
    }

    @Override
    public final void run() {
        RegisterDeviceFragment.runOnAuthResult(owner, error, token);
    }
}
