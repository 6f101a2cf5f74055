/*
 * Counts the profile proxies that refreshConnected still waits for, and finishes the call when the
 * count reaches 0.
 */
package unnamed;

import kotlin.jvm.internal.Ref.IntRef;

public final class ProxyCountdown {
    public final BluetoothStatePlugin plugin;
    public final IntRef remaining;
    public final RefreshFinisher finisher;

    public ProxyCountdown(BluetoothStatePlugin plugin, IntRef remaining, RefreshFinisher finisher) {
        this.plugin = plugin;
        this.remaining = remaining;
        this.finisher = finisher;
    }

    public void countDown() {
        remaining.element--;
        if (remaining.element == 0) {
            finisher.run();
        }
    }
}
