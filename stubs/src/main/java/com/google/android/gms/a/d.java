// Stand-in for the sign-in failure that the user can resolve: a() is the Intent that asks the
// user, whose result comes back to the activity.
package com.google.android.gms.a;

import android.content.Intent;

public class d extends a_2 {
    private final Intent intent;

    public d(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent a() {
        return new Intent(intent);
    }
}
