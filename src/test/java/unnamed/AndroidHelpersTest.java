/*
 * The Android helpers in unnamed, called as their callers would under Robolectric.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.window.sidecar.SidecarDisplayFeature;

import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import id.flutter.flutter_background_service.BackgroundService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric supplies the application, its shadows and the main looper that these tests drive, so
 * each helper runs its own code against those shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gathers the messages ShadowLog recorded at one priority, such as Log.ERROR or Log.WARN,
     * whatever their tag, so a test can check what a helper wrote to logcat.
     */
    private static List<String> logged(int level) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == level) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void permissionsAreCheckedAndTheDynamicReceiverPermissionFound() {
        // Denied first, then granted, so checkPermissionGranted is seen to answer -1 and then 0
        // for the same permission.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(-1, CompatUtils.checkPermissionGranted(app, Manifest.permission.CAMERA));
        assertEquals(-1, CompatUtils.checkPermissionGranted(app, Manifest.permission.POST_NOTIFICATIONS));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(0, CompatUtils.checkPermissionGranted(app, Manifest.permission.CAMERA));
        assertEquals(0, CompatUtils.checkPermissionGranted(app, Manifest.permission.POST_NOTIFICATIONS));
        // A null permission answers 0 instead of throwing, and the error line checked next must
        // have been logged for it.
        assertEquals(0, CompatUtils.checkPermissionGranted(app, null));
        assertTrue(logged(Log.ERROR).contains("permission must be non-null"));

        // getDynamicReceiverPermission answers null and logs a warning naming this permission
        // until the application holds it, then returns it.
        String own = "sk.dorsaza.kniha_jazd.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        assertNull(CompatUtils.getDynamicReceiverPermission(app));
        assertTrue(logged(Log.WARN).toString().contains(own));
        shadowOf(app).grantPermissions(own);
        assertEquals(own, CompatUtils.getDynamicReceiverPermission(app));
    }

    @Test
    public void receiversRegisterOnlyWithExactlyOneExportFlag() {
        List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        // Neither flag, and both flags together, are each refused with null, so test.NONE never
        // gets a receiver.
        for (int flags : new int[] {0, Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED}) {
            assertNull(CompatUtils.registerReceiverCompat(app, receiver, new IntentFilter("test.NONE"), null, flags));
        }
        CompatUtils.registerReceiverCompat(app, receiver, new IntentFilter("test.EXPORTED"), null, Context.RECEIVER_EXPORTED);
        CompatUtils.registerReceiverCompat(app, receiver, new IntentFilter("test.NOT_EXPORTED"), null, Context.RECEIVER_NOT_EXPORTED);
        for (String action : new String[] {"test.NONE", "test.EXPORTED", "test.NOT_EXPORTED"}) {
            // setPackage limits each broadcast to this application, so both the exported and the
            // not-exported receiver can get theirs.
            app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        }
        // Broadcasts reach receivers through the main looper; without idling it the list would
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // The list follows the sending order; test.NONE was sent first but had no receiver.
        assertEquals(Arrays.asList("test.EXPORTED", "test.NOT_EXPORTED"), received);
    }

    @Test
    public void notificationBuildersAndServicesAreSet() {
        Notification.Builder builder = new Notification.Builder(app, "channel")
                .setBubbleMetadata(new Notification.BubbleMetadata.Builder("shortcut").build());
        // Both calls change the builder before build, so the notification has neither contextual
        // actions nor the bubble metadata set just above.
        CompatUtils.setContextualActionsAllowed(builder, false);
        CompatUtils.clearBubbleMetadata(builder);
        Notification notification = builder.build();
        assertFalse(notification.getAllowSystemGeneratedContextualActions());
        assertNull(notification.getBubbleMetadata());

        Notification.Action.Builder action = new Notification.Action.Builder(Icon.createWithResource(app, android.R.drawable.ic_menu_send), "Reply",
                PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // Each setter is checked on what its builder builds, not on the builder itself.
        CompatUtils.setActionContextual(action, true);
        assertTrue(action.build().isContextual());
        RemoteInput.Builder input = new RemoteInput.Builder("reply");
        CompatUtils.disableEditChoicesBeforeSending(input);
        assertEquals(RemoteInput.EDIT_CHOICES_BEFORE_SENDING_DISABLED, input.build().getEditChoicesBeforeSending());

        BackgroundService service = Robolectric.setupService(BackgroundService.class);
        // Given the same mask, startForegroundCompat leaves the service type at 1, while
        // startForegroundWithTypeMask below sets the whole 0x201 and the new id 8.
        CompatUtils.startForegroundCompat(service, 7, notification, 0x201);
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        assertEquals(1, service.getForegroundServiceType());
        CompatUtils.startForegroundWithTypeMask(service, 8, notification, 0x201);
        assertEquals(8, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(0x201, service.getForegroundServiceType());

        // Robolectric records a started service instead of running it; getNextStartedService
        // returns the recorded intent.
        CompatUtils.startServiceCompat(app, new Intent(app, BackgroundService.class));
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deferredTasksRefreshEditTextsOrHandOnTheNumber() {
        EditText editText = new EditText(app);
        editText.setText("12,5 km");
        editText.setSelection(3);
        List<String> changes = new ArrayList<>();
        // The filter records each source it is offered and returns null to keep it, so changes
        // shows how often the text passed through the filters.
        editText.setFilters(new InputFilter[] {(source, start, end, dest, dstart, dend) -> {
            changes.add(source.toString());
            return null;
        }});
        List<InitCallback> callbacks = Collections.singletonList(new InitCallback(editText));
        // State 0 must leave the text alone; state 1 must send it through the filter once and keep
        // the cursor at 3.
        new DeferredTask(callbacks, 0, null).run();
        assertEquals(Collections.emptyList(), changes);
        new DeferredTask(callbacks, 1, null).run();
        assertEquals(Collections.singletonList("12,5 km"), changes);
        assertEquals(3, editText.getSelectionStart());

        try {
            // The constructor checks the list itself, so the NullPointerException comes before any
            // run.
            new DeferredTask(null, 1, null);
            throw new AssertionError("a null list was taken");
        } catch (NullPointerException e) {
            assertEquals("initCallbacks cannot be null", e.getMessage());
        }
        int[] received = new int[1];
        // The two-argument form hands its number to the IntReceiver when run.
        new DeferredTask(value -> received[0] = value, 42).run();
        assertEquals(42, received[0]);
    }

    @Test
    public void lifecycleObserversReactToTheirEvents() {
        // No assertion follows: this ON_STOP on an activity that was only created passes if it
        // does not throw.
        new LifecycleObserverAdapter(Robolectric.buildActivity(GmsDocumentScanningDelegateActivity.class).create().get(), 0)
                .onStateChanged(() -> null, Lifecycle.Event.ON_STOP);
        GmsDocumentScanningDelegateActivity activity =
                Robolectric.buildActivity(GmsDocumentScanningDelegateActivity.class).setup().get();
        List<String> cancelled = new ArrayList<>();
        // The content view records when onCancelPendingInputEvents reaches it, which is how kind
        // 0's handling of ON_STOP is seen.
        activity.setContentView(new View(activity) {
            @Override
            public void onCancelPendingInputEvents() {
                super.onCancelPendingInputEvents();
                cancelled.add("content");
            }
        });
        new LifecycleObserverAdapter(activity, 0).onStateChanged(() -> null, Lifecycle.Event.ON_STOP);
        assertEquals(Collections.singletonList("content"), cancelled);
        LifecycleObserverAdapter handlers = new LifecycleObserverAdapter(activity, 1);
        // Kind 1 leaves the activity running on ON_STOP, and on ON_DESTROY finishes it only when
        // it is not changing configurations, as the two calls below show.
        handlers.onStateChanged(() -> null, Lifecycle.Event.ON_STOP);
        assertFalse(activity.isFinishing());
        // Setting the private field makes isChangingConfigurations return true without a real
        // configuration change.
        ReflectionHelpers.setField(activity, "mChangingConfigurations", true);
        handlers.onStateChanged(() -> null, Lifecycle.Event.ON_DESTROY);
        assertFalse(activity.isFinishing());
        ReflectionHelpers.setField(activity, "mChangingConfigurations", false);
        handlers.onStateChanged(() -> null, Lifecycle.Event.ON_DESTROY);
        assertTrue(activity.isFinishing());

        StartStopState state = new StartStopState();
        LifecycleObserverAdapter startStop = new LifecycleObserverAdapter(state, 2);
        startStop.onStateChanged(() -> null, Lifecycle.Event.ON_START);
        // ON_RESUME after ON_START leaves started true; only ON_STOP clears it.
        startStop.onStateChanged(() -> null, Lifecycle.Event.ON_RESUME);
        assertTrue(state.started);
        startStop.onStateChanged(() -> null, Lifecycle.Event.ON_STOP);
        assertFalse(state.started);
    }

    @Test
    public void onlyFoldFeaturesWithAnAreaAreValid() {
        // Of these four features only type 1 with a non-empty rectangle is valid; type 2, a zero
        // height or a zero width each make it invalid.
        assertFalse(InvalidFeaturePredicate.INSTANCE.isInvalid(new SidecarDisplayFeature(1, new Rect(0, 0, 1000, 20))));
        assertTrue(InvalidFeaturePredicate.INSTANCE.isInvalid(new SidecarDisplayFeature(2, new Rect(0, 0, 1000, 20))));
        assertTrue(InvalidFeaturePredicate.INSTANCE.isInvalid(new SidecarDisplayFeature(1, new Rect(0, 0, 1000, 0))));
        // invoke is checked too, and answers true, boxed, for the zero-width rectangle.
        assertTrue((Boolean) InvalidFeaturePredicate.INSTANCE.invoke(new SidecarDisplayFeature(1, new Rect(0, 0, 0, 20))));
    }

    @Test
    public void theModernBridgeServesApi35() {
        // Holds only when Robolectric runs this test at an SDK level of 34 or above, where the
        // modern bridge is chosen.
        assertTrue(SdkVersionBridge.IMPLEMENTATION instanceof ModernVersionBridge);
    }

    @Test
    public void signInPreferencesAreReadByKey() {
        // The value is written straight into the preferences file that the store reads, then read
        // back by key; an absent key reads as null.
        app.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
                .putString("defaultGoogleSignInAccount", "driver@example.com").apply();
        SignInPrefsStore store = new SignInPrefsStore(app);
        assertEquals("driver@example.com", store.readString("defaultGoogleSignInAccount"));
        assertNull(store.readString("missing"));
    }
}
