/*
 * Platform calls that differ between API levels; SdkVersionBridge picks the implementation.
 */
package unnamed;

public interface VersionBridge {
}
