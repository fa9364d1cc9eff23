/*
 * Plain record of a device: its id, display name and last-seen time as a long.
 */
package nl.zalnolia.notifications.models;

public class Device {

 public Device(String id, String name, long lastSeen) {
  this._id = id;
  this.name = name;
  this.lastSeen = lastSeen;
 }

 public String _id;
 public String name;
 public long lastSeen;
}
