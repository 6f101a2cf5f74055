/*
 * Stand-in for the Flutter engine's method channel: a name on a messenger; setting a handler
 * registers it for that name, and null unregisters it.
 */
package unnamed;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
