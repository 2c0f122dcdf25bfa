/*
 * Rescales its children before every measure pass. The factor is the scale ScaleHelper stored on
 * this layout, or 1.0 if none, multiplied by the layout's own factor, which starts at 1.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScaledFrameLayout extends FrameLayout {

	private float scale = 1f;

	public ScaledFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float parentScale = ScaleHelper.getScale(this);
		for (int i=0; i<getChildCount(); i++) {
			ScaleHelper.applyScale(getChildAt(i), parentScale * scale);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
