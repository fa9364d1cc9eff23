// Plain stand-in for the cloud-messaging client, which can't be had here. register(senderId) registers
// this app for the sender and returns its registration id, kept on the device so that repeated
// registrations answer the same id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {
    private final SharedPreferences registrations;

    private GoogleCloudMessaging(Context context) {
        registrations = context.getApplicationContext().getSharedPreferences("cloud_messaging", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.length() == 0) {
            throw new IOException("INVALID_SENDER");
        }
        String id = registrations.getString(senderId, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            registrations.edit().putString(senderId, id).commit();
        }
        return id;
    }
}
