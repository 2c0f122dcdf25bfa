package com.daldanex.mediawidget;

import com.daldanex.model.Image;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Only the builder creates instances. Track is never null because its setter rejects null and
 * build() requires it. Artist and cover may be null, which is why equality and hashing use the
 * null-tolerant helpers for them.
 */
@Immutable
@ParametersAreNonnullByDefault
public final class MediaWidgetViewModel
        extends AbstractMediaWidgetViewModel {

    @Nullable private final Translatable artist;
    private final Translatable track;
    @Nullable private final Image cover;
    private final boolean playing;
    private final boolean paused;
    private final boolean off;

    private MediaWidgetViewModel(final MediaWidgetViewModelBuilder builder) {
        artist = builder.artist;
        track = builder.track;
        cover = builder.cover;
        playing = builder.playing;
        paused = builder.paused;
        off = builder.off;
    }

    @Nullable public Translatable getArtist() {
        return artist;
    }

    public Translatable getTrack() {
        return track;
    }

    @Nullable public Image getCover() {
        return cover;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean equals(@Nullable final Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof MediaWidgetViewModel && equalTo((MediaWidgetViewModel) another);
    }

    private boolean equalTo(final MediaWidgetViewModel another) {
        // The nullable artist and cover go through equalObjects; the other attributes compare
        // directly.
        return equalObjects(artist, another.artist) && track.equals(another.track) && equalObjects(cover, another.cover) && playing == another.playing && paused == another.paused && off == another.off;
    }

    @Override
    public int hashCode() {
        // Each attribute is folded in as hash*33 + value, starting at 5381 and wrapping on
        // overflow. A null artist or cover adds 0, so with a null artist the first step is 5381*33
        // + 0 = 177573. Keep the attribute list in step with equalTo.
        int hash = 5381;
        hash += (hash << 5) + hashOf(artist);
        hash += (hash << 5) + track.hashCode();
        hash += (hash << 5) + hashOf(cover);
        hash += (hash << 5) + Boolean.hashCode(playing);
        hash += (hash << 5) + Boolean.hashCode(paused);
        hash += (hash << 5) + Boolean.hashCode(off);
        return hash;
    }

    @Override
    public String toString() {
        return "MediaWidgetViewModel" + "{" +
                "artist=" + artist +
                ", track=" + track +
                ", cover=" + cover +
                ", playing=" + playing +
                ", paused=" + paused +
                ", off=" + off +
                "}";
    }

    /**
     * Creates a builder for {@link MediaWidgetViewModel MediaWidgetViewModel}.
     * <pre>
     * MediaWidgetViewModel.builder()
     *    .setArtist(@javax.annotation.Nullable com.daldanex.model.Translatable | null) // nullable {@link MediaWidgetViewModel#getArtist() artist}
     *    .setTrack(com.daldanex.model.Translatable) // required {@link MediaWidgetViewModel#getTrack() track}
     *    .setCover(@javax.annotation.Nullable com.daldanex.model.Image | null) // nullable {@link MediaWidgetViewModel#getCover() cover}
     *    .setPlaying(boolean) // required {@link MediaWidgetViewModel#isPlaying() playing}
     *    .setPaused(boolean) // required {@link MediaWidgetViewModel#isPaused() paused}
     *    .setOff(boolean) // required off
     *    .build();
     * </pre>
     *
     * @return A new MediaWidgetViewModel builder
     */
    public static MediaWidgetViewModelBuilder builder() {
        return new MediaWidgetViewModelBuilder();
    }

    /**
     * Builds instances of type {@link MediaWidgetViewModel MediaWidgetViewModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code MediaWidgetViewModelBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    static final class MediaWidgetViewModelBuilder {
        /**
         * Only the four required attributes get bits. Artist and cover are optional and stay null
         * unless set. A new builder starts at 0xf, with all four missing.
         */
        private static final long INIT_BIT_TRACK = 0x1L;
        private static final long INIT_BIT_PLAYING = 0x2L;
        private static final long INIT_BIT_PAUSED = 0x4L;
        private static final long INIT_BIT_OFF = 0x8L;
        private long initBits = 0xfL;

        @Nullable private Translatable artist;
        @Nullable private Translatable track;
        @Nullable private Image cover;
        private boolean playing;
        private boolean paused;
        private boolean off;

        private MediaWidgetViewModelBuilder() {
        }

        /**
         * Initializes the value for the {@link MediaWidgetViewModel#getArtist() artist} attribute.
         *
         * @param artist The value for artist (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final MediaWidgetViewModelBuilder setArtist(@Nullable final Translatable artist) {
            // There is no bit to clear because artist is optional, and passing null just resets
            // it.
            this.artist = artist;
            return this;
        }

        /**
         * Initializes the value for the {@link MediaWidgetViewModel#getTrack() track} attribute.
         *
         * @param track The value for track
         * @return {@code this} builder for use in a chained invocation
         */
        public final MediaWidgetViewModelBuilder setTrack(final Translatable track) {
            // A null track throws before its bit is cleared, so it still counts as missing.
            this.track = requireNonNull(track, "track");
            initBits &= ~INIT_BIT_TRACK;
            return this;
        }

        /**
         * Initializes the value for the {@link MediaWidgetViewModel#getCover() cover} attribute.
         *
         * @param cover The value for cover (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final MediaWidgetViewModelBuilder setCover(@Nullable final Image cover) {
            this.cover = cover;
            return this;
        }

        /**
         * Initializes the value for the {@link MediaWidgetViewModel#isPlaying() playing} attribute.
         *
         * @param playing The value for playing
         * @return {@code this} builder for use in a chained invocation
         */
        public final MediaWidgetViewModelBuilder setPlaying(final boolean playing) {
            // Each boolean must still be set explicitly. Leaving playing at its default false
            // makes build() fail.
            this.playing = playing;
            initBits &= ~INIT_BIT_PLAYING;
            return this;
        }

        /**
         * Initializes the value for the {@link MediaWidgetViewModel#isPaused() paused} attribute.
         *
         * @param paused The value for paused
         * @return {@code this} builder for use in a chained invocation
         */
        public final MediaWidgetViewModelBuilder setPaused(final boolean paused) {
            this.paused = paused;
            initBits &= ~INIT_BIT_PAUSED;
            return this;
        }

        /**
         * Initializes the value for the off attribute.
         *
         * @param off The value for off
         * @return {@code this} builder for use in a chained invocation
         */
        public final MediaWidgetViewModelBuilder setOff(final boolean off) {
            this.off = off;
            initBits &= ~INIT_BIT_OFF;
            return this;
        }

        /**
         * Builds a new {@link MediaWidgetViewModel MediaWidgetViewModel}.
         *
         * @return An immutable instance of MediaWidgetViewModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public MediaWidgetViewModel build() {
            // Nonzero means at least one of track, playing, paused or off was never set.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new MediaWidgetViewModel(this);
        }

        /**
         * With only track and playing set, initBits is 0xc and the message ends with [paused,
         * off].
         */
        private String formatRequiredAttributesMessage() {
            final List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TRACK) != 0) attributes.add("track");
            if ((initBits & INIT_BIT_PLAYING) != 0) attributes.add("playing");
            if ((initBits & INIT_BIT_PAUSED) != 0) attributes.add("paused");
            if ((initBits & INIT_BIT_OFF) != 0) attributes.add("off");
            return "Cannot build MediaWidgetViewModel, some of required attributes are not set " + attributes;
        }
    }

    /**
     * The NullPointerException message is just the attribute name, e.g. "track".
     */
    private static <T> T requireNonNull(final T obj, final String paramName) {
        if (obj == null) {
            throw new NullPointerException(paramName);
        }
        return obj;
    }

    /**
     * Null hashes to 0, which fits equalObjects treating two nulls as equal.
     */
    private static int hashOf(@Nullable final Object o2) {
        return o2 != null ? o2.hashCode() : 0;
    }

    /**
     * True when both are null or the same object. A null first argument against a non-null second
     * gives false.
     */
    private static boolean equalObjects(@Nullable final Object o1, @Nullable final Object o2) {
        return o1 == o2 || o1 != null && o1.equals(o2);
    }

}
