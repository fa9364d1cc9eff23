/*
 * JSON body naming the device to deauthorize through deauthId.
 */
package nl.zalnolia.notifications.api.requests;

public class DeauthorizeDeviceRequest {
	public String token;
	public String deviceId;
	public String deauthId;
}
