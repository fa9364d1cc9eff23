/*
 * JSON body for registering a device under an access token.
 */
package nl.zalnolia.notifications.api.requests;

public class RegisterRequest {
	public String accessToken;
	public String regId;
	public String deviceName;
}
