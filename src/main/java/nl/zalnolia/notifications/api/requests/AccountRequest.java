/*
 * JSON body for the account call: token and device id.
 */
package nl.zalnolia.notifications.api.requests;

public class AccountRequest {
	public String token;
	public String deviceId;
}
