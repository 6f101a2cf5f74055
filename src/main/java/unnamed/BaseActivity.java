/*
 * The app's start: creates the engine's messenger and a plug-in binding over the application
 * context, and attaches the Bluetooth state and update plug-ins to it for the activity's life.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    public BinaryMessenger messenger;
    public FlutterPluginBinding binding;
    public BluetoothStatePlugin bluetoothStatePlugin;
    public OtaPlugin otaPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new BinaryMessenger();
        binding = new FlutterPluginBinding(getApplicationContext(), messenger);
        bluetoothStatePlugin = new BluetoothStatePlugin();
        otaPlugin = new OtaPlugin();
        bluetoothStatePlugin.onAttachedToEngine(binding);
        otaPlugin.onAttachedToEngine(binding);
    }

    @Override
    protected void onDestroy() {
        bluetoothStatePlugin.onDetachedFromEngine(binding);
        otaPlugin.onDetachedFromEngine(binding);
        super.onDestroy();
    }
}
