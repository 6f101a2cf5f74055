/*
 * Receives one profile proxy for refreshConnected: each connected device that is a known company
 * car is recorded as connected, then the proxy is closed and the countdown lowered.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import org.json.JSONException;

/**
 * Serves as the callback for one profile proxy; each listener lowers the shared countdown once,
 * after its proxy's connected devices are handled.
 */
public final class ProfileProxyListener implements BluetoothProfile.ServiceListener {
    public final BluetoothStatePlugin plugin;
    public final BluetoothAdapter adapter;
    public final ProxyCountdown countdown;

    public ProfileProxyListener(BluetoothStatePlugin plugin, BluetoothAdapter adapter, ProxyCountdown countdown) {
        this.plugin = plugin;
        this.adapter = adapter;
        this.countdown = countdown;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        try {
            for (BluetoothDevice device : proxy.getConnectedDevices()) {
                String name = null;
                // When the name cannot be read, name stays null, so findVehicleId can match this
                // device by its MAC only.
                try { name = device.getName(); } catch (SecurityException ignored) {}
                // findVehicleId prefers a stored vehicle listing this MAC and falls back to a
                // vehicle with the same name; null means the device is no company car and is
                // skipped.
                String vehicleId = CarDetector.findVehicleId(plugin.context, device.getAddress(), name);
                if (vehicleId != null) {
                    CarDetector.instance.onCompanyCarConnected(plugin.context, vehicleId, device.getAddress());
                }
            }
        } catch (JSONException e) {
            // Stored JSON that fails to parse is rethrown unchecked, as the listener method
            // declares no checked exceptions.
            throw new IllegalStateException(e);
        }
        // Closing the proxy before counting down means it is released before RefreshFinisher can
        // answer the call.
        adapter.closeProfileProxy(profile, proxy);
        countdown.countDown();
    }

    /**
     * Nothing to do here: the proxy is closed as soon as its devices are read.
     */
    @Override
    public void onServiceDisconnected(int profile) {
    }
}
