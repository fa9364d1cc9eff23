// Stand-in for the sign-in service's general failure, which the app catches when no token can be
// had. Sign-in can't be had here; see GoogleAuthUtil.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
