/*
 * VersionBridge for API levels below 34.
 */
package unnamed;

public final class LegacyVersionBridge implements VersionBridge {
}
