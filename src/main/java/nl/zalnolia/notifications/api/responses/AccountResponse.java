/*
 * Account reply: the shared error code plus the account.
 */
package nl.zalnolia.notifications.api.responses;

import nl.zalnolia.notifications.models.Account;

public class AccountResponse extends BaseResponse {
	public Account account;
}
