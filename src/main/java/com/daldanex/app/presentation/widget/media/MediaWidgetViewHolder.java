/*
 * Renders a media widget: artist, track, cover art and a play/pause button, with optional skip
 * buttons depending on the layout. Button clicks are pushed into three relays, and the presenter
 * reads them through the three Publisher methods as Flowables that keep only the latest pending
 * click. The base class picks a layout via getLayoutId from the widget's size. It then calls
 * onContentUpdated, which redraws only the properties that hasChanged reports as different.
 */
package com.daldanex.app.presentation.widget.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.model.Image;
import com.daldanex.mediawidget.MediaWidgetView;
import com.daldanex.mediawidget.MediaWidgetViewModel;
import com.daldanex.singleton.Singleton;
import com.daldanex.beta.R;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.reactivestreams.Publisher;
import io.reactivex.BackpressureStrategy;

public final class MediaWidgetViewHolder extends AbstractWidgetViewHolder<MediaWidgetView.MediaWidgetUi, MediaWidgetViewModel>
    implements MediaWidgetView.MediaWidgetUi
{

  /**
   * Each relay pushes clicks only to subscribers present at that moment, so clicks made before the
   * presenter subscribes are dropped.
   */
  private final PublishRelay<Singleton> playPauseRelay = PublishRelay.create();
  private final PublishRelay<Singleton> skipNextRelay = PublishRelay.create();
  private final PublishRelay<Singleton> skipPreviousRelay = PublishRelay.create();

  private final BitmapDecoder imageLoader;

  @BindView(R.id.widget_media_artist_text)
  TextView artistTextView;

  @BindView(R.id.widget_media_track_text)
  TextView trackTextView;

  @BindView(R.id.widget_media_cover_image) @Nullable
  ImageView coverImageView;

  @BindView(R.id.widget_media_backdrop_image)
  ImageView backdropImageView;

  @BindView(R.id.widget_media_play_pause_button)
  ImageButton playPauseButton;

  public MediaWidgetViewHolder(MediaWidgetView presenter, BitmapDecoder imageLoader, WidgetContext context)
  {
    super(presenter, context);

    this.imageLoader = imageLoader;
  }

  @Nonnull
  @Override
  public Publisher<Singleton> playClicks() {

    // Each call wraps the same relay in a new Flowable; LATEST keeps only the newest click when a
    // subscriber falls behind.
    return playPauseRelay.toFlowable(BackpressureStrategy.LATEST);
  }

  @Nonnull
  @Override
  public Publisher<Singleton> rescaleContent() {

    // Fed by skip-next clicks.
    return skipNextRelay.toFlowable(BackpressureStrategy.LATEST);
  }

  @Nonnull
  @Override
  public Publisher<Singleton> removeContent() {

    // Fed by skip-previous clicks.
    return skipPreviousRelay.toFlowable(BackpressureStrategy.LATEST);
  }

  @OnClick(R.id.widget_media_play_pause_button)
  void onPlayPauseButtonClick() {

    playPauseRelay.accept(Singleton.INSTANCE);
  }

  /**
   * Optional lets binding succeed in layouts that have no skip-next button; the click is then
   * never wired.
   */
  @Optional
  @OnClick(R.id.widget_media_skip_next_button)
  void onSkipNextButtonClick() {

    skipNextRelay.accept(Singleton.INSTANCE);
  }

  @Optional
  @OnClick(R.id.widget_media_skip_previous_button)
  void onSkipPreviousButtonClick() {

    skipPreviousRelay.accept(Singleton.INSTANCE);
  }

  @Override
  protected int getLayoutId(MediaWidgetViewModel model) {

    // The smaller side decides the small layout. For example, width 4 and height 1 gives 1, so the
    // small layout is used.
    int size = Math.min(getWidth(), getHeight());

    if (size == 1) {

      return R.layout.widget_media_small;
    }

    // Width 3 and height 3 picks square. Width 4 and height 2 also picks square because height is
    // 2. Width 3 and height 4 falls through to the full layout.
    return (getWidth() == getHeight() || getHeight() == 2) ? R.layout.widget_media_square : R.layout.widget_media;
  }

  @Override
  protected void onContentUpdated(ViewGroup container, MediaWidgetViewModel model) {

    if (hasChanged(MediaWidgetViewModel::getArtist)) {

      // A null artist hides the row; a non-null artist must set it visible again because an
      // earlier update may have hidden it.
      if (model.getArtist() != null) {

        artistTextView.setText(resolveText(model.getArtist()));
        artistTextView.setVisibility(View.VISIBLE);

      } else {

        artistTextView.setVisibility(View.GONE);
      }
    }

    if (hasChanged(MediaWidgetViewModel::getTrack)) {

      trackTextView.setText(resolveText(model.getTrack()));
    }

    if (hasChanged(MediaWidgetViewModel::getCover)) {

      Image cover = model.getCover();

      if (cover != null) {

        // post queues the load on the view's message queue, so it runs after the current update
        // pass rather than inside it.
        backdropImageView.post(() -> loadImage(cover, backdropImageView, imageLoader));

        // The cover view is bound optionally, so layouts without it leave this field null.
        if (coverImageView != null) {

          coverImageView.post(() -> loadImage(cover, coverImageView, imageLoader));
        }
      }
      else {

        // Clearing both images stops a previous track's art from staying on screen.
        backdropImageView.setImageDrawable(null);

        if (coverImageView != null) {

          coverImageView.setImageDrawable(null);
        }
      }
    }

    if (hasChanged(MediaWidgetViewModel::isPlaying)) {

      if (model.isPlaying()) {

        playPauseButton.setImageResource(R.drawable.ic_pause);
      }
      else {

        playPauseButton.setImageResource(R.drawable.ic_play_arrow);
      }
    }
  }
}
