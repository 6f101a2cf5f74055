/*
 * Test helper playing the Dart side: sends a call over sk.dorsaza.bt_state through the activity's
 * messenger and keeps every answer it gets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RecordingReply implements MethodReply {
    public static final Object NOT_IMPLEMENTED = "notImplemented";
    public final List<Object> answers = new ArrayList<>();

    @Override
    public void success(Object result) {
        answers.add(result);
    }

    @Override
    public void notImplemented() {
        answers.add(NOT_IMPLEMENTED);
    }

    public static RecordingReply send(BaseActivity activity, String method, Object arguments) {
        RecordingReply reply = new RecordingReply();
        activity.messenger.send("sk.dorsaza.bt_state", new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Sends the call and answers its one reply. */
    public static Object call(BaseActivity activity, String method, Object arguments) {
        List<Object> answers = send(activity, method, arguments).answers;
        if (answers.size() != 1) {
            throw new AssertionError(method + " answered " + answers);
        }
        return answers.get(0);
    }
}
