/*
 * Base reply whose error code ApiClient sets when a call fails.
 */
package nl.zalnolia.notifications.api.responses;

public class BaseResponse {
	public int error;
}
