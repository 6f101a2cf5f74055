/*
 * Callback for a task's result.
 */
package unnamed;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
