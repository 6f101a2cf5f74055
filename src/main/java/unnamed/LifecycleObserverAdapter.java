/*
 * Lifecycle observer whose behaviour is chosen by kind: kinds 0 and 1 act on a document-scanning
 * delegate activity, and any other value toggles the started flag of a StartStopState on start and
 * stop events.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    // selects which of the three observer behaviours runs
    public final int kind;
    public final Object target;

    public LifecycleObserverAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                // On stop, pending input events on the existing decor view are cancelled;
                // peekDecorView does not create a view, so an activity without one is left alone.
                Activity activity = (GmsDocumentScanningDelegateActivity) this.target;
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = activity.getWindow();
                    View decorView = window != null ? window.peekDecorView() : null;
                    if (decorView != null) {
                        decorView.cancelPendingInputEvents();
                    }
                }
                break;
            case 1:
                // The owner and event are passed on unchanged to the shared handler.
                ActivityLifecycleHandlers.handle((GmsDocumentScanningDelegateActivity) this.target, source, event);
                break;
            default:
                StartStopState state = (StartStopState) this.target;
                // Events other than ON_START and ON_STOP leave started unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    state.started = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    state.started = false;
                }
                break;
        }
    }
}
