/*
 * JSON body for clearing notifications, sent with a payload string.
 */
package nl.zalnolia.notifications.api.requests;

public class ClearNotificationsRequest {
	public String token;
	public String deviceId;
	public String payload;
}
