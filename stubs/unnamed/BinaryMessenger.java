/*
 * Stand-in for the Flutter engine's messenger, playing the Dart side: it keeps one handler per
 * channel name, and send delivers a call to the handler of that channel. A call on a channel with
 * no handler is answered notImplemented.
 */
package unnamed;

import java.util.HashMap;

public final class BinaryMessenger {
    public final HashMap<String, MethodCallHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, MethodCall call, MethodReply reply) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }
}
