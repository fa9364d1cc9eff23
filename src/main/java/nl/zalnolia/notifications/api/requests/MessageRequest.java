/*
 * JSON body for a message, with its package name and payload.
 */
package nl.zalnolia.notifications.api.requests;

public class MessageRequest {
	public String token;
	public String deviceId;
	public String packageName;
	public String payload;
}
