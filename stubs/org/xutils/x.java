// Stand-in for xUtils 3's entry class org.xutils.x (not served by any registry):
// keeps the application and the debug flag that MyApp gives it.
package org.xutils;

import android.app.Application;

public final class x {

    public static class Ext {
        private static Application app;
        private static boolean debug;

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
