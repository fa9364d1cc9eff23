/*
 * Per-package filter settings with an icon, a hide flag and a timeout; both constructors start
 * with hide false and timeout -1 before applying any arguments.
 */
package nl.zalnolia.notifications.models;

import android.graphics.drawable.Drawable;

public class Filter {
 public Drawable icon;
 public long id;
 public Boolean hide;
 public String name;
 public String pkg;
 public Integer timeout;

 public Filter(String pkg) {
  this.hide = false;
  this.timeout = -1;
  this.pkg = pkg;
 }

 public Filter(long id, String pkg, Boolean hide, Integer timeout) {
  this.hide = false;
  this.timeout = -1;
  this.id = id;
  this.pkg = pkg;
  this.hide = hide;
  this.timeout = timeout;
 }

 /**
  * Returns the infinity sign for 0 and otherwise the number with an s suffix, so 5 gives 5s and
  * the default -1 gives -1s; a null timeout throws NullPointerException on unboxing.
  */
 public CharSequence getTimeoutText() {
  String timeout;
  if (this.timeout == 0) timeout = "\u221e"; // unicode for "infinity"
  else timeout = this.timeout + "s";
  return timeout;
 }
}
