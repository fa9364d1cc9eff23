// Plain stand-in for the Google sign-in service, which can't be had here. getToken() answers with the
// access token that the device's AccountManager holds for a Google account and scope, as if the
// user had granted it; an account without one needs the user's consent first
// (UserRecoverableAuthException), and an account that the device doesn't hold fails
// (GoogleAuthException).
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        AccountManager accountManager = AccountManager.get(context);
        for (Account account : accountManager.getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) {
                String token = accountManager.peekAuthToken(account, scope);
                if (token == null) {
                    Intent consent = new Intent("com.google.android.gms.auth.CONSENT");
                    consent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
                    consent.putExtra("scope", scope);
                    throw new UserRecoverableAuthException("NeedPermission", consent);
                }
                return token;
            }
        }
        throw new GoogleAuthException("BadUsername");
    }
}
