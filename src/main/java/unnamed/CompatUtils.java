/*
 * Static helpers that paper over platform-version differences. They cover permission checks,
 * dynamic broadcast receiver registration with an explicit exported choice, foreground service
 * starts with masked type flags, and thin wrappers around newer notification builder setters.
 * Version checks choose between ApiCompat paths and older Context calls.
 */
package unnamed;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import id.flutter.flutter_background_service.BackgroundService;

public abstract class CompatUtils {
    /**
     * Returns 0 when granted and -1 when denied. Below API 33, POST_NOTIFICATIONS is not a runtime
     * permission, so the answer comes from whether notifications are enabled. A null permission is
     * logged and reported as 0.
     */
    public static int checkPermissionGranted(Context context, String str) {
        if (str != null) {
            if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) {
                return context.checkPermission(str, Process.myPid(), Process.myUid());
            }
            return new NotificationHelper(context).manager.areNotificationsEnabled() ? 0 : -1;
        }
        Diagnostics.error("permission must be non-null");
        return 0;
    }

    public static String getPackageNameForOp(Context context) {
        return context.getOpPackageName();
    }

    /**
     * Tries "<package>.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION" for the app package first, then
     * from API 29 for the op package name. If neither is held, it warns and returns null.
     */
    public static String getDynamicReceiverPermission(Context context) {
        String concat = context.getApplicationContext().getPackageName().concat(".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
        if (checkPermissionGranted(context, concat) == 0) {
            return concat;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            concat = getPackageNameForOp(context).concat(".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
            if (checkPermissionGranted(context, concat) == 0) {
                return concat;
            }
        }
        Diagnostics.warn(Strings.concat("Permission ", concat, " is required by your application to receive broadcasts, please add it to your manifest"));
        return null;
    }

    /**
     * Flag 2 means exported and flag 4 means not exported, and exactly one must be set. For
     * example, i = 6 sets both and returns null without registering.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, Handler handler, int i) {
        if ((i & 2) == 0 && (i & 4) == 0) {
            Diagnostics.error("One of either RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED is required");
            return null;
        }
        if ((i & 2) != 0 && (i & 4) != 0) {
            Diagnostics.error("Cannot specify both RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED");
            return null;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            return ApiCompat.registerReceiverApi33(context, broadcastReceiver, intentFilter, handler, i);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return ApiCompat.registerReceiverApi26(context, broadcastReceiver, intentFilter, handler, i);
        }
        // Before API 26 no exported flag can be passed, so not-exported receivers are instead
        // guarded by the dynamic receiver permission; exported ones get no permission.
        return (i & 4) != 0 ? context.registerReceiver(broadcastReceiver, intentFilter, getDynamicReceiverPermission(context), handler) : context.registerReceiver(broadcastReceiver, intentFilter, null, handler);
    }

    public static void setContextualActionsAllowed(Notification.Builder builder, boolean z) {
        builder.setAllowSystemGeneratedContextualActions(z);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        // Passing null clears any bubble metadata already set on the builder.
        builder.setBubbleMetadata(null);
    }

    public static void setActionContextual(Notification.Action.Builder builder, boolean z) {
        builder.setContextual(z);
    }

    public static void disableEditChoicesBeforeSending(RemoteInput.Builder builder) {
        builder.setEditChoicesBeforeSending(RemoteInput.EDIT_CHOICES_BEFORE_SENDING_DISABLED);
    }

    public static void startForegroundCompat(BackgroundService backgroundService, int i, Notification notification, int i2) {
        // The values 0 and -1 pass through as given. Any other service type is masked with 255,
        // which keeps only its low eight bits.
        if (i2 == 0 || i2 == -1) {
            backgroundService.startForeground(i, notification, i2);
        } else {
            backgroundService.startForeground(i, notification, i2 & 255);
        }
    }

    public static void startForegroundWithTypeMask(BackgroundService backgroundService, int i, Notification notification, int i2) {
        // Same as startForegroundCompat, but other service types are masked with the wider
        // constant 1073745919 instead of 255.
        if (i2 == 0 || i2 == -1) {
            backgroundService.startForeground(i, notification, i2);
        } else {
            backgroundService.startForeground(i, notification, i2 & 1073745919);
        }
    }

    public static void startServiceCompat(Context context, Intent intent) {
        // From API 26 the intent is started as a foreground service through ApiCompat, and below
        // that as a plain service.
        if (Build.VERSION.SDK_INT >= 26) {
            ApiCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
