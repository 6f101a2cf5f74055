/*
 * Stand-in for the Flutter engine's result type that a method call handler is given; the replies
 * themselves are MethodReply's.
 */
package unnamed;

public interface MethodResult {
}
