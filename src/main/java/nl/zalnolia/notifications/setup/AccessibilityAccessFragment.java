/*
 * Shows the accessibility-access setup step and binds its views. onCreate registers the fragment
 * on its own notifier, onCreateView inflates the layout unless the superclass supplies a view, and
 * onViewCreated fires the notifier after the base setup. onViewChanged then binds the footer
 * button and status text, wires the button to navigateNext, and sets the label and status from
 * whether the accessibility service is already enabled. findViewById resolves ids against the
 * stored root view, so it works only after onCreateView.
 */
package nl.zalnolia.notifications.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.zalnolia.notifications.NotificationAccessibilityService;
import nl.zalnolia.notifications.R;

public final class AccessibilityAccessFragment extends AccessibilitySetupFragment implements HasViews, OnViewChangedListener {
  private View rootView;
  /**
   * Notifier private to this fragment; onCreate registers the fragment on it and onViewCreated
   * fires it.
   */
  private final OnViewChangedNotifier viewBinder;

  public AccessibilityAccessFragment() {
    this.viewBinder = new OnViewChangedNotifier();
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    this.nextButton = (Button) hasViews.findViewById(R.id.setupFooterButton);
    this.statusText = (TextView) hasViews.findViewById(R.id.successText);
    View view = hasViews.findViewById(R.id.setupFooterButton);
    if (view != null) {
      view.setOnClickListener(new AccessibilityAccessClickListener(this));
    }

    // Both branches enable the button; only the label and status differ, so an enabled service
    // shows Next plus the status line.
    if (NotificationAccessibilityService.isServiceEnabled(this.getActivity())) {
      this.nextButton.setText("Next");
      this.nextButton.setEnabled(true);
      this.statusText.setText("Looks like access has already been granted.");
      super.showStatus();
    } else {
      // The status text's visibility is left to the layout and to the base class's onResume.
      this.nextButton.setText("Grant access");
      this.nextButton.setEnabled(true);
    }
  }

  @Override
  public final View findViewById(int id) {
    // Returns null before onCreateView has stored a root, so lookups made earlier find nothing.
    return this.rootView == null ? null : this.rootView.findViewById(id);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Makes registerOnViewChangedListener bind this fragment to its own viewBinder; the previous
    // notifier is restored after super.onCreate.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A non-null view from the superclass is used as is; otherwise the step's own layout is
    // inflated without attaching it to the container.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.setup_accessibilityaccess_fragment, container, false);
    }

    return this.rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // Base setup runs first and the notifier second, so the action bar is configured before the
    // views are bound.
    super.onViewCreated(view, savedInstanceState);
    this.viewBinder.notifyViewChanged(this);
  }
}
