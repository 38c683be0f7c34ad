// Stand-in for the support library's MultiDex: nothing to install on this platform.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    /**
     * Empty body; the library loads secondary dex files on pre-multidex runtimes.
     */
    public static void install(Context context) {
    }
}
