/*
 * Registers the device during setup. Once the user has picked a Google account, the code fetches
 * an OAuth token for it and gets a Google Cloud Messaging registration id. It sends the token,
 * that id and the device model to the API, then stores the returned token and device id. The calls
 * form a chain, fetchGoogleToken to onAuthResult to registerDevice to onRegisterResult, which
 * subclasses may override to change threads. The flags isRegistered and isRegistering, plus error,
 * record which screen state is current.
 */
package nl.zalnolia.notifications.setup;

import android.accounts.AccountManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import nl.zalnolia.notifications.api.ApiClient;
import nl.zalnolia.notifications.api.requests.RegisterRequest;
import nl.zalnolia.notifications.api.responses.RegisterResponse;
import nl.zalnolia.notifications.models.Account;
import nl.zalnolia.notifications.preferences.AppPreferences;

public class RegisterBaseFragment extends SetupFragmentBase {
    AppPreferences settings;
    ApiClient apiClient;
    Button footerButton;
    ProgressBar progressBar;
    Spinner accountSpinner;
    TextView successText;
    TextView errorText;
    IndicatorView pager;
    String accountName;
    final String appName = "Notifications+";
    boolean isRegistered = false;
    boolean isRegistering = false;
    String error = "";

    final void onFooterClicked() {
        // Before registration, a click starts the chain. showRegistering runs first so the button
        // stays disabled while the token fetch is pending, and accountName keeps the choice for
        // onResume.
        if (isRegistered == false) {
            showRegistering();
            accountName = (String) accountSpinner.getSelectedItem();

            fetchGoogleToken();
        } else {
            // Once registered, the next screen depends on the platform: below JELLY_BEAN_MR2 it is
            // AccessibilityAccessFragment, otherwise AccessFragment.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                replaceFragment(new AccessibilityAccessFragment());
            } else {
                replaceFragment(new AccessFragment());
            }
        }
    }

    void onRegisterResult(int error, Account account, String deviceId) {
        // Any positive code is a failure and is shown with its number; for example, 3 gives "Error
        // registering device: 3". Zero or a negative code counts as success and saves
        // account.token and deviceId to settings.
        if (error > 0) {
            Log.e("Notifications+", "Error registering device: " + error);
            showError("Error registering device: " + error);
        } else {
            settings.getToken().put(account.token);
            settings.getDeviceId().put(deviceId);
            showRegistered();
        }
    }

    final void showError(String err) {
        // showIdle runs first because it hides errorText; making the text visible afterwards
        // leaves an idle, enabled button with the error showing.
        showIdle();
        error = err;
        errorText.setText(err);
        errorText.setVisibility(View.VISIBLE);
    }

    void onAuthResult(String error, String token) {
        // A non-empty error string wins over any token. With no error, a null or empty token is
        // still a failure. Both cases log the detail but show the same generic message.
        if (error != null && error.length() > 0) {
            Log.e("Notifications+", error);
            showError("Something went wrong. Please try again.");
        } else {
            if (token == null || token.length() == 0) {
                Log.e("Notifications+", "Google accesstoken is null or empty?");
                showError("Something went wrong. Please try again.");
            } else {
                registerDevice(token);
            }
        }
    }

    final void showRegistering() {
        isRegistering = true;
        isRegistered = false;
        progressBar.setVisibility(View.VISIBLE);
        successText.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        footerButton.setEnabled(false);
        footerButton.setText("Registering device");
    }

    void registerDevice(String accessToken) {
        String gcmRegId;
        try {
            // If getting the registration id throws, the exception is logged and the method
            // returns without calling onRegisterResult.
            GoogleCloudMessaging cloudMessaging = GoogleCloudMessaging.getInstance(getActivity());
            gcmRegId = cloudMessaging.register("YOUR_GCM_SENDER_ID");
        } catch (Exception e) {
            Log.e("Notifications+", "Exception: " + e.getMessage());
            return;
        }

        RegisterRequest request = new RegisterRequest();
        request.accessToken = accessToken;
        request.regId = gcmRegId;
        request.deviceName = Build.MODEL;
        RegisterResponse response = apiClient.registerDevice(request);
        onRegisterResult(response.error, response.account, response.deviceId);
    }

    final void showRegistered() {
        isRegistering = false;
        isRegistered = true;
        progressBar.setVisibility(View.INVISIBLE);
        successText.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        footerButton.setEnabled(true);
        footerButton.setText("Next");
    }

    final void showIdle() {
        isRegistering = false;
        isRegistered = false;
        progressBar.setVisibility(View.INVISIBLE);
        successText.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.GONE);
        footerButton.setEnabled(true);
        footerButton.setText("Register device");
    }

    void fetchGoogleToken() {
        String accessToken;
        String s = "";

        // With no selected account name, nothing is fetched and no result is reported.
        if (accountName != null && accountName.length() > 0) {
            try {
                accessToken = GoogleAuthUtil.getToken(getActivity(), accountName, "oauth2:https://www.googleapis.com/auth/userinfo.email");
            } catch (UserRecoverableAuthException userEx) {
                // Let the user resolve the problem; the result comes back to the activity.
                getActivity().startActivityForResult(userEx.getIntent(), 144);
                // No result is reported on this path, so the screen stays in its registering
                // state.
                return;
            } catch (IOException ioEx) {
                // On IOException or GoogleAuthException the token becomes empty and s holds the
                // class and message, for example "IOException: timeout", which onAuthResult treats
                // as an error. On success s stays empty.
                accessToken = "";
                s = "IOException: " + ioEx.getMessage();
            } catch (GoogleAuthException authEx) {
                accessToken = "";
                s = "GoogleAuthException: " + authEx.getMessage();
            }

            onAuthResult(s, accessToken);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountManager accountManager = AccountManager.get(getActivity());
        android.accounts.Account[] accounts = accountManager.getAccountsByType("com.google");

        // With no Google accounts, the spinner is left unfilled and the error is shown.
        if (accounts.length == 0) {
            showError("No Google Account available.");
        } else {
            CharSequence[] items = new CharSequence[accounts.length];
            int selectedIndex = 0;
            for (int i = 0; i < accounts.length; i++) {
                String name = accounts[i].name;

                // Keeps the earlier choice selected. With accounts a and b and accountName b,
                // selectedIndex ends at 1; with no match it stays 0.
                if (accountName != null && accountName.length() > 0 && accountName.equals(name)) {
                    selectedIndex = i;
                }

                items[i] = name;
            }

            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            accountSpinner.setAdapter(adapter);
            accountSpinner.setSelection(selectedIndex);
        }
    }
}
