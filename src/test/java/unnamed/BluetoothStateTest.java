/*
 * The vehicle Bluetooth state jobs, run from MainActivity: the Dart side's calls go through the
 * activity's messenger and the ACL broadcasts through the manifest's BluetoothReceiver.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import sk.dorsaza.kniha_jazd.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BluetoothStateTest {
    /**
     * Three MACs for the vehicle table that start registers: the first two belong to car-1 and the
     * third to car-2.
     */
    private static final String CAR_MAC = "AA:BB:CC:DD:EE:01";
    private static final String CAR_MAC_2 = "AA:BB:CC:DD:EE:02";
    private static final String OTHER_CAR_MAC = "AA:BB:CC:DD:EE:03";

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers the vehicles as JSON text; car-1's first MAC is sent lower-cased while devices
        // below use the upper-case form, so the car-1 matches expected later depend on MACs
        // comparing without regard to case. car-2 also carries a name, which the name-match test
        // relies on.
        RecordingReply.call(activity, "setVehicles", "[{\"vehicleId\":\"car-1\",\"macs\":[\""
                + CAR_MAC.toLowerCase() + "\",\"" + CAR_MAC_2 + "\"]},"
                + "{\"vehicleId\":\"car-2\",\"macs\":[\"" + OTHER_CAR_MAC + "\"],\"name\":\"Octavia\"}]");
    }

    /**
     * Name and class are set through the Robolectric shadow because BluetoothDevice exposes no
     * public setters for them.
     */
    private BluetoothDevice device(String mac, String name, int deviceClass) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
        return device;
    }

    /**
     * The broadcast goes to the whole app, so the manifest's BluetoothReceiver picks it up; idling
     * the main looper runs the receiver and anything it posts before the caller asserts.
     */
    private void acl(String action, BluetoothDevice device) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * RecordingReply.call fails the test unless exactly one answer came back synchronously.
     */
    private Object call(String method) {
        return RecordingReply.call(activity, method, null);
    }

    /**
     * Reads the receiver's persisted connected set straight from the kj_bt_state preferences; null
     * means the key is absent.
     */
    private String connectedMacs() {
        return app.getSharedPreferences("kj_bt_state", Context.MODE_PRIVATE).getString("connected_macs", null);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void companyCarConnectIsRecordedAndLogDrainsOnce() throws Exception {
        // The major class is the device class masked with 0x1F00: 1056 is 0x420, and 0x420 &
        // 0x1F00 = 0x400 = 1024, the majorClass the assertion expects.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device(CAR_MAC, "Car kit", 1056));

        JSONObject seen = new JSONArray((String) call("recentDevices")).getJSONObject(0);
        assertEquals(CAR_MAC, seen.getString("mac"));
        assertEquals("Car kit", seen.getString("name"));
        assertEquals(1056, seen.getInt("deviceClass"));
        assertEquals(1024, seen.getInt("majorClass"));
        assertTrue(seen.getLong("lastSeen") > 0);
        assertEquals("car-1", new JSONObject((String) call("connectedVehicle")).getString("vehicleId"));
        // drainNativeLog hands back the collected entries and empties the log, so the second call
        // gives "[]".
        JSONArray log = new JSONArray((String) call("drainNativeLog"));
        assertTrue(log.getString(0).contains("company car car-1"));
        assertEquals("[]", call("drainNativeLog"));
    }

    @Test
    public void aDeviceNamedLikeACarIsThatCar() throws Exception {
        // This MAC is in no vehicle's list, so only the name Octavia, given to car-2 in start, can
        // tie the device to a vehicle.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device("11:22:33:44:55:66", "Octavia", 1028));

        assertEquals("car-2", new JSONObject((String) call("connectedVehicle")).getString("vehicleId"));
    }

    @Test
    public void connectedMacsFollowConnectsAndDisconnects() {
        // The repeated CAR_MAC_2 connect must not add a second entry, and the stored JSON array
        // keeps the order of first connection.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device(CAR_MAC, "Car kit", 1056));
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device(CAR_MAC_2, "Car phone", 1032));
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device(CAR_MAC_2, "Car phone", 1032));
        assertEquals("[\"" + CAR_MAC + "\",\"" + CAR_MAC_2 + "\"]", connectedMacs());

        // Disconnecting a MAC that never connected leaves the stored set unchanged.
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, device(OTHER_CAR_MAC, "Octavia", 1056));
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, device(CAR_MAC, "Car kit", 1056));
        assertEquals("[\"" + CAR_MAC_2 + "\"]", connectedMacs());
        // One car MAC is still connected, so a vehicle is still reported.
        assertTrue(call("connectedVehicle") != null);

        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, device(CAR_MAC_2, "Car phone", 1032));
        // Once the last MAC leaves, connectedVehicle answers null and the preferences key is gone
        // rather than holding an empty array.
        assertNull(call("connectedVehicle"));
        assertNull(connectedMacs());
    }

    @Test
    public void unknownCarAudioIsNotifiedOncePerMacAndOtherClassesAreIgnored() throws Exception {
        // The repeated unknown MAC yields one notification, a device without a name is titled by
        // its MAC, and class 1028 gets neither a notification nor a recent-devices entry, which
        // leaves two of each.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device("11:22:33:44:55:66", "Škoda", 1056));
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device("11:22:33:44:55:66", "Škoda", 1056));
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device("11:22:33:44:55:77", null, 1032));
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device("11:22:33:44:55:88", "Headphones", 1028));

        List<Notification> notifications = notifications();
        assertEquals(2, notifications.size());
        assertEquals("Nové zariadenie: Škoda", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nové zariadenie: 11:22:33:44:55:77", notifications.get(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, new JSONArray((String) call("recentDevices")).length());
    }

    @Test
    public void saverModeStartsTheRecorderOnACompanyCarConnect() {
        // setSaverMode takes a boolean argument; with it off, a company car connect starts no
        // service.
        RecordingReply.call(activity, "setSaverMode", false);
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device(CAR_MAC, "Car kit", 1056));
        assertNull(shadowOf(app).getNextStartedService());

        RecordingReply.call(activity, "setSaverMode", true);
        // With saver mode on, the same connect starts the flutter_background_service
        // BackgroundService, recognised by its class name.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, device(CAR_MAC, "Car kit", 1056));
        assertEquals("id.flutter.flutter_background_service.BackgroundService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deviceInfoBondedDevicesAndUnknownMethods() throws Exception {
        // The assertion expects the emulated SDK 35 at the end of deviceInfo's text.
        assertTrue(((String) call("deviceInfo")).contains(", Android 15 (SDK 35)"));
        shadowOf(adapter).setBondedDevices(Collections.singleton(device(CAR_MAC, "Car kit", 1056)));
        JSONObject bonded = new JSONArray((String) call("bondedDevices")).getJSONObject(0);
        assertEquals(CAR_MAC, bonded.getString("mac"));
        assertEquals("Car kit", bonded.getString("name"));
        assertEquals(1056, bonded.getInt("deviceClass"));
        // A method the handler does not know falls through to notImplemented rather than failing.
        assertEquals(RecordingReply.NOT_IMPLEMENTED, call("noSuchMethod"));
    }

    @Test
    public void refreshConnectedWithBluetoothOffAnswersAtOnce() {
        // Without adapter.enable(), refreshConnected is expected to answer null straight away and
        // exactly once.
        assertEquals(Collections.singletonList(null), RecordingReply.send(activity, "refreshConnected", null).answers);
    }

    @Test
    public void refreshConnectedFindsACarOnAProfileAndAnswersOnce() throws Exception {
        // Enables the adapter and gives it an A2DP proxy with CAR_MAC connected, so the refresh
        // has a profile to query.
        adapter.enable();
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(device(CAR_MAC, "Car kit", 1056), BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);

        // The answer may follow asynchronous proxy work; idling three seconds lets posted and
        // delayed work run, and still exactly one null answer may arrive.
        RecordingReply reply = RecordingReply.send(activity, "refreshConnected", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Collections.singletonList(null), reply.answers);
        assertEquals("car-1", new JSONObject((String) call("connectedVehicle")).getString("vehicleId"));
    }

    @Test
    public void refreshFinishesOnceAtTheTimeoutOrTheLastProxy() {
        // Wires the refresh parts by hand: RefreshFinisher answers the reply held by
        // LiveResultHolder, ProxyCountdown gets the finisher and a counter of two outstanding
        // proxies, and a TaggedRunnable posted for two seconds plays the timeout.
        Handler main = new Handler(Looper.getMainLooper());
        RecordingReply reply = new RecordingReply();
        RefreshFinisher finish = new RefreshFinisher(activity.bluetoothStatePlugin, new BooleanRef(), main,
                new LiveResultHolder(reply, 0));
        IntRef remaining = new IntRef();
        remaining.element = 2;
        ProxyCountdown countdown = new ProxyCountdown(activity.bluetoothStatePlugin, remaining, finish);
        main.postDelayed(new TaggedRunnable(finish, 1), 2000L);

        // One of two proxies has reported, so no answer is expected yet.
        countdown.countDown();
        assertEquals(Collections.emptyList(), reply.answers);
        // The two-second timeout runs and answers null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList(null), reply.answers);
        // The last proxy reports after the timeout already answered, and no second answer may
        // appear.
        countdown.countDown();
        assertEquals(Collections.singletonList(null), reply.answers);
    }
}
