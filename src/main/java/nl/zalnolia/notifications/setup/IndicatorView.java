/*
 * Draws a row of equal-width colored bars that marks progress through the setup pages. The
 * constructor reads the page count and current page from the SetupPager attributes.
 * updateIndicators then adds one bar per page: earlier pages in one fixed color, the current page
 * in NotificationsBlue, and later pages in another fixed color. updateIndicators runs only from
 * the constructor, so the bars never change after construction.
 */
package nl.zalnolia.notifications.setup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.ArrayList;

import nl.zalnolia.notifications.R;

public class IndicatorView extends LinearLayout {
 private int currentPage = 0;
 /**
  * Copies currentPage before the attributes are read, so it always holds 0 rather than the
  * attribute value.
  */
 int initialPage;
 private ArrayList<LinearLayout> indicators;
 private int pageCount;

 public IndicatorView(Context context, AttributeSet attrs) {
  super(context, attrs);
  this.pageCount = 0;
  this.currentPage = 0;
  this.indicators = new ArrayList();
  this.initialPage = this.currentPage;
  // Both attributes default to 0.
  TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SetupPager, 0, 0);

  try {
   this.pageCount = attributes.getInteger(R.styleable.SetupPager_count, 0);
   this.currentPage = attributes.getInteger(R.styleable.SetupPager_current, 0);
  } finally {
   attributes.recycle();
  }

  this.updateIndicators();
 }

 private void updateIndicators() {
  // Draws nothing when either attribute is 0 or the current page exceeds the count; for example,
  // count 4 and current 2 give one earlier bar, the current bar and two later bars.
  if (this.pageCount != 0 && this.currentPage != 0 && this.currentPage <= this.pageCount) {
   for (int i = 1; i <= this.pageCount; ++i) {
    if (i < this.currentPage) {
     this.addIndicator(Color.parseColor("#b1d5e2"));
    } else if (i == this.currentPage) {
     this.addIndicator(this.getResources().getColor(R.color.NotificationsBlue));
    } else {
     this.addIndicator(Color.parseColor("#d9d9d9"));
    }
   }

   // Requests a new layout and draw pass after the children are added.
   this.invalidate();
   this.requestLayout();
  }
 }

 private void addIndicator(int color) {
  LinearLayout indicator = new LinearLayout(this.getContext());
  indicator.setLayoutParams(this.getIndicatorLayoutParams());
  indicator.setBackgroundColor(color);
  this.addView(indicator);
  // Keeps the bars in page order alongside the view's own children.
  this.indicators.add(indicator);
 }

 private int dpToPixels(int dp) {
  // The cast truncates, so 5dp at density 1.5 gives 7px.
  return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, this.getResources().getDisplayMetrics());
 }

 private LinearLayout.LayoutParams getIndicatorLayoutParams() {
  // Weight 1 on every bar gives each an equal share. Bars are 5dp tall with 3dp margins on all
  // sides.
  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.dpToPixels(5), 1.0F);
  int margin = this.dpToPixels(3);
  params.setMargins(margin, margin, margin, margin);
  return params;
 }
}
