/*
 * Shows the encryption-key setup step and binds its input field and save button. Before the base
 * onCreate runs, onCreate installs the fragment's own notifier, creates the preference store,
 * registers the fragment and fetches the input method manager. After onCreateView inflates the
 * layout, onViewCreated fires the notifier. onViewChanged then binds the key field and save
 * button, routes clicks to saveKey and text changes to updateSaveButton, and finally runs
 * initSaveState.
 */
package nl.zalnolia.notifications.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.preferences.AppPreferences;

public final class EncryptionKeyFragment extends ApiKeyFragmentBase implements HasViews, OnViewChangedListener {
  private View rootView;
  private final OnViewChangedNotifier viewBinder;

  public EncryptionKeyFragment() {
    this.viewBinder = new OnViewChangedNotifier();
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    this.keyInput = (EditText) hasViews.findViewById(R.id.encryptionKey);
    this.saveButton = (Button) hasViews.findViewById(R.id.setupFooterButton);
    View view = hasViews.findViewById(R.id.setupFooterButton);
    if (view != null) {
      view.setOnClickListener(new EncryptionSaveClickListener(this));
    }

    view = hasViews.findViewById(R.id.encryptionKey);
    // Every edit to the key field re-checks whether the save button is enabled.
    if (view != null) {
      ((TextView) view).addTextChangedListener(new EncryptionKeyTextWatcher(this));
    }

    // Runs last because it uses saveButton and may replace this fragment immediately when a
    // password is already stored.
    this.initSaveState();
  }

  @Override
  public final View findViewById(int id) {
    return this.rootView == null ? null : this.rootView.findViewById(id);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
    // Uses getActivity, which is non-null once the fragment is attached, as it is in onCreate.
    this.settingsStore = new AppPreferences(this.getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The base onCreate runs while this fragment's notifier is still installed, and the previous
    // notifier is restored after it.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      // The ids encryptionKey and setupFooterButton must exist in this layout, since saveButton is
      // used without a null check.
      this.rootView = inflater.inflate(R.layout.setup_addbrowser_fragment, container, false);
    }
    return this.rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires the notifier only after the base setup, so the fields are bound last.
    this.viewBinder.notifyViewChanged(this);
  }
}
