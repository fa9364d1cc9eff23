// Stand-in for the sign-in service's general failure, which the app catches when no token can be
// had. Sign-in can't be had here; see b.
package com.google.android.gms.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
