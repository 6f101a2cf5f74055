/*
 * Holds the reply of a pending refreshConnected call and answers it once, with null, however often
 * complete is called.
 */
package unnamed;

public final class LiveResultHolder {
    public final MethodReply reply;
    public boolean replied;

    public LiveResultHolder(MethodReply reply, int unused) {
        this.reply = reply;
    }

    public void complete() {
        if (!replied) {
            replied = true;
            reply.success(null);
        }
    }
}
