/*
 * Runnable with two modes fixed by the constructor: kind 0 walks a copied list of init callbacks,
 * and kind 1 passes arg to an IntReceiver.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    public DeferredTask(List list, int arg, Throwable throwable) {
        this.kind = 0;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        // Copies the list, so changes the caller makes later do not affect which callbacks run.
        this.target = new ArrayList<>(list);
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int state = this.arg;
                int i = 0;
                // Only state 1 refreshes each callback's EditText; any other state loops over the
                // callbacks without acting.
                if (state != 1) {
                    ArrayList callbacks = (ArrayList) this.target;
                    int size = callbacks.size();
                    while (i < size) {
                        Object callback = callbacks.get(i);
                        i++;
                        // callbacks take no action in this state
                        ((InitCallback) callback).getClass();
                    }
                    return;
                }
                ArrayList callbacks = (ArrayList) this.target;
                int size = callbacks.size();
                while (i < size) {
                    Object callback = callbacks.get(i);
                    i++;
                    // Each callback's editTextRef is read with get and passed with 1 to
                    // EditTextRefresher.refresh; the cast throws if an element is not an
                    // InitCallback.
                    EditTextRefresher.refresh((EditText) ((InitCallback) callback).editTextRef.get(), 1);
                }
                return;
            default:
                ((IntReceiver) this.target).receive(this.arg);
                return;
        }
    }

    public DeferredTask(IntReceiver receiver, int arg) {
        // Kind 1 stores the receiver directly, and run forwards arg to it.
        this.kind = 1;
        this.target = receiver;
        this.arg = arg;
    }
}
