/*
 * Computes a value once on the first getValue and returns it on later calls; the
 * UNINITIALIZED_VALUE marker tells a computed null apart from a value not yet computed.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class SynchronizedLazy implements Lazy, Serializable {
    public Function0 initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(Function0 initializer) {
        this.initializer = initializer;
        this.value = Marker.UNINITIALIZED_VALUE;
        this.lock = this;
    }

    public final Object getValue() {
        Object obj = this.value;
        Marker uninitialized = Marker.UNINITIALIZED_VALUE;
        // The fast path reads the volatile field without locking; the second check under the lock
        // stops two threads from both running the initializer.
        if (obj != uninitialized) {
            return obj;
        }
        synchronized (this.lock) {
            obj = this.value;
            if (obj == uninitialized) {
                obj = this.initializer.invoke();
                this.value = obj;
                // Dropping the initializer releases whatever it captured; if invoke throws, value
                // stays unset and the initializer is kept, so the next call retries.
                this.initializer = null;
            }
        }
        return obj;
    }

    @Override
    public final String toString() {
        // Does not trigger initialization.
        return this.value != Marker.UNINITIALIZED_VALUE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
