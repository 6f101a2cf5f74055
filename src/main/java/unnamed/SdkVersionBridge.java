/*
 * Picks the VersionBridge once, when the class first loads. LegacyVersionBridge is used when
 * SdkInfo.apiLevel is known and below 34; an unknown level or 34 and above gets
 * ModernVersionBridge.
 */
package unnamed;

public abstract class SdkVersionBridge {
    public static final VersionBridge IMPLEMENTATION;

    static {
        VersionBridge legacyVersionBridge;
        Integer num = SdkInfo.apiLevel;
        if (num != null && num.intValue() < 34) {
            legacyVersionBridge = new LegacyVersionBridge();
        } else {
            legacyVersionBridge = new ModernVersionBridge();
        }
        IMPLEMENTATION = legacyVersionBridge;
    }

    public SdkVersionBridge() {
    }

    public SdkVersionBridge(int i) {
    }
}
