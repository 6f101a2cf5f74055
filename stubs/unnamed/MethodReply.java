/*
 * Stand-in for the Flutter engine's reply to a method call: a value, or word that the method is
 * not implemented.
 */
package unnamed;

public interface MethodReply extends MethodResult {
    void success(Object result);

    void notImplemented();
}
