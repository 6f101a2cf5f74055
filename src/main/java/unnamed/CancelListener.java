/*
 * Implements the platform dialog cancel callback for a DialogHost owner; the callback body is
 * empty, so cancelling changes no state here.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final DialogHost owner;

    public CancelListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
