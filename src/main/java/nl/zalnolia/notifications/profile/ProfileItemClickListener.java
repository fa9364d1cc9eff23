/*
 * Forwards a click on a profile row's overflow button to that row's showOverflowMenu, ignoring
 * which view was clicked.
 */
package nl.zalnolia.notifications.profile;

import android.view.View;

final class ProfileItemClickListener implements View.OnClickListener {
 final InflatedProfileItemView profileItem;

 ProfileItemClickListener(InflatedProfileItemView view) {
  this.profileItem = view;
 }

 @Override
 public final void onClick(View view) {
  this.profileItem.showOverflowMenu();
 }
}
