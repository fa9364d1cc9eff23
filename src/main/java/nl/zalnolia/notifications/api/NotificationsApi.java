/*
 * Declares the server's REST calls for Retrofit. Every call is a PUT whose request object becomes
 * the JSON body, and whose JSON reply becomes the typed response. clearNotifications and
 * sendMessage use the same path and differ only in their request and response types. The base URL
 * comes from ApiClient.getService.
 */
package nl.zalnolia.notifications.api;

import nl.zalnolia.notifications.api.requests.AccountRequest;
import nl.zalnolia.notifications.api.requests.ClearNotificationsRequest;
import nl.zalnolia.notifications.api.requests.DeauthorizeDeviceRequest;
import nl.zalnolia.notifications.api.requests.MessageRequest;
import nl.zalnolia.notifications.api.requests.RegisterRequest;
import nl.zalnolia.notifications.api.responses.AccountResponse;
import nl.zalnolia.notifications.api.responses.BaseResponse;
import nl.zalnolia.notifications.api.responses.DeauthorizeDeviceResponse;
import nl.zalnolia.notifications.api.responses.MessageResponse;
import nl.zalnolia.notifications.api.responses.RegisterResponse;

import retrofit.http.Body;
import retrofit.http.PUT;

public interface NotificationsApi {
	@PUT("/api/v1/account")
	AccountResponse updateAccount(@Body AccountRequest request);
	
	/**
	 * Same path as sendMessage below.
	 */
	@PUT("/api/v1/message/gcmchrome")
	BaseResponse clearNotifications(@Body ClearNotificationsRequest request);
	
	@PUT("/api/v1/device/deauthorize")
	DeauthorizeDeviceResponse deauthorizeDevice(@Body DeauthorizeDeviceRequest request);
	
	@PUT("/api/v1/message/gcmchrome")
	MessageResponse sendMessage(@Body MessageRequest request);
	
	@PUT("/api/v1/account/register")
	RegisterResponse registerDevice(@Body RegisterRequest request);
	
}
