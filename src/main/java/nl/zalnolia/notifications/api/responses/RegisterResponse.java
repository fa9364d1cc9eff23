/*
 * Register reply: account, the assigned device id and error code.
 */
package nl.zalnolia.notifications.api.responses;

import nl.zalnolia.notifications.models.Account;

public class RegisterResponse extends BaseResponse {
	public Account account;
	public String deviceId;
}
