/*
 * A Dagger factory whose get() builds a new DrawableManager on every call rather than returning
 * DrawableManager.getInstance(); the factory itself is one shared instance.
 */
package com.daldanex.app.support.view;

import dagger.internal.Factory;

public final class DrawableManagerFactory implements Factory {

	private static final DrawableManagerFactory INSTANCE = new DrawableManagerFactory();

	@Override
	public Object get() {
		return createDrawableManager();
	}

	public DrawableManager createDrawableManager() {
		return new DrawableManager();
	}

	public static DrawableManagerFactory getInstance() {
		return INSTANCE;
	}
}
