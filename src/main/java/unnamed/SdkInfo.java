/*
 * The API level of the platform the app runs on.
 */
package unnamed;

import android.os.Build;

public final class SdkInfo {
    public static final Integer apiLevel = Build.VERSION.SDK_INT;
}
