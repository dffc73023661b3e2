/*
 * Keeps the application context in a static field so code without a Context can reach it, and
 * passes the base context to ContextInitializer first.
 */
package in.belratec.socialpixe;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import unnamed.ContextInitializer;

public class MyApplication extends MultiDexApplication {

	/**
	 * Assigned in onCreate, so it is null during attachBaseContext and before then.
	 */
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	// The application context is this application itself.
	public static MyApplication getInstance() {
		return (MyApplication) appContext;
	}

	@Override
	public void attachBaseContext(Context context) {
		// Runs before the superclass attach, with the raw base context.
		ContextInitializer.init(context);
		super.attachBaseContext(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
