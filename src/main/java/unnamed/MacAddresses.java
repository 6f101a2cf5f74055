/*
 * Compares Bluetooth MAC addresses as the same address whatever their letter case.
 */
package unnamed;

public final class MacAddresses {
    public static boolean matches(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }
}
