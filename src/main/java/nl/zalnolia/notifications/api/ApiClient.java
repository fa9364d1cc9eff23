/*
 * Wraps the Retrofit-generated NotificationsApi so that callers always get a response object back,
 * even when the HTTP call fails. Each public method sends its request through one lazily built
 * service and returns the server's reply. If Retrofit throws, the method logs the server's error
 * body and instead returns a fresh response whose error field is set to APIError.RETROFIT_ERROR.
 * The service, with its JSON converter, HTTP client and endpoint, is built on first use and kept
 * in cachedApi for all later calls.
 */
package nl.zalnolia.notifications.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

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
import nl.zalnolia.notifications.models.APIError;
import nl.zalnolia.notifications.preferences.AppPreferences;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

public class ApiClient implements NotificationsApi {
	/**
	 * Set by ApiClientFactory.getInstance to the application context, together with helper.
	 */
	Context context;
	AppPreferences helper;

	/**
	 * Logs the raw response body of a failed call. A network failure carries no response, so
	 * getResponse() is null and the cast or read throws; that exception is caught and logged as
	 * well.
	 */
	private static String reportError(RetrofitError error) {
		try {
			TypedByteArray t = (TypedByteArray)error.getResponse().getBody();
			String reason = new String(t.getBytes());
			Log.e("N+", "RetrofitError: " + reason);
		}
		catch(Exception e) {
			Log.e("N+", "RetrofitError: Could not get reason: " + e.getMessage());
		}
		
		// The same fixed message is returned whatever the cause; the detail only reaches the log.
		return "Error while communicating with the API (RetrofitError).";
	}
	
	/**
	 * Built once by getService() and reused, so every call shares one converter and one HTTP
	 * client.
	 */
	NotificationsApi cachedApi;
	
	private NotificationsApi getService() {
		if(cachedApi != null) return cachedApi;
		
		// Java field names are sent and read as snake_case, so deviceId becomes device_id and
		// packageName becomes package_name in the JSON.
		Gson gson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.create();
		
		GsonConverter converter = new GsonConverter(gson);
		
		RestAdapter.Builder builder = new RestAdapter.Builder();
		
		OkHttpClient client = new OkHttpClient();
		// A slow or unreachable server fails within about 5 seconds to connect or 5 seconds per
		// read, and surfaces as a RetrofitError.
		client.setConnectTimeout(5, TimeUnit.SECONDS);
		client.setReadTimeout(5, TimeUnit.SECONDS);
		// At most 1 idle connection is kept, for up to 10000 ms.
		client.setConnectionPool(new ConnectionPool(1, 10000L));

		// The system property nl.zalnolia.notifications.api points the app at another server.
		RestAdapter restAdapter = builder
			.setClient(new OkClient(client))
			.setEndpoint(System.getProperty("nl.zalnolia.notifications.api", "https://push.example"))
			.setConverter(converter)
			.build();

		cachedApi = restAdapter.create(NotificationsApi.class);
		
		return cachedApi;
	}
	
	@Override
	public final AccountResponse updateAccount(AccountRequest request) {
		// Created before the call so that the catch block has an object to mark when the call
		// throws; on success it is replaced by the server's reply.
		AccountResponse response = new AccountResponse();
		
		try {
			response = getService().updateAccount(request);
		}
		catch(RetrofitError error) {
			reportError(error);
			// A caller tells a failure apart by this error code, not by a null return.
			response.error = APIError.RETROFIT_ERROR;
		}

		return response;
	}

	@Override
	public final BaseResponse clearNotifications(
			ClearNotificationsRequest request) {
		
		BaseResponse response = new BaseResponse();
		
		try {
			response = getService().clearNotifications(request);
		}
		catch(RetrofitError error) {
			reportError(error);
			response.error = APIError.RETROFIT_ERROR;
		}

		return response;
	}

	@Override
	public final DeauthorizeDeviceResponse deauthorizeDevice(
			DeauthorizeDeviceRequest request) {
		
		DeauthorizeDeviceResponse response = new DeauthorizeDeviceResponse();
		
		try {
			response = getService().deauthorizeDevice(request);
		}
		catch(RetrofitError error) {
			reportError(error);
			response.error = APIError.RETROFIT_ERROR;
		}

		return response;
	}

	@Override
	public final MessageResponse sendMessage(MessageRequest request) {
		MessageResponse response = new MessageResponse();
		
		try {
			response = getService().sendMessage(request);
		}
		catch(RetrofitError error) {
			reportError(error);
			response.error = APIError.RETROFIT_ERROR;
		}

		return response;
	}

	@Override
	public final RegisterResponse registerDevice(RegisterRequest request) {
		RegisterResponse response = new RegisterResponse();
		
		try {
			response = getService().registerDevice(request);
		}
		catch(RetrofitError error) {
			reportError(error);
			response.error = APIError.RETROFIT_ERROR;
		}

		return response;
	}
}
