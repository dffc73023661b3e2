/*
 * One static field keeps the context, and each init call replaces it for the whole process.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the application's base context from attachBaseContext, before the application has run onCreate.
 */
public class ContextInitializer {
    private static Context baseContext;

    public static void init(Context context) {
        baseContext = context;
    }
}
