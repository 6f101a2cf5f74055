/*
 * Callback for a task's failure.
 */
package unnamed;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
