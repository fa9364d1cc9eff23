/*
 * Shows the Samsung compatibility setup step, with buttons for the Samsung and Google
 * text-to-speech engines and a footer. onCreate registers the fragment on its own notifier,
 * onCreateView inflates the step layout unless the superclass returns a view, and onViewCreated
 * fires the notifier after the base setup. onViewChanged then binds the three buttons, routes
 * their clicks to openSamsungTts, onFooterClicked and openGoogleTts, and enables the footer with
 * the label Next.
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

public final class SamsungCompatFragment extends SetupStepFragment implements HasViews, OnViewChangedListener {
  private View rootView;
  private final OnViewChangedNotifier viewBinder;

  public SamsungCompatFragment() {
    this.viewBinder = new OnViewChangedNotifier();
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    this.googleTtsButton = (Button) hasViews.findViewById(R.id.googleTTSButton);
    this.footerButton = (Button) hasViews.findViewById(R.id.setupFooterButton);
    this.samsungTtsButton = (Button) hasViews.findViewById(R.id.samsungTTSButton);
    // Each listener is attached only when its view is found, while the fields above may still be
    // null.
    View view = hasViews.findViewById(R.id.samsungTTSButton);
    if (view != null) {
      view.setOnClickListener(new SamsungTtsClickListener(this));
    }

    view = hasViews.findViewById(R.id.setupFooterButton);
    if (view != null) {
      view.setOnClickListener(new FooterClickListener(this));
    }

    view = hasViews.findViewById(R.id.googleTTSButton);
    if (view != null) {
      view.setOnClickListener(new GoogleTtsClickListener(this));
    }

    // The footer is used without a null check, so the layout must include setupFooterButton.
    this.footerButton.setText("Next");
    this.footerButton.setEnabled(true);
  }

  @Override
  public final View findViewById(int id) {
    // Null until onCreateView stores the root view, so earlier lookups find nothing.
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
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the step layout without attaching it to the container when the superclass provides
    // no view.
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.setup_samsungcompat_fragment, container, false);
    }

    return this.rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires after the base onViewCreated, which sets up the action bar, so view binding happens
    // last.
    this.viewBinder.notifyViewChanged(this);
  }
}
