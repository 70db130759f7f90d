package com.garsaro.wonderapp.BPIHUB;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;

import java.lang.reflect.Field;

/**
 * The app as each test starts it. Every test is a new start of the app, but the tests of a class share
 * one JVM: the configuration an earlier test left (its context and database are gone) is dropped first.
 */
public class TestWonderApp extends WonderApp {

	@Override
	public void onCreate() {
		try {
			Field instance = Configuration.class.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		super.onCreate();
	}
}
