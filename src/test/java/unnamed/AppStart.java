/*
 * The app's start under Robolectric, run by name (see README): builds MainActivity, then, as the
 * Dart side, asks for deviceInfo over sk.dorsaza.bt_state and prints the answer.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sk.dorsaza.kniha_jazd.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("deviceInfo: " + RecordingReply.call(activity, "deviceInfo", null));
    }
}
