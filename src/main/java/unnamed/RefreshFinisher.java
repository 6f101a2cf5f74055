/*
 * Ends a refreshConnected call once, from the timeout or from the proxy countdown, whichever comes
 * first: it sets the shared finished flag, drops the pending timeout and answers the call.
 */
package unnamed;

import android.os.Handler;

import kotlin.jvm.internal.Ref.BooleanRef;

public final class RefreshFinisher implements Runnable {
    public final BluetoothStatePlugin plugin;
    public final BooleanRef finished;
    public final Handler main;
    public final LiveResultHolder live;

    public RefreshFinisher(BluetoothStatePlugin plugin, BooleanRef finished, Handler main, LiveResultHolder live) {
        this.plugin = plugin;
        this.finished = finished;
        this.main = main;
        this.live = live;
    }

    @Override
    public void run() {
        if (finished.element) {
            return;
        }
        finished.element = true;
        // The handler is made for this one call, so only its timeout is dropped.
        main.removeCallbacksAndMessages(null);
        live.complete();
    }
}
