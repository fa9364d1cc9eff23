package nl.zalnolia.notifications;

import a.a.a.b.a_2;
import a.a.a.b.b;
import a.a.a.b.c;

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

/**
 * Dialog shown after an app update. It sizes its layout from the screen size.
 */
public final class PackageReplacedActivity_ extends DialogActivity
	implements a_2, b
{

    @Override public final void a(a_2 finder) {
        layout = (LinearLayout) finder.findViewById(R.id.mainLayout);
        checkBox = (CheckBox) finder.findViewById(R.id.dontShowAgain);

        {
            View view = finder.findViewById(R.id.dialogButton);
            // The null check leaves a layout without the button unwired instead of crashing.
            if (view!= null) { view.setOnClickListener(new ActivityClickListener(this)); }
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Margin example: 75dp at density 2.0 is 150px. On a 1080x1920 screen the layout is 930
        // wide and 1920 - 600 = 1320 tall.
        final float dp = 75;
        float pixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );

        // Width loses one margin and height loses four.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int)(size.x - pixels),
                (int)(size.y - (pixels * 4)),
                Gravity.CENTER_HORIZONTAL
        );
        layout.setLayoutParams(params);
    }

    @Override public final void onCreate(Bundle state) {
        c previousBinder = c.a(viewInjector);
        // Preferences are set before super.onCreate, and the layout is set last, so the view
        // callback runs with manager ready.
        manager = new AppPreferences(this);
        c.a((b)this);
        super.onCreate(state);
        c.a(previousBinder);
        setContentView(R.layout.activity_package_replaced);
    }

    @Override public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a((a_2)this);
    }

    @Override public final void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a((a_2)this);
    }

    @Override public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a((a_2)this);
    }

    private final c viewInjector = new c();
}
