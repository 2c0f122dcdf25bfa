/*
 * Maps a widget's media properties into a media widget view model. Artist and cover are copied
 * unchanged and may be null. An empty track becomes the no-track placeholder. The single media
 * state is turned into three boolean flags.
 */
package com.daldanex.mediawidget;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.config3.Widget;
import com.daldanex.model.MediaState;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;

public final class MediaWidgetMapper extends WidgetMapper {

    public MediaWidgetMapper(final PageNamer pageNamer) {
        super(pageNamer);
    }

    @Override
    public WidgetModel2 createViewModel(final Widget uiModel) {
        return buildViewModel(uiModel);
    }

    public MediaWidgetViewModel buildViewModel(final Widget uiModel) {
        // Playing, paused and off each compare the same state against a different constant, so at
        // most one of them is true. A state matching none of them leaves all three false. The
        // builder requires only track and the three flags, and its track setter rejects null.
        return MediaWidgetViewModel.builder()
                .setArtist(
                        uiModel.getValue(WidgetProperties.mediaArtist)
                )
                .setTrack(
                        mapNullable(
                                uiModel, WidgetProperties.mediaTrack, track ->
                                        track.equals(Translatable.EMPTY) ? PropertyLabel.NO_TRACK : track
                        )
                )
                .setCover(uiModel.getValue(WidgetProperties.mediaCoverImage))
                .setPlaying(
                        mapNullable(
                                uiModel, WidgetProperties.mediaState, mediaState ->
                                        mediaState == MediaState.PLAYING
                        )
                )
                .setPaused(
                        mapNullable(
                                uiModel, WidgetProperties.mediaState, mediaState ->
                                        mediaState == MediaState.PAUSED
                        )
                )
                .setOff(
                        mapNullable(
                                uiModel, WidgetProperties.mediaState, mediaState ->
                                        mediaState == MediaState.OFF
                        )
                )
                .build();
    }

}
