/*
 * Decides which stored company car a Bluetooth device belongs to and keeps the connection state in
 * the "kj_bt_state" preferences: the recently seen devices, the connected car with its MACs, and
 * the native log that the Dart side drains. Read-modify-write steps lock on the single instance.
 */
package unnamed;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CarDetector {
    public static final CarDetector instance = new CarDetector();
    private static final String PREFS = "kj_bt_state";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the vehicleId of the first stored vehicle listing this MAC; failing that, of the
     * first whose name is the device's name; else null.
     */
    public static String findVehicleId(Context context, String mac, String name) throws JSONException {
        JSONArray vehicles = new JSONArray(prefs(context).getString("vehicles", "[]"));
        String byName = null;
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject vehicle = vehicles.getJSONObject(i);
            JSONArray macs = vehicle.optJSONArray("macs");
            for (int j = 0; macs != null && j < macs.length(); j++) {
                if (MacAddresses.matches(macs.getString(j), mac)) {
                    return vehicle.getString("vehicleId");
                }
            }
            if (byName == null && name != null && name.equals(vehicle.optString("name", null))) {
                byName = vehicle.getString("vehicleId");
            }
        }
        return byName;
    }

    /** Puts the device into "seen", replacing the earlier entry for its MAC. */
    public static void rememberDevice(Context context, BluetoothDevice device) throws JSONException {
        String name = null;
        int deviceClass = -1;
        int majorClass = -1;
        try {
            name = device.getName();
            BluetoothClass bc = device.getBluetoothClass();
            if (bc != null) {
                deviceClass = bc.getDeviceClass();
                majorClass = bc.getMajorDeviceClass();
            }
        } catch (SecurityException ignored) {}
        synchronized (instance) {
            JSONArray seen = new JSONArray(prefs(context).getString("seen", "[]"));
            JSONArray updated = new JSONArray();
            for (int i = 0; i < seen.length(); i++) {
                JSONObject entry = seen.getJSONObject(i);
                if (!MacAddresses.matches(entry.getString("mac"), device.getAddress())) {
                    updated.put(entry);
                }
            }
            updated.put(new JSONObject()
                    .put("mac", device.getAddress())
                    .put("name", name)
                    .put("deviceClass", deviceClass)
                    .put("majorClass", majorClass)
                    .put("lastSeen", System.currentTimeMillis()));
            prefs(context).edit().putString("seen", updated.toString()).apply();
        }
    }

    /** Appends a line to "native_log" for the Dart side, and to logcat. */
    public void log(Context context, String line) throws JSONException {
        Log.i("kj_bt_state", line);
        synchronized (Marker.NATIVE_LOG_LOCK) {
            JSONArray log = new JSONArray(prefs(context).getString("native_log", "[]"));
            log.put(line);
            prefs(context).edit().putString("native_log", log.toString()).apply();
        }
    }

    /**
     * Records a connect of a company car: a further MAC of the connected car joins
     * "connected_macs" once; another car replaces the connected one with this MAC alone.
     */
    public void onCompanyCarConnected(Context context, String vehicleId, String mac) throws JSONException {
        synchronized (this) {
            String connected = prefs(context).getString("connected", null);
            if (connected != null && VehicleIds.matches(new JSONObject(connected).getString("vehicleId"), vehicleId)) {
                JSONArray macs = new JSONArray(prefs(context).getString("connected_macs", "[]"));
                for (int i = 0; i < macs.length(); i++) {
                    if (MacAddresses.matches(macs.getString(i), mac)) {
                        return;
                    }
                }
                macs.put(mac);
                prefs(context).edit().putString("connected_macs", macs.toString()).apply();
            } else {
                prefs(context).edit()
                        .putString("connected", new JSONObject().put("vehicleId", vehicleId).toString())
                        .putString("connected_macs", new JSONArray().put(mac).toString())
                        .apply();
            }
        }
        log(context, "company car connected: " + vehicleId + " " + mac);
    }
}
