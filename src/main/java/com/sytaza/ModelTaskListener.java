/*
 * Routes a task's success or failure callback to one of two handler classes, chosen by the integer
 * mode given at construction, and hands that handler the stored completion source. Failures go to
 * GenericModelManager$2 only when mode is 1, successes only when mode is 0, and every other case
 * goes to GenericModelManager$3.
 */
package com.sytaza;

import unnamed.CompletionSource;
import unnamed.OnFailureListener;
import unnamed.OnSuccessListener;

public final class ModelTaskListener implements OnSuccessListener, OnFailureListener {
    public final int mode;
    public final CompletionSource target;

    public ModelTaskListener(CompletionSource source, int mode) {
        this.mode = mode;
        this.target = source;
    }

    @Override // unnamed.OnFailureListener
    public void onFailure(Exception exception) {
        switch (this.mode) {
            case 1:
                GenericModelManager$2.fail(this.target, exception);
                return;
            default:
                GenericModelManager$3.fail(this.target, exception);
                return;
        }
    }

    @Override // unnamed.OnSuccessListener
    public void onSuccess(Object obj) {
        // Void has no instances, so only a null result gets through this cast; any other value
        // throws ClassCastException.
        Void result = (Void) obj;
        switch (this.mode) {
            case 0:
                GenericModelManager$2.complete(this.target, result);
                return;
            default:
                GenericModelManager$3.complete(this.target, result);
                return;
        }
    }
}
