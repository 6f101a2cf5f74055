/*
 * Stand-in for the Flutter engine's handler of the calls that arrive on a method channel.
 */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
