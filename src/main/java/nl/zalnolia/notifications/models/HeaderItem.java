/*
 * Holds device and filter counts for a header, both -1 until assigned.
 */
package nl.zalnolia.notifications.models;

public class HeaderItem {
 public int deviceCount = -1;
 public int filterCount = -1;
}
