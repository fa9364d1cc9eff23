/*
 * Pairs a popup action type with its label text and a showpro flag; the enum covers hide, show and
 * timeout actions for filters, deauthorizing a device, and enabling, disabling and privacy actions
 * for profiles.
 */
package nl.zalnolia.notifications.models;

public class ListPopupItem {

 public static enum Type {
  FILTER_HIDE,
  FILTER_SHOW,
  FILTER_CUSTOM_TIMEOUT,
  FILTER_REMOVE_CUSTOM_TIMEOUT,
  DEVICE_DEAUTHORIZE,
  PROFILE_ENABLE,
  PROFILE_DISABLE,
  PROFILE_PRIVACY_MODE,
  PROFILE_REMOVE_PRIVACY_MODE
 }

 public Type type;
 public String text;
 public boolean showpro;

 public ListPopupItem() {
 }

 public ListPopupItem(Type type, String text) {
  this.type = type;
  this.text = text;
 }
}
