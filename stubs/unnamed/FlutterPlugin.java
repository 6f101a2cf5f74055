/*
 * Stand-in for the Flutter engine's plug-in contract: the host attaches a plug-in to an engine and
 * detaches it again, handing it the same binding both times.
 */
package unnamed;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
