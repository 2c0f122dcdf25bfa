/*
 * Lets a view take part in ScaleHelper's scaling and carries the unscaled layout values that
 * scaling is computed from; scale is fixed point, with 100000 meaning 1.0.
 */
package com.daldanex.app.support.view;

public interface Scalable {

	class ScaleParams {
		int scale;
		int paddingLeft;
		int paddingTop;
		int paddingRight;
		int paddingBottom;
		int width;
		int height;
		int marginLeft;
		int marginTop;
		int marginRight;
		int marginBottom;
		float textSize;

		@Override
		public String toString() {
			return getClass().getSimpleName() + "{" +
					"scale=" + scale +
					", width=" + width +
					", height=" + height +
					", margin=" + marginLeft + "," + marginTop + "," + marginRight + "," + marginBottom +
					", padding=" + paddingLeft + "," + paddingTop + "," + paddingRight + "," + paddingBottom +
					", textSize=" + textSize +
					'}';
		}
	}

	/**
	 * Receives null on the first pass, so it must return a non-null object then, because
	 * ScaleHelper fills it with captured values.
	 */
	ScaleParams applyScale(float scale, ScaleParams params);
}
