package nl.zalnolia.notifications.setup;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import nl.zalnolia.notifications.BaseActivity;

public class SetupFragmentBase extends Fragment {
 public SetupFragmentBase() {
 }

 /**
  * Requires the host activity to be a BaseActivity; any other host throws ClassCastException.
  */
 protected final void replaceFragment(Fragment fragment) {
  ((BaseActivity) this.getActivity()).showFragment(fragment);
 }

 @Override
 public void onViewCreated(View view, Bundle data) {
  super.onViewCreated(view, data);
  // Requires an action bar on the host. The home/up affordance is turned off during setup.
  ActionBar actionBar = this.getActivity().getActionBar();
  actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
  actionBar.setDisplayHomeAsUpEnabled(false);
  actionBar.setHomeButtonEnabled(false);
 }
}
