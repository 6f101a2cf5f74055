/*
 * Picks the VersionBridge once, when the class first loads. LegacyVersionBridge is used when
 * SdkInfo.apiLevel is known and below 34; an unknown level or 34 and above gets
 * ModernVersionBridge.
 */
package unnamed;

import android.os.Build;

public abstract class SdkVersionBridge {
    public static final VersionBridge IMPLEMENTATION;

    static {
        VersionBridge bridge;
        Integer apiLevel = SdkInfo.apiLevel;
        if (apiLevel != null && apiLevel.intValue() < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            bridge = new LegacyVersionBridge();
        } else {
            bridge = new ModernVersionBridge();
        }
        IMPLEMENTATION = bridge;
    }

    public SdkVersionBridge() {
    }

    public SdkVersionBridge(int i) {
    }
}
