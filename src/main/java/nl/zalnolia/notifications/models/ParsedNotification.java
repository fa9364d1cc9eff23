/*
 * Holds a notification's package name, flags, title, body and extras bundle.
 */
package nl.zalnolia.notifications.models;

import android.os.Bundle;

public class ParsedNotification {
 public String packageName;
 public int flags;
 public String title;
 public String body;
 public Bundle extras;
}
