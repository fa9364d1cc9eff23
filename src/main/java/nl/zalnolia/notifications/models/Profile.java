/*
 * Stores a profile's id, network id, SSID, and enabled and privacy-mode flags; the constructor
 * leaves SSID null.
 */
package nl.zalnolia.notifications.models;

public class Profile {
 public long id;
 public int networkId;
 public String SSID;
 public boolean enabled;
 public boolean privacyMode;

 public Profile(long id, int networkId, boolean enabled, boolean privacyMode) {
  this.id = id;
  this.networkId = networkId;
  this.enabled = enabled;
  this.privacyMode = privacyMode;
 }
}
