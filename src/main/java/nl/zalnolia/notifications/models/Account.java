/*
 * Holds an account's email, token and list of devices as public fields.
 */
package nl.zalnolia.notifications.models;

import java.util.List;

public class Account {
 public List<Device> devices;
 public String email;
 public String token;
}
