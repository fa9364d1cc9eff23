package nl.zalnolia.notifications.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds an AndroidAnnotations notifier to IndicatorView; handler is bound to the main looper.
 */
public final class SetupPager_ extends IndicatorView {
  private boolean initialized;
  private final OnViewChangedNotifier viewBinder;
  private Handler handler;

  public SetupPager_(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initialized = false;
    this.viewBinder = new OnViewChangedNotifier();
    this.handler = new Handler(Looper.getMainLooper());
    // The inner call installs viewBinder and the outer call puts the previous notifier back at
    // once, so no listener is registered on viewBinder here.
    OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(this.viewBinder));
  }

  @Override
  public final void onFinishInflate() {
    // Only the first call notifies; every call still reaches super.onFinishInflate.
    if (!this.initialized) {
      this.initialized = true;
      this.viewBinder.notifyViewChanged(this::findViewById);
    }
    super.onFinishInflate();
  }
}
