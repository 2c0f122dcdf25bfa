/*
 * Shows the pause icon while the button is activated and the play arrow otherwise, refreshing the
 * icon on each state change.
 */
package com.daldanex.lib;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.daldanex.beta.R;

/**
 * An image button that shows pause while activated (playing) and play otherwise.
 */
public class PlayPauseButton extends AppCompatImageButton {

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateImage();
    }

    @Override
    public void setActivated(boolean activated) {
        // Must run before updateImage, which reads the new state back through isActivated.
        super.setActivated(activated);
        updateImage();
    }

    private void updateImage() {
        setImageResource(isActivated() ? R.drawable.ic_pause : R.drawable.ic_play_arrow);
    }
}
