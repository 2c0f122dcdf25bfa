package com.daldanex.app.support.view;

import a.b.c_2;

public final class DrawableManagerFactory implements c_2 {

	private static final DrawableManagerFactory INSTANCE = new DrawableManagerFactory();

	/**
	 * Each call returns a new DrawableManager, not the one held by DrawableManager.getInstance().
	 */
	@Override
	public Object b() {
		return createDrawableManager();
	}

	public DrawableManager createDrawableManager() {
		return new DrawableManager();
	}

	public static DrawableManagerFactory getInstance() {
		return INSTANCE;
	}
}
