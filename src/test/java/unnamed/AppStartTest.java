/*
 * The app's start: MainActivity attaches both plug-ins and detaches them when it is destroyed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sk.dorsaza.kniha_jazd.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startAttachesBothPluginsAndDestroyDetachesThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // An answer of "[]" shows the activity has registered a handler for the bt_state channel
        // on its messenger; no ACL broadcast has arrived yet, so the recent list is empty.
        assertEquals("[]", RecordingReply.call(activity, "recentDevices", null));
        assertNotNull(OtaPlugin.instance);

        // Only the destroy step of this lifecycle walk is expected to detach: afterwards the
        // channel has no handler, so BinaryMessenger answers notImplemented, and
        // OtaPlugin.instance must be back at null.
        controller.pause().stop().destroy();
        assertEquals(RecordingReply.NOT_IMPLEMENTED, RecordingReply.call(activity, "recentDevices", null));
        assertNull(OtaPlugin.instance);
    }
}
