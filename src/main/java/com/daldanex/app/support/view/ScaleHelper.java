/*
 * Scales the sizes, margins, padding and text size of a view tree from values captured the first
 * time each view is seen, so repeated calls never compound. The captured ScaleParams are kept in a
 * view tag. applyScale reads it, rescales when the factor has changed enough, recurses into
 * children and stores the tag back, and getScale reads the factor from it. Subtrees under a
 * ScaledFrameLayout are left to that layout's own onMeasure.
 */
package com.daldanex.app.support.view;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldanex.beta.R;

public final class ScaleHelper {

	// The scale is stored as a fixed-point int (scale * 100000)
	public static void applyScale(View v, float scale) {
		boolean capture = false;

		Scalable.ScaleParams params = (Scalable.ScaleParams) v.getTag(R.id.tag_scale_params);
		// With no tag, the view's current values have never been recorded, so they are taken as
		// its size at scale 1.
		if (params == null) {
			capture = true;
		}

		// Compares the stored and requested scales in fixed point, and a difference under 2000
		// (0.02) skips the update. For example, a stored 100000 against a request of 1.01 (101000)
		// differs by 1000 and leaves the view alone, while 1.05 rescales it.
		if (capture || Math.abs(params.scale - (int) (scale * 100000)) >= 2000) {
			if (v instanceof Scalable) {
				// A Scalable view adjusts the params first; on first sight its result is then
				// overwritten with the captured values.
				params = ((Scalable) v).applyScale(scale, params);
				if (capture)
					params = captureParams(v, params);
			} else if (capture) {
				params = captureParams(v, new Scalable.ScaleParams());
			}

			applyParams(v, scale, params);
		}

		// Children of a ScaledFrameLayout are skipped here because that layout rescales them
		// itself when it is measured.
		if (v instanceof ViewGroup && !(v instanceof ScaledFrameLayout)) {
			ViewGroup vg = (ViewGroup) v;
			for (int i=0; i<vg.getChildCount(); i++) {
				applyScale(vg.getChildAt(i), scale);
			}
		}

		v.setTag(R.id.tag_scale_params, params);
	}

	public static float getScale(View v) {
		Scalable.ScaleParams params = (Scalable.ScaleParams) v.getTag(R.id.tag_scale_params);
		return params != null ? params.scale / 100000.0f : 1.0f;
	}

	private static void applyParams(View v, float scale, Scalable.ScaleParams params) {
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative flags, not sizes, so they are left unchanged;
		// a captured width of 40 at scale 1.5 becomes 60.
		if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT)
			layoutParams.width = (int) (scale * params.width);
		if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT)
			layoutParams.height = (int) (scale * params.height);

		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
			// Integer.MIN_VALUE marks a margin to leave untouched.
			if (params.marginLeft != Integer.MIN_VALUE)
				marginLayoutParams.leftMargin = (int) (scale * params.marginLeft);
			if (params.marginTop != Integer.MIN_VALUE)
				marginLayoutParams.topMargin = (int) (scale * params.marginTop);
			if (params.marginRight != Integer.MIN_VALUE)
				marginLayoutParams.rightMargin = (int) (scale * params.marginRight);
			if (params.marginBottom != Integer.MIN_VALUE)
				marginLayoutParams.bottomMargin = (int) (scale * params.marginBottom);
		}

		v.setLayoutParams(layoutParams);
		v.setPadding((int) (scale * params.paddingLeft), (int) (scale * params.paddingTop), (int) (scale * params.paddingRight), (int) (scale * params.paddingBottom));
		// The captured text size is in pixels, so it is set back in pixels.
		if (v instanceof TextView) {
			((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * params.textSize);
		}
		// Records the factor in fixed point for the threshold check and for getScale; 1.5 becomes
		// 150000.
		params.scale = (int) (scale * 100000);
	}

	private static Scalable.ScaleParams captureParams(View v, Scalable.ScaleParams params) {
		// The captured values serve as the baseline at scale 1.
		params.scale = 100000;

		params.paddingLeft = v.getPaddingLeft();
		params.paddingTop = v.getPaddingTop();
		params.paddingRight = v.getPaddingRight();
		params.paddingBottom = v.getPaddingBottom();

		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		params.width = layoutParams.width;
		params.height = layoutParams.height;

		// Margins are read only from margin-aware layout params; otherwise the margin fields keep
		// whatever params already held.
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
			params.marginLeft = marginLayoutParams.leftMargin;
			params.marginTop = marginLayoutParams.topMargin;
			params.marginRight = marginLayoutParams.rightMargin;
			params.marginBottom = marginLayoutParams.bottomMargin;
		}

		if (v instanceof TextView) {
			params.textSize = ((TextView) v).getTextSize();
		}

		return params;
	}
}
