// Plain stand-in for the cloud-messaging client, which can't be had here. a(senderId) registers
// this app for the sender and returns its registration id, kept on the device so that repeated
// registrations answer the same id.
package com.google.android.gms.c;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public final class a_2 {
    private final SharedPreferences registrations;

    private a_2(Context context) {
        registrations = context.getApplicationContext().getSharedPreferences("cloud_messaging", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public String a(String senderId) throws IOException {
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
