/*
 * Reads strings from the private preferences file com.google.android.gms.signin, with each read
 * serialised on a per-instance lock that is separate from the static INSTANCE_LOCK.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefsStore {
    public static final ReentrantLock INSTANCE_LOCK = new ReentrantLock();
    public static SignInPrefsStore instance;
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    public SignInPrefsStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public final String readString(String key) {
        this.lock.lock();
        try {
            // Returns null when the key is absent; the finally block releases the lock even if the
            // read throws.
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
