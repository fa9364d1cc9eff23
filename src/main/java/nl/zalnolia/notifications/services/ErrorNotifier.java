/*
 * Records a failed API response and alerts the user. For errors other than the two excluded kinds,
 * handleError stores the error code in preferences, then posts a local notification with a fixed
 * title, message and icon. The localStore and context fields must be set by a subclass first.
 */
package nl.zalnolia.notifications.services;

import android.content.Context;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.api.responses.BaseResponse;
import nl.zalnolia.notifications.models.APIError;
import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.preferences.AppPreferences;

public class ErrorNotifier {
    AppPreferences localStore;
    Context context;

    // Errors 500 and 801 are ignored.
    public final void handleError(BaseResponse result) {
        if (result.error != APIError.RETROFIT_ERROR && result.error != APIError.BACK_OFF) {

            // The code is written before the notification is posted, so a failure while posting
            // leaves it already recorded.
            localStore.getErrorCode().put(result.error);

            String tickerMessage = "Failed to send notifications";
            String title = "Notifications+ Error";
            NotificationUtils.showNotification(context, title, tickerMessage, R.drawable.ic_launcher_red);
        }
    }
}
