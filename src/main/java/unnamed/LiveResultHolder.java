/*
 * Holds the reply of a pending refreshConnected call and answers it with null. It is completed
 * once: directly when Bluetooth is off, else through RefreshFinisher, whose finished flag keeps a
 * second completion out.
 */
package unnamed;

public final class LiveResultHolder {
    public final MethodReply reply;

    public LiveResultHolder(MethodReply reply, int unused) {
        this.reply = reply;
    }

    public void complete() {
        reply.success(null);
    }
}
