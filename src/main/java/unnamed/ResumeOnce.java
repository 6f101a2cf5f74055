/*
 * Exceptional completion holding a cause and a handled flag, plus a volatile int starting at 0
 * that RESUMED_UPDATER changes atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnce extends ExceptionalCompletion {
    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeOnce.class, "_resumed$volatile");
    private volatile int _resumed$volatile = 0;

    public ResumeOnce(ResumableContinuation continuation, Throwable cause, boolean handled) {
        super(cause, handled);
    }
}
