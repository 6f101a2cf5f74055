/*
 * Receives the package installer's status broadcast for an update install. A pending-user-action
 * status opens the system confirmation screen. Any other status is reported as a final result
 * through the shared OtaPlugin instance.
 */
package sk.velvanex.otaupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import unnamed.OtaPlugin;

public class InstallResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("FLUTTER OTA", "InstallResultReceiver received ping");

        // A missing status defaults to STATUS_FAILURE, so a broadcast without the extra is
        // reported as a failed install.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        Log.d("FLUTTER OTA", "Status: " + status);
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) { // Android system requests the user to confirm the install
            Intent confirmationIntent;
            // API 33 added the typed getParcelable overload; older releases only have the untyped
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                confirmationIntent = intent.getExtras().getParcelable(Intent.EXTRA_INTENT, Intent.class);
            } else {
                confirmationIntent = intent.getExtras().getParcelable(Intent.EXTRA_INTENT);
            }
            if (confirmationIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity and cannot start one inside an existing task.
                context.startActivity(confirmationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else { // Report the final install result
            OtaPlugin instance = OtaPlugin.instance;
            // If no plugin instance exists, the final result is dropped without notice.
            if (instance != null) {
                if (status == PackageInstaller.STATUS_SUCCESS) {
                    // Success is sent with code 3 and every other status with code 4, along with
                    // the installer's status message.
                    instance.sendStatus(true, 3, message, null, null);
                } else {
                    instance.sendStatus(true, 4, message, null, null);
                }
            }
        }
    }
}
