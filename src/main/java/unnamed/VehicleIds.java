/*
 * Compares two stored vehicle ids.
 */
package unnamed;

import java.util.Objects;

public final class VehicleIds {
    public static boolean matches(String a, String b) {
        return Objects.equals(a, b);
    }
}
