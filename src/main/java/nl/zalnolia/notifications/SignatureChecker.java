package nl.zalnolia.notifications;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether a key package signed like this app is installed.
 */
public final class SignatureChecker {

    /**
     * True when either key package has the same signature as this app. A missing key package gives
     * a non-match code and counts as false.
     */
    public static boolean hasValidSignature(Context context) {
        PackageManager manager = context.getPackageManager();

        int comparePackages = manager.checkSignatures("nl.zalnolia.notificationskey.community",
                context.getPackageName());

        int comparePackagesMarket = manager.checkSignatures("nl.zalnolia.notificationskey",
                context.getPackageName());

        // either key package with a matching signature is accepted
        return comparePackagesMarket == PackageManager.SIGNATURE_MATCH
                || comparePackages == PackageManager.SIGNATURE_MATCH;
    }
}
