/*
 * Calls that exist only from a given API level: receiver registration with an exported flag, and
 * foreground service starts.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public final class ApiCompat {
    public static Intent registerReceiverApi33(Context context, BroadcastReceiver receiver, IntentFilter filter, Handler handler, int flags) {
        return context.registerReceiver(receiver, filter, null, handler, flags);
    }

    /** Before API 33 a not-exported receiver is also guarded by the dynamic receiver permission. */
    public static Intent registerReceiverApi26(Context context, BroadcastReceiver receiver, IntentFilter filter, Handler handler, int flags) {
        String permission = (flags & Context.RECEIVER_NOT_EXPORTED) != 0 ? CompatUtils.getDynamicReceiverPermission(context) : null;
        return context.registerReceiver(receiver, filter, permission, handler, flags);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
