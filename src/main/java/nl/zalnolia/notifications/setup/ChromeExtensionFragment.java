/*
 * Shows the Chrome extension setup step and wires its footer and share-link buttons through its
 * own notifier. onCreate registers the fragment, onCreateView inflates the step's layout unless
 * the superclass returns a view, and onViewCreated fires the notifier after the base setup.
 * onViewChanged binds the footer button, sends its clicks to onNextClicked and share clicks to
 * shareLink, then enables it with the label Next.
 */
package nl.zalnolia.notifications.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.zalnolia.notifications.R;

public final class ChromeExtensionFragment extends SetupStepBase implements HasViews, OnViewChangedListener {
  private View rootView;
  private final OnViewChangedNotifier viewBinder;

  public ChromeExtensionFragment() {
    this.viewBinder = new OnViewChangedNotifier();
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    this.footerButton = (Button) hasViews.findViewById(R.id.setupFooterButton);
    // Each click listener is set only when its view exists in the layout.
    View view = hasViews.findViewById(R.id.setupFooterButton);
    if (view != null) {
      view.setOnClickListener(new ChromeNextClickListener(this));
    }

    view = hasViews.findViewById(R.id.shareLinkButton);
    if (view != null) {
      view.setOnClickListener(new ShareLinkClickListener(this));
    }

    // Runs without a null check, so the layout must contain the footer button.
    this.footerButton.setText("Next");
    this.footerButton.setEnabled(true);
  }

  @Override
  public final View findViewById(int id) {
    // Returns null until onCreateView has stored the root view.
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
    // Inflates the layout without attaching it to the container when the superclass supplies no
    // view.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.setup_chromeextension_fragment, container, false);
    }

    return this.rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // Binding follows the base setup, so the action bar is already configured.
    super.onViewCreated(view, savedInstanceState);
    this.viewBinder.notifyViewChanged(this);
  }
}
