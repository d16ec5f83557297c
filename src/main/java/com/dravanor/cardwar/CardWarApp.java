package com.dravanor.cardwar;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context for classes that have none of their own.
 */
public class CardWarApp extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		CardWarApp.context = getApplicationContext();
	}

	public static Context getAppContext() {
		return CardWarApp.context;
	}
}
