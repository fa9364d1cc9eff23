/*
 * Holds one text row of an options list, with an extra view for a pro label; bindItem writes an
 * item's text into it.
 */
package nl.zalnolia.notifications.profile;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.zalnolia.notifications.models.ListPopupItem;

public class OptionsItemView extends LinearLayout {

    TextView textView;
    View proLabelView;

    public OptionsItemView(Context context) {
        super(context);
    }

    /**
     * Needs textView bound first, as done by InflatedOptionsItemView; proLabelView is not touched
     * here.
     */
    public final void bindItem(ListPopupItem item) {
        this.textView.setText(item.text);
    }
}
