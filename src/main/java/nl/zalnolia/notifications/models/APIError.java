/*
 * Defines integer error codes as interface constants: 500 for the Retrofit client, 600 for a bad
 * token, 700 to 703 for missing fields, 800 and 801 for authorization and back-off.
 */
package nl.zalnolia.notifications.models;

public interface APIError {
public static final int BACK_OFF = 801;
public static final int DEVICE_NOT_AUTHORIZED = 800;
public static final int INVALID_TOKEN = 600;
public static final int MISSING_CHANNELID = 700;
public static final int MISSING_DEVICEID = 701;
public static final int MISSING_PAYLOAD = 703;
public static final int MISSING_TOKEN = 702;
public static final int RETROFIT_ERROR = 500;
}
