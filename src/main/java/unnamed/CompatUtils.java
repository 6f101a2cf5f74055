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
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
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
    public static int checkPermissionGranted(Context context, String permission) {
        if (permission != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return context.checkPermission(permission, Process.myPid(), Process.myUid());
            }
            return new NotificationHelper(context).manager.areNotificationsEnabled()
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        Diagnostics.error("permission must be non-null");
        return PackageManager.PERMISSION_GRANTED;
    }

    public static String getPackageNameForOp(Context context) {
        return context.getOpPackageName();
    }

    /**
     * Tries "<package>.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION" for the app package first, then
     * from API 29 for the op package name. If neither is held, it warns and returns null.
     */
    public static String getDynamicReceiverPermission(Context context) {
        String permission = context.getApplicationContext().getPackageName().concat(".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
        if (checkPermissionGranted(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return permission;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = getPackageNameForOp(context).concat(".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
            if (checkPermissionGranted(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        Diagnostics.warn(Strings.concat("Permission ", permission, " is required by your application to receive broadcasts, please add it to your manifest"));
        return null;
    }

    /**
     * Exactly one of RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED must be set in flags. For
     * example, flags with both set return null without registering.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, Handler handler, int flags) {
        if ((flags & Context.RECEIVER_EXPORTED) == 0 && (flags & Context.RECEIVER_NOT_EXPORTED) == 0) {
            Diagnostics.error("One of either RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED is required");
            return null;
        }
        if ((flags & Context.RECEIVER_EXPORTED) != 0 && (flags & Context.RECEIVER_NOT_EXPORTED) != 0) {
            Diagnostics.error("Cannot specify both RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED");
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ApiCompat.registerReceiverApi33(context, broadcastReceiver, intentFilter, handler, flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ApiCompat.registerReceiverApi26(context, broadcastReceiver, intentFilter, handler, flags);
        }
        // Before API 26 no exported flag can be passed, so not-exported receivers are instead
        // guarded by the dynamic receiver permission; exported ones get no permission.
        return (flags & Context.RECEIVER_NOT_EXPORTED) != 0 ? context.registerReceiver(broadcastReceiver, intentFilter, getDynamicReceiverPermission(context), handler) : context.registerReceiver(broadcastReceiver, intentFilter, null, handler);
    }

    public static void setContextualActionsAllowed(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        // Passing null clears any bubble metadata already set on the builder.
        builder.setBubbleMetadata(null);
    }

    public static void setActionContextual(Notification.Action.Builder builder, boolean contextual) {
        builder.setContextual(contextual);
    }

    public static void disableEditChoicesBeforeSending(RemoteInput.Builder builder) {
        builder.setEditChoicesBeforeSending(RemoteInput.EDIT_CHOICES_BEFORE_SENDING_DISABLED);
    }

    public static void startForegroundCompat(BackgroundService backgroundService, int id, Notification notification, int serviceType) {
        // NONE and MANIFEST pass through as given. Any other service type is masked with 255,
        // which keeps only its low eight bits.
        if (serviceType == ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE
                || serviceType == ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST) {
            backgroundService.startForeground(id, notification, serviceType);
        } else {
            backgroundService.startForeground(id, notification, serviceType & 255);
        }
    }

    public static void startForegroundWithTypeMask(BackgroundService backgroundService, int id, Notification notification, int serviceType) {
        // Same as startForegroundCompat, but other service types are masked with the wider
        // constant 1073745919 instead of 255.
        if (serviceType == ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE
                || serviceType == ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST) {
            backgroundService.startForeground(id, notification, serviceType);
        } else {
            backgroundService.startForeground(id, notification, serviceType & 1073745919);
        }
    }

    public static void startServiceCompat(Context context, Intent intent) {
        // From API 26 the intent is started as a foreground service through ApiCompat, and below
        // that as a plain service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
