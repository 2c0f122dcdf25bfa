/*
 * Connects MediaWidgetViewHolder to an inflated layout: it looks up the views and assigns them to
 * the holder's fields, and attaches click listeners that call the holder's handlers. Views found
 * with findRequired… must exist in the layout, while the cover image and both skip buttons may be
 * absent. unbind reverses all of this once; it throws if the bindings were already cleared.
 */
package com.daldanex.app.presentation.widget.media;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class MediaWidgetViewHolder_ViewBinding implements Unbinder {
  private MediaWidgetViewHolder target;

  /**
   * Kept so that unbind can detach the listener from the same view it was attached to.
   */
  private View playPauseView;

  private View skipNextView;

  private View skipPreviousView;

  public MediaWidgetViewHolder_ViewBinding(final MediaWidgetViewHolder target, View source) {
    this.target = target;

    target.artistTextView = Utils.findRequiredViewAsType(source, R.id.widget_media_artist_text, "field 'artistTextView'", TextView.class);
    target.trackTextView = Utils.findRequiredViewAsType(source, R.id.widget_media_track_text, "field 'trackTextView'", TextView.class);
    // Optional lookup, so the holder's coverImageView may be null.
    target.coverImageView = Utils.findOptionalViewAsType(source, R.id.widget_media_cover_image, "field 'coverImageView'", ImageView.class);
    target.backdropImageView = Utils.findRequiredViewAsType(source, R.id.widget_media_backdrop_image, "field 'backdropImageView'", ImageView.class);
    // Looked up once as a plain View so the same instance can serve as the field and carry the
    // click listener.
    View playPauseButton = Utils.findRequiredView(source, R.id.widget_media_play_pause_button, "field 'playPauseButton' and method 'onPlayPauseButtonClick'");
    target.playPauseButton = Utils.castView(playPauseButton, R.id.widget_media_play_pause_button, "field 'playPauseButton'", ImageButton.class);
    playPauseView = playPauseButton;
    playPauseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPlayPauseButtonClick();
      }
    });
    // Plain findViewById returns null when this layout has no skip-next button, and then no
    // listener is attached.
    View skipNextButton = source.findViewById(R.id.widget_media_skip_next_button);
    if (skipNextButton != null) {
      skipNextView = skipNextButton;
      skipNextButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSkipNextButtonClick();
        }
      });
    }
    View skipPreviousButton = source.findViewById(R.id.widget_media_skip_previous_button);
    if (skipPreviousButton != null) {
      skipPreviousView = skipPreviousButton;
      skipPreviousButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSkipPreviousButtonClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    MediaWidgetViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.artistTextView = null;
    target.trackTextView = null;
    target.coverImageView = null;
    target.backdropImageView = null;
    target.playPauseButton = null;

    playPauseView.setOnClickListener(null);
    playPauseView = null;
    // The skip views are null-checked because they were only stored when the layout contained
    // them.
    if (skipNextView != null) {
      skipNextView.setOnClickListener(null);
      skipNextView = null;
    }
    if (skipPreviousView != null) {
      skipPreviousView.setOnClickListener(null);
      skipPreviousView = null;
    }
  }
}
