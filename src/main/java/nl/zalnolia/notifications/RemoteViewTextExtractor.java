/*
 * Collects the strings applied by setText actions in a notification's RemoteViews. It reads the
 * private action list by reflection and re-reads each action from a Parcel. On Jelly Bean and
 * later the expanded view is used when present, otherwise the normal content view, and null is
 * returned when neither exists. Any reflection or parcel error is logged, and the strings gathered
 * so far are returned.
 */
package nl.zalnolia.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class RemoteViewTextExtractor {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static List<String> extractRemoteViewTexts(Notification note) {
        RemoteViews views;
        // prefer the expanded view, fall back to the normal content view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) views = note.bigContentView;
        else views = null;

        if (views == null) views = note.contentView;
        if (views != null) {
            List<String> text = new ArrayList<String>();
            int lastViewId = 0;
            try {
                // read the view's actions through reflection
                Field actions = views.getClass().getDeclaredField("mActions");
                actions.setAccessible(true);

                @SuppressWarnings("unchecked") ArrayList<Parcelable> actionList = (ArrayList<Parcelable>) actions.get(views);
                for (Parcelable p : actionList) {
                    // Each action is written into a fresh parcel and rewound, so its fields can be
                    // read in write order: tag, view id, then method name.
                    Parcel parcel = Parcel.obtain();
                    p.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);

                    int tag = parcel.readInt();
                    // Only actions whose tag is 2 are examined; all other actions are skipped.
                    if (tag == 2) {
                        int viewId = parcel.readInt();
                        String methodName = parcel.readString();
                        if (methodName != null) {
                            if (methodName.equals("setText")) {
                                // skip a repeated view id and view id 16909018
                                if (viewId == lastViewId || viewId == 16909018) {
                                    // The parcel is recycled here because continue skips the
                                    // recycle at the end of the loop body.
                                    parcel.recycle();
                                    continue;
                                }
                                // skip the parameter type
                                parcel.readInt();
                                // After the type int is skipped, the CharSequence that follows is
                                // read and trimmed before it is kept.
                                String t = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim();
                                text.add(t);
                            } else {
                                // For any other method this leaves lastViewId unchanged, so a
                                // later setText on that earlier view id is still skipped.
                                viewId = lastViewId;
                            }
                            lastViewId = viewId;
                        }
                    }
                    parcel.recycle();
                }
            } catch (Exception e) {
                Log.e("NotificationClassifier", e.toString());
            }
            return text;
        }
        return null;
    }
}
