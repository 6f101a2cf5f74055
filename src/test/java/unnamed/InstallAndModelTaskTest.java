/*
 * The update-install result, sent to InstallResultReceiver while MainActivity has the plug-ins
 * attached, and the model task's outcome handed on by ModelTaskListener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.sytaza.ModelTaskListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sk.dorsaza.kniha_jazd.MainActivity;
import sk.velvanex.otaupdate.InstallResultReceiver;

@RunWith(RobolectricTestRunner.class)
public class InstallAndModelTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Targets InstallResultReceiver by class and idles the main looper, so onReceive has run
     * before the assertions.
     */
    private void installResult(Intent extras) {
        app.sendBroadcast(extras.setClass(app, InstallResultReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installResultsReachTheDartSide() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<Event> events = new ArrayList<>();

        // For STATUS_PENDING_USER_ACTION the receiver is expected to start the intent carried in
        // EXTRA_INTENT, with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
        // activity from a context that is not an activity.
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        installResult(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The sink is set again before each result because it is cleared after one event is
        // delivered, as the final null check confirms.
        OtaPlugin.instance.sink = events::add;
        installResult(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_SUCCEEDED"));
        OtaPlugin.instance.sink = events::add;
        installResult(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_ABORTED));
        OtaPlugin.instance.sink = events::add;
        installResult(new Intent());
        assertEquals(3, events.size());
        // Events carry the receiver's own status codes: success arrives as 3 together with its
        // message, while both the abort and an intent with no status at all arrive as 4.
        assertEquals(3, events.get(0).status);
        assertEquals("INSTALL_SUCCEEDED", events.get(0).message);
        assertEquals(4, events.get(1).status);
        assertEquals(4, events.get(2).status);
        assertNull(OtaPlugin.instance.sink);

        // After destroy, OtaPlugin.instance is no longer set, so a further result reaches no sink
        // and the count stays at 3.
        controller.pause().stop().destroy();
        installResult(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        assertEquals(3, events.size());
    }

    @Test
    public void modelTaskOutcomesCompleteOrFailTheSource() throws Exception {
        // Modes 0 and 1 are expected to behave alike: success completes the source with null, and
        // failure completes it with the very exception passed in.
        for (int mode = 0; mode <= 1; mode++) {
            CompletionSource succeeded = new CompletionSource();
            new ModelTaskListener(succeeded, mode).onSuccess(null);
            assertNull(succeeded.get());

            CompletionSource failed = new CompletionSource();
            IllegalStateException exception = new IllegalStateException("model missing");
            new ModelTaskListener(failed, mode).onFailure(exception);
            // get wraps the failure in ExecutionException, so the original exception is checked as
            // its cause.
            try {
                failed.get();
                throw new AssertionError("mode " + mode + " did not fail the source");
            } catch (ExecutionException e) {
                assertSame(exception, e.getCause());
            }
        }
    }
}
