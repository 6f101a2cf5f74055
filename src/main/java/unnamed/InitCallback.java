/*
 * Callback registered for one EditText, which it holds weakly so that a pending callback does not
 * keep the view alive.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class InitCallback {
    public final WeakReference<EditText> editTextRef;

    public InitCallback(EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
    }
}
