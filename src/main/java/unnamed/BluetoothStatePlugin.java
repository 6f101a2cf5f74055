/*
 * Handles Flutter method calls for Bluetooth vehicle state. Most calls read or write the private
 * kj_bt_state preferences, while bondedDevices and refreshConnected query the platform Bluetooth
 * adapter directly. onAttachedToEngine must run first, because it sets the context and channel
 * that every other method uses. Results go back through MethodReply, either at once or, for
 * refreshConnected, later from profile-proxy callbacks or a main-thread timer. Any throwable
 * raised while handling a call is rethrown to the caller unchanged.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Flutter plugin on channel {@code sk.dorsaza.bt_state}.
 *
 * Keeps Bluetooth vehicle state in the "kj_bt_state" preferences (keys connected, seen,
 * vehicles, saver_mode, native_log) and answers queries about connected and bonded devices.
 */
public final class BluetoothStatePlugin implements FlutterPlugin, MethodCallHandler {
    /**
     * Name of the private preferences file shared by every call that reads or writes plugin state.
     */
    private static final String PREFS = "kj_bt_state";

    public MethodChannel channel;
    public Context context;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        // Stores the application context rather than an activity, so preference and profile-proxy
        // calls do not depend on any single activity.
        context = binding.applicationContext;
        channel = new MethodChannel(binding.binaryMessenger, "sk.dorsaza.bt_state");
        channel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops further calls from reaching this object; the channel and
        // context fields stay set.
        channel.setMethodCallHandler(null);
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        try {
            // Each case sends exactly one reply, except refreshConnected, which hands the reply to
            // LiveResultHolder and can return before it is sent; unknown methods get
            // notImplemented.
            switch (call.method) {
                case "setVehicles":
                    // The argument is stored verbatim as the vehicles string; apply writes
                    // asynchronously, so success is sent before the write reaches disk.
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                            .edit().putString("vehicles", (String) call.arguments).apply();
                    ((MethodReply) result).success(null);
                    break;
                case "recentDevices": {
                    // Defaults to the JSON text of an empty array when nothing has been recorded,
                    // and the null check keeps a stored null from reaching the reply.
                    String seen = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                            .getString("seen", "[]");
                    ((MethodReply) result).success(seen != null ? seen : "[]");
                    break;
                }
                case "connectedVehicle":
                    ((MethodReply) result).success(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                            .getString("connected", null));
                    break;
                case "drainNativeLog": {
                    // Read and clear the stored log in one step.
                    String log;
                    // Holding Marker.NATIVE_LOG_LOCK over both the read and the reset keeps them
                    // paired for any code that takes the same lock, so the log is returned once
                    // and then emptied.
                    synchronized (Marker.NATIVE_LOG_LOCK) {
                        log = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                                .getString("native_log", "[]");
                        if (log == null) {
                            log = "[]";
                        }
                        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                                .edit().putString("native_log", "[]").apply();
                    }
                    ((MethodReply) result).success(log);
                    break;
                }
                case "setSaverMode":
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                            .edit().putBoolean("saver_mode", (Boolean) call.arguments).apply();
                    ((MethodReply) result).success(null);
                    break;
                case "deviceInfo":
                    ((MethodReply) result).success(Build.MANUFACTURER + " " + Build.MODEL
                            + ", Android " + Build.VERSION.RELEASE
                            + " (SDK " + Build.VERSION.SDK_INT + ")");
                    break;
                case "bondedDevices": {
                    // Builds one JSON object per bonded device; fields that cannot be read keep
                    // fallback values instead of failing the whole call: name stays null,
                    // deviceClass and majorClass stay -1, and lastSeen is always 0.
                    JSONArray arr = new JSONArray();
                    try {
                        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter != null) {
                            final Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                            // A null bonded set is treated as empty, so the reply is then an empty
                            // array.
                            for (final BluetoothDevice d : bonded == null
                                    ? Collections.<BluetoothDevice>emptySet() : bonded) {
                                String devName = null;
                                try { devName = d.getName(); } catch (SecurityException ignored) { }
                                int dc = -1;
                                // Each class lookup has its own catch, so a denied read of one
                                // field leaves the other fields of the same device intact.
                                try {
                                    final BluetoothClass bc = d.getBluetoothClass();
                                    if (bc != null) dc = bc.getDeviceClass();
                                } catch (SecurityException ignored) { }
                                int mc = -1;
                                try {
                                    final BluetoothClass bc = d.getBluetoothClass();
                                    if (bc != null) mc = bc.getMajorDeviceClass();
                                } catch (SecurityException ignored) { }
                                arr.put(new JSONObject()
                                        .put("mac", d.getAddress())
                                        .put("name", devName)
                                        .put("deviceClass", dc)
                                        .put("majorClass", mc)
                                        .put("lastSeen", 0L));
                            }
                        }
                    } catch (SecurityException ignored) {
                        // permission not granted — return what was collected so far
                    }
                    ((MethodReply) result).success(arr.toString());
                    break;
                }
                case "refreshConnected": {
                    // Active probe of the A2DP and HEADSET profile proxies. The result stays
                    // pending until both proxies are delivered or the 2 s timer fires.
                    final LiveResultHolder live = new LiveResultHolder((MethodReply) result, 0);
                    // A SecurityException from getDefaultAdapter leaves adapter null, which takes
                    // the same immediate-completion path as a missing or disabled adapter.
                    BluetoothAdapter adapter = null;
                    try {
                        adapter = BluetoothAdapter.getDefaultAdapter();
                    } catch (SecurityException se) {
                        // treated as no adapter
                    }
                    if (adapter == null || !adapter.isEnabled()) {
                        live.complete(); // BT off or absent
                        break;
                    }
                    // Uses the main looper so the timeout task runs on the main thread.
                    final Handler main = new Handler(Looper.getMainLooper());
                    final BooleanRef finished = new BooleanRef();
                    // The same RefreshFinisher, with its shared finished flag, is reached both
                    // from the timer and from the proxy countdown.
                    final RefreshFinisher finish = new RefreshFinisher(this, finished, main, live);
                    final IntRef remaining = new IntRef();
                    // Starts at 2, one count per profile requested in the loop below; for example,
                    // if A2DP is refused and HEADSET is accepted, the count drops to 1 at once,
                    // leaving only the HEADSET request outstanding.
                    remaining.element = 2;
                    final ProxyCountdown finisher = new ProxyCountdown(this, remaining, finish);
                    // The timeout is posted before any proxy is requested, so it is scheduled even
                    // if no listener is ever called back.
                    main.postDelayed(new TaggedRunnable(finish, 1), 2000L);
                    for (final int profile : new int[]{
                            BluetoothProfile.A2DP, BluetoothProfile.HEADSET}) {
                        try {
                            // A false return or a SecurityException means no callback will arrive
                            // for this profile, so the count is lowered here to keep zero
                            // reachable.
                            if (!adapter.getProfileProxy(context,
                                    new ProfileProxyListener(this, adapter, finisher), profile)) {
                                finisher.countDown(); // the listener will not be called
                            }
                        } catch (SecurityException se) {
                            finisher.countDown();
                        }
                    }
                    break;
                }
                default:
                    ((MethodReply) result).notImplemented();
            }
        } catch (Throwable t) {
            // Every throwable, checked ones included, reaches the channel caller unwrapped; the
            // throw keyword is there only so the compiler sees this path end.
            throw rethrowUnchecked(t);
        }
    }

    /** Rethrows any throwable, checked ones included, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
