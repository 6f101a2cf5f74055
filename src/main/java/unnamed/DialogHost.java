/*
 * The owner of a dialog that a CancelListener serves.
 */
package unnamed;

public interface DialogHost {
}
