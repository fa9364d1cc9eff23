package nl.zalnolia.notifications.setup;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the base registerDevice(key) on the AndroidAnnotations background executor; id and serial
 * are passed through to the Task.
 */
final class SafeTaskRunnable extends BackgroundExecutor.Task {
  private final String key;
  final RegisterDeviceFragment owner;

  SafeTaskRunnable(RegisterDeviceFragment owner, String id, String serial, String key) {
    super(id, 0, serial);
    this.owner = owner;
    this.key = key;
  }

  @Override
  public final void execute() {
    try {
      RegisterDeviceFragment.runRegisterDevice(this.owner, this.key);
    } catch (Throwable e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}
