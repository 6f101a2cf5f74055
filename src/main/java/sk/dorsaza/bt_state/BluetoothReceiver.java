/*
 * Reacts to Bluetooth ACL connect and disconnect broadcasts for devices that are either known
 * company cars or look like car audio. It resolves the vehicle through CarDetector. Unknown
 * hands-free or car audio devices trigger a one-time notification per MAC. For a known car, a
 * connect is handed to the detector and a disconnect prunes the stored connected-MAC list. All
 * shared state lives in the "kj_bt_state" preferences, and read-modify-write steps lock on
 * CarDetector.instance. Saver mode can also start the background recorder service directly on
 * connect.
 */
package sk.dorsaza.bt_state;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CarDetector;
import unnamed.MacAddresses;
import unnamed.VehicleIds;

/**
 * Listens for Bluetooth ACL connected / disconnected broadcasts.
 */
public final class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Other actions return early so that one receiver can be registered for several
            // broadcasts safely.
            if (action == null) return;

            boolean isConnected;
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    isConnected = true;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    isConnected = false;
                    break;
                default:
                    return;
            }

            // The typed getParcelableExtra overload exists only from Tiramisu (API 33); older
            // releases need the untyped call and a cast.
            BluetoothDevice device = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class)
                : (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return;

            String deviceName = null;
            // Reading the name can throw SecurityException without Bluetooth permission. The name
            // then stays null, so the log shows "?" and any notification falls back to the MAC
            // address.
            try { deviceName = device.getName(); } catch (SecurityException ignored) {}
            String vehicleId = CarDetector.findVehicleId(context, device.getAddress(), deviceName);

            // Both classes stay -1 when the device reports no class or the lookup is refused. The
            // filter below treats that as "no class" and lets the device through.
            int btClass = -1;
            int majorClass = -1;
            try {
                BluetoothClass bc = device.getBluetoothClass();
                if (bc != null) {
                    btClass = bc.getDeviceClass();
                    majorClass = bc.getMajorDeviceClass();
                }
            } catch (SecurityException ignored) {}

            // Only known company cars, hands-free, car audio, uncategorized audio/video and devices
            // without any class are of interest.
            if (vehicleId == null && btClass != BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                    && btClass != BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
                    && btClass != BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED
                    && !(btClass == -1 && majorClass == -1)) {
                // For example, an unknown device with class 1028 and major class 1024 fails every
                // test and is ignored.
                return;
            }

            // Devices are remembered only on connect, and only after passing the filter above.
            if (isConnected) CarDetector.rememberDevice(context, device);

            // The same detector instance is both the log sink and the lock for every preference
            // update below.
            CarDetector detector = CarDetector.instance;
            detector.log(context, "ACL " + (isConnected ? "connected" : "disconnected")
                + ": " + (deviceName != null ? deviceName : "?") + " " + device.getAddress()
                + " class=" + btClass + " -> "
                + (vehicleId != null ? "company car " + vehicleId : "not a known car"));

            if (vehicleId == null) {
                // A new hands-free / car audio device: ask the user once per MAC.
                if (isConnected && (btClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
                        || btClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE)) {
                    String mac = device.getAddress();
                    // Locking makes the read, check and append of notified_macs one step against
                    // other code that locks the same detector. This keeps two events for one MAC
                    // from both passing the check.
                    synchronized (detector) {
                        JSONArray notified = new JSONArray(context.getSharedPreferences("kj_bt_state", Context.MODE_PRIVATE)
                            .getString("notified_macs", "[]"));
                        for (int i = 0; i < notified.length(); i++) {
                            if (MacAddresses.matches(notified.getString(i), mac)) {
                                // This return leaves onReceive entirely, so a MAC that was already
                                // notified gets no second notification.
                                return;
                            }
                        }
                        // The MAC is recorded before the notification is built. If no launch
                        // intent exists or notify fails, the device is still treated as already
                        // asked.
                        notified.put(mac.toLowerCase(Locale.ROOT));
                        context.getSharedPreferences("kj_bt_state", Context.MODE_PRIVATE).edit()
                            .putString("notified_macs", notified.toString()).apply();
                    }
                    if (deviceName == null) {
                        deviceName = device.getAddress();
                    }
                    NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification channels exist only from API 26, and the channel is created
                    // once and then reused.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && manager.getNotificationChannel("kj_new_device") == null) {
                        manager.createNotificationChannel(new NotificationChannel("kj_new_device",
                            "Nov\u00e9 zariadenie v aute", NotificationManager.IMPORTANCE_HIGH));
                    }
                    Intent launchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                    if (launchIntent != null) {
                        // On newer Android releases a PendingIntent must declare its mutability,
                        // so FLAG_IMMUTABLE is combined with FLAG_UPDATE_CURRENT.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? new Notification.Builder(context, "kj_new_device")
                                : new Notification.Builder(context))
                            .setSmallIcon(context.getApplicationInfo().icon)
                            .setContentTitle("Nov\u00e9 zariadenie: " + deviceName)
                            .setContentText("Je to firemn\u00e9 auto, alebo tvoje s\u00fakromn\u00e9? \u0164ukni a odpovedz.")
                            .setContentIntent(contentIntent)
                            .setAutoCancel(true)
                            .build();
                        try {
                            // The ID comes from the device name, so a second alert for the same
                            // name replaces the earlier one instead of stacking.
                            manager.notify(("new:" + deviceName).hashCode(), notification);
                        } catch (SecurityException ignored) {}
                    }
                }
                // Devices that are not company cars always end here and never reach saver mode.
                return;
            }

            String mac = device.getAddress();
            if (isConnected) {
                detector.onCompanyCarConnected(context, vehicleId, mac);
            } else {
                // Drop this MAC from the connected car's MAC list; forget the car once none is left.
                synchronized (detector) {
                    // The MAC list is pruned only when the stored connected car matches this
                    // vehicle. A disconnect from some other car leaves the state untouched.
                    String cc = context.getSharedPreferences("kj_bt_state", Context.MODE_PRIVATE)
                        .getString("connected", null);
                    if (cc != null && VehicleIds.matches(
                            new JSONObject(cc).getString("vehicleId"), vehicleId)) {
                        JSONArray keys = new JSONArray(context.getSharedPreferences("kj_bt_state", Context.MODE_PRIVATE)
                            .getString("connected_macs", "[]"));
                        JSONArray remaining = new JSONArray();
                        for (int i = 0; i < keys.length(); i++) {
                            // A null MAC keeps every entry. For example, with ["aa","bb"] stored,
                            // disconnecting "aa" leaves ["bb"], and a later "bb" disconnect
                            // empties the list.
                            if (mac == null || !MacAddresses.matches(keys.getString(i), mac)) {
                                remaining.put(keys.getString(i));
                            }
                        }
                        if (remaining.length() > 0) {
                            context.getSharedPreferences("kj_bt_state", Context.MODE_PRIVATE).edit()
                                .putString("connected_macs", remaining.toString()).apply();
                        } else {
                            // Once no MAC remains, both keys are removed together, so "connected"
                            // never outlives its MAC list.
                            context.getSharedPreferences("kj_bt_state", Context.MODE_PRIVATE).edit()
                                .remove("connected")
                                .remove("connected_macs")
                                .apply();
                        }
                    }
                }
            }

            // Saver mode: start the background recorder straight from this receiver on connect.
            if (isConnected) {
                // Saver mode is read on every connect, so changing the preference takes effect at
                // the next connection.
                if (context.getSharedPreferences("kj_bt_state", Context.MODE_PRIVATE).getBoolean("saver_mode", false)) {
                    try {
                        Intent service = new Intent()
                            .setClassName(context.getPackageName(),
                                "id.flutter.flutter_background_service.BackgroundService");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From API 26 a background start must go through
                            // startForegroundService, and the started service then has to call
                            // startForeground promptly.
                            context.startForegroundService(service);
                        } else {
                            context.startService(service);
                        }
                        detector.log(context, "saver mode: recorder service start requested");
                    } catch (Exception e) {
                        detector.log(context, "saver mode: could NOT start the recorder service: "
                            + e.getClass().getSimpleName() + ": " + e.getMessage());
                    }
                }
            }
        } catch (Throwable thrown) {
            // Failures such as corrupt JSON in the preferences leave onReceive unchanged instead
            // of being swallowed.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable (e.g. a JSONException) without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast at runtime. The RuntimeException return type only lets
        // the caller write "throw".
        throw (T) thrown;
    }
}
