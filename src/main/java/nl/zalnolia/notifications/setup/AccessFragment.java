/*
 * Binds the access step's layout to the fields of AccessBaseFragment through the
 * AndroidAnnotations view-change notifier. onCreate registers this fragment on its private
 * notifier and onCreateView inflates the layout into rootView. onViewCreated then fires the
 * notifier, so onViewChanged looks up views through this class's findViewById and sets the first
 * button state.
 */
package nl.zalnolia.notifications.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import nl.zalnolia.notifications.NotificationListener;
import nl.zalnolia.notifications.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccessFragment extends AccessBaseFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        successText = (TextView) viewFinder.findViewById(R.id.successText);

        footerButton = (Button) viewFinder.findViewById(R.id.setupFooterButton);

        View button = viewFinder.findViewById(R.id.setupFooterButton);
        if (button != null) {
            button.setOnClickListener(new AccessClickListener(this));
        }

        // First paint of the footer: if access is already bound, the button reads Next and a
        // success text explains why; otherwise it reads Grant access. Both branches leave the
        // button enabled.
        if (NotificationListener.bound) {
            footerButton.setText("Next");
            footerButton.setEnabled(true);
            successText.setText("Looks like access has already been granted.");
            super.showSuccessText();
        } else {
            footerButton.setText("Grant access");
            footerButton.setEnabled(true);
        }
    }

    @Override
    public final View findViewById(int id) {
        // Lookups search the inflated rootView; before onCreateView has stored it, there is
        // nothing to search, so null is returned.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Swaps in this fragment's notifier so the registration below lands on binder. The
        // previous notifier is restored after super.onCreate so it is left as it was.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (rootView == null) {
            int layout = R.layout.setup_notificationaccess_fragment;
            // Fallback when the superclass supplies no view; attachToRoot is false because the
            // fragment manager attaches the returned view itself.
            rootView = layoutInflater.inflate(layout, viewGroup, false);
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        binder.notifyViewChanged(this);
    }
}
