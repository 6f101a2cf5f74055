/*
 * Singleton predicate over sidecar display features that returns true for features to drop: any
 * type other than 1, or a bounding rectangle with zero width or height.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InvalidFeaturePredicate extends Lambda implements Function1 {
    public static final InvalidFeaturePredicate INSTANCE = new InvalidFeaturePredicate(1);

    // Invalid unless the feature has type 1 and a non-zero width and height.
    public final Boolean isInvalid(SidecarDisplayFeature it) {
        // For example, type 1 with a 1000-by-0 rectangle yields true, and type 1 with 1000 by 20
        // yields false.
        return Boolean.valueOf(it.getType() != 1 || it.getRect().width() == 0 || it.getRect().height() == 0);
    }

    @Override
    public final Object invoke(Object obj) {
        return isInvalid((SidecarDisplayFeature) obj);
    }

    public InvalidFeaturePredicate(int arity) {
        super(arity);
    }
}
