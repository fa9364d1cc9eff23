/*
 * Empty base type extended by NotificationHelper; it adds no state or behaviour.
 */
package nl.zalnolia.notifications.util;

public class NotificationBase
{
}
