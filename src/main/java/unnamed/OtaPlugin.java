/*
 * Update plug-in: while attached it is the shared instance through which install results reach the
 * Dart side's sink, one Event at a time; after a final status the sink is dropped.
 */
package unnamed;

public final class OtaPlugin implements FlutterPlugin {
    public static OtaPlugin instance;
    public EventSink sink;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        instance = this;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        instance = null;
    }

    public void sendStatus(boolean isFinal, int status, String message, Object unusedA, Object unusedB) {
        EventSink current = sink;
        if (current != null) {
            current.handle(new Event(status, message));
            if (isFinal) {
                sink = null;
            }
        }
    }
}
