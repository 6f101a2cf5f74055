/*
 * For state 1, sets an EditText's current text on it again, so that its filters and watchers run
 * over it once more, and puts the cursor back where it was.
 */
package unnamed;

import android.widget.EditText;

public final class EditTextRefresher {
    public static void refresh(EditText editText, int state) {
        if (state != 1 || editText == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        editText.setText(editText.getText());
        int length = editText.length();
        if (start >= 0 && end >= 0) {
            editText.setSelection(Math.min(start, length), Math.min(end, length));
        }
    }
}
