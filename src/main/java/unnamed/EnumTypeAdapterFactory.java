/*
 * The factory that EnumTypeAdapter publishes for enum types.
 */
package unnamed;

public final class EnumTypeAdapterFactory {
}
