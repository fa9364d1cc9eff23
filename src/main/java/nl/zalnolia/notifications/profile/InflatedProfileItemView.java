/*
 * Builds a profile list row and binds its child views through an AndroidAnnotations notifier.
 * create constructs the view, and the constructor fills the preference, Wi-Fi and store fields
 * declared in ProfileItemView while this view is registered on its own notifier. create then calls
 * onFinishInflate, which inflates the profile_item layout once and fires the notifier. The
 * resulting onViewChanged looks up the child views and attaches a listener to the overflow button.
 */
package nl.zalnolia.notifications.profile;

import android.app.FragmentManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.database.ProfileManager;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.ui.ListWithEmptyFragment;
import nl.zalnolia.notifications.util.NotificationHelper;

public final class InflatedProfileItemView extends ProfileItemView implements OnViewChangedListener {
  /**
   * Guards onFinishInflate so the layout is inflated and the views are bound only once.
   */
  private boolean inflated;
  private final OnViewChangedNotifier viewBinder;

  /**
   * Private, so instances come only from create, which follows construction with onFinishInflate.
   */
  private InflatedProfileItemView(ListWithEmptyFragment fragment, Context context, FragmentManager manager) {
    super(fragment, context, manager);
    this.inflated = false;
    this.viewBinder = new OnViewChangedNotifier();
    // While this view's viewBinder is the installed notifier, registerOnViewChangedListener
    // attaches this view to it. The previous notifier is restored at the end so outer code keeps
    // its own.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
    this.localDeviceInfo = new AppPreferences(this.getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.wifiManager = (WifiManager) this.getContext().getSystemService(Context.WIFI_SERVICE);
    this.profileStore = ProfileManager.create(this.getContext());
    this.settingsDao = NotificationHelper.create(this.getContext());
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  /**
   * The explicit onFinishInflate call is needed because a view built in code, rather than inflated
   * from XML, does not receive that callback from an inflater.
   */
  public static ProfileItemView create(ListWithEmptyFragment fragment, Context context, FragmentManager manager) {
    InflatedProfileItemView view = new InflatedProfileItemView(fragment, context, manager);
    view.onFinishInflate();
    return view;
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    this.connectedMarker = (TextView) hasViews.findViewById(R.id.connectionInfo);
    this.nameView = (TextView) hasViews.findViewById(R.id.ssid);
    this.privacyIcon = (ImageView) hasViews.findViewById(R.id.privacyIcon);
    this.overflowButton = (LinearLayout) hasViews.findViewById(R.id.overflow);
    // Looks the overflow view up again as a plain View, so the listener is attached only when it
    // exists.
    View view = hasViews.findViewById(R.id.overflow);
    if (view != null) {
      view.setOnClickListener(new ProfileItemClickListener(this));
    }
  }

  @Override
  public final void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      // Attaches the layout's children to this view before the notifier fires, so the ids can be
      // found.
      inflate(this.getContext(), R.layout.profile_item, this);
      // Passes this view's findViewById as the HasViews lookup, which calls onViewChanged on this
      // view.
      this.viewBinder.notifyViewChanged(this::findViewById);
    }
    super.onFinishInflate();
  }
}
