/*
 * VersionBridge for API level 34 and above.
 */
package unnamed;

public final class ModernVersionBridge implements VersionBridge {
}
