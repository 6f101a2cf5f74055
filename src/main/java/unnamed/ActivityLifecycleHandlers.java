/*
 * Lifecycle reactions shared by the document-scanning delegate activity.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

public final class ActivityLifecycleHandlers {
    /** When the owner is destroyed, the activity finishes unless it is changing configurations. */
    public static void handle(GmsDocumentScanningDelegateActivity activity, LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }
}
