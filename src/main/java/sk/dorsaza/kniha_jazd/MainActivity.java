/*
 * Declares the app's main activity, which takes all its behaviour from BaseActivity without
 * overriding anything.
 */
package sk.dorsaza.kniha_jazd;

import unnamed.BaseActivity;

public final class MainActivity extends BaseActivity {
}
