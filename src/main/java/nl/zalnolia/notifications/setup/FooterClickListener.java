/*
 * Forwards a footer button click on the Samsung compatibility step to its onFooterClicked method.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
 final SamsungCompatFragment fragment;

 FooterClickListener(SamsungCompatFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  this.fragment.onFooterClicked();
 }
}
