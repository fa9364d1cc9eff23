/*
 * Dialog-style activity shown after an app update, with its main layout sized to the screen.
 * onCreate creates the preferences as manager, registers for view callbacks and then sets the
 * content view. That setContentView override fires onViewChanged, which binds the layout and
 * checkbox, wires the dialog button and applies the size. layout, checkBox and manager are
 * inherited from DialogActivity and are filled from here.
 */
package nl.zalnolia.notifications;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import nl.zalnolia.notifications.preferences.AppPreferences;

public final class PackageReplacedActivity_ extends DialogActivity
	implements HasViews, OnViewChangedListener
{

    @Override public final void onViewChanged(HasViews finder) {
        layout = (LinearLayout) finder.findViewById(R.id.mainLayout);
        checkBox = (CheckBox) finder.findViewById(R.id.dontShowAgain);

        {
            View view = finder.findViewById(R.id.dialogButton);
            if (view!= null) { view.setOnClickListener(new ActivityClickListener(this)); }
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // 75 dp is converted to pixels for the current display density; at density 2.0 that is 150
        // px.
        final float dp = 75;
        float pixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );

        // Width is the screen width minus one such margin, and height is the screen height minus
        // four. On a 1080 by 1920 screen at density 2.0 the layout gets 930 by 1320 px, centred
        // horizontally.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int)(size.x - pixels),
                (int)(size.y - (pixels * 4)),
                Gravity.CENTER_HORIZONTAL
        );
        layout.setLayoutParams(params);
    }

    @Override public final void onCreate(Bundle state) {
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(viewInjector);
        manager = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(state);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
        // setContentView comes last so the override notifies viewInjector and runs onViewChanged
        // with manager already set.
        setContentView(R.layout.activity_package_replaced);
    }

    @Override public final View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Each setContentView variant notifies viewInjector after the content is set, which triggers
     * onViewChanged.
     */
    @Override public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override public final void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
}
