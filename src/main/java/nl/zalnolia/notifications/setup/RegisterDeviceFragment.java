/*
 * Wires the registration step's views and moves its steps between threads. fetchGoogleToken and
 * registerDevice are overridden to queue work on the AndroidAnnotations BackgroundExecutor.
 * onAuthResult and onRegisterResult are overridden to post to a main-looper handler, so the base
 * chain runs the token fetch and registration in the background and the two results on the main
 * thread. accountName, the state flags and error are saved to the bundle and read back in
 * onCreate, and onViewChanged redraws whichever state they describe.
 */
package nl.zalnolia.notifications.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.api.ApiClientFactory;
import nl.zalnolia.notifications.models.Account;
import nl.zalnolia.notifications.preferences.AppPreferences;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;

public final class RegisterDeviceFragment extends RegisterBaseFragment
    implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread whichever thread
     * posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;

    // Entry points for the runnables and tasks: they run the base implementation,
    // bypassing the thread-switching overrides of this class.
    static void runFetchGoogleToken(RegisterDeviceFragment fragment) {
        fragment.superFetchGoogleToken();
    }

    static void runOnRegisterResult(RegisterDeviceFragment fragment, int err, Account account, String deviceId) {
        fragment.superOnRegisterResult(err, account, deviceId);
    }

    static void runRegisterDevice(RegisterDeviceFragment fragment, String token) {
        fragment.superRegisterDevice(token);
    }

    static void runOnAuthResult(RegisterDeviceFragment fragment, String error, String token) {
        fragment.superOnAuthResult(error, token);
    }

    @Override
    public final void onRegisterResult(int err, Account account, String deviceId) {
        // Posting moves the base onRegisterResult, which updates settings and views, onto the main
        // thread.
        handler.post(new RegisterResultRunnable(this, err, account, deviceId));
    }

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        progressBar = (ProgressBar) viewFinder.findViewById(R.id.progressBar);
        footerButton = (Button) viewFinder.findViewById(R.id.setupFooterButton);
        errorText = (TextView) viewFinder.findViewById(R.id.errorText);
        pager = (IndicatorView) viewFinder.findViewById(R.id.setupPager);
        accountSpinner = (Spinner) viewFinder.findViewById(R.id.accountSpinner);
        successText = (TextView) viewFinder.findViewById(R.id.successText);

        View button = viewFinder.findViewById(R.id.setupFooterButton);
        if (button != null) {
            button.setOnClickListener(new RegisterDeviceClickListener(this));
        }

        // Retaining the instance keeps the flags and accountName across configuration changes, so
        // the check below can redraw the matching state.
        setRetainInstance(true);
        // error is checked first, so a stored error message wins over the registered or
        // registering flags.
        if (error.length() > 0) {
            super.showError(error);
        } else if (isRegistered) {
            showRegistered();
        } else if (isRegistering) {
            showRegistering();
        } else {
            showIdle();
        }
    }

    @Override
    public final void onAuthResult(String error, String token) {
        handler.post(new AuthResultRunnable(this, error, token));
    }

    @Override
    public final void registerDevice(String token) {
        // Queues a SafeTaskRunnable carrying the token on the BackgroundExecutor instead of
        // registering on the calling thread.
        BackgroundExecutor.execute(new SafeTaskRunnable(this, "", "", token));
    }

    @Override
    public final void fetchGoogleToken() {
        // AuthTokenTask calls runFetchGoogleToken, so the blocking GoogleAuthUtil call in the base
        // class runs off the main thread.
        BackgroundExecutor.execute(new AuthTokenTask(this, "", ""));
    }

    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(binder);
        settings = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiClient = ApiClientFactory.getInstance(getActivity());

        // Restores what onSaveInstanceState wrote, before super.onCreate runs; the bundle is null
        // on first creation, which leaves the field defaults.
        if (bundle != null) {
            accountName = bundle.getString("accountName");
            isRegistering = bundle.getBoolean("isRegistering");
            isRegistered = bundle.getBoolean("isRegistered");
            error = bundle.getString("error");
        }

        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if ( rootView == null) {
            int layout = R.layout.setup_register_device_fragment;
            rootView = layoutInflater.inflate(layout, viewGroup, false);
        }

        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("accountName", accountName);
        bundle.putBoolean("isRegistering", isRegistering);
        bundle.putBoolean("isRegistered", isRegistered);
        bundle.putString("error", error);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        binder.notifyViewChanged(this);
    }

    /**
     * These helpers let the static run* entry points reach the base-class code, since the
     * overrides in this class only pass work to another thread.
     */
    private void superFetchGoogleToken() {
        super.fetchGoogleToken();
    }

    private void superOnRegisterResult(int err, Account account, String deviceId) {
        super.onRegisterResult(err, account, deviceId);
    }

    private void superRegisterDevice(String token) {
        super.registerDevice(token);
    }

    private void superOnAuthResult(String error, String token) {
        super.onAuthResult(error, token);
    }
}
