package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Speech recognition snapshot of transcribed text, input sound level and recording flag.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class SpeechState extends SpeechStateBase {

    private String text;
    private float soundLevel;
    private boolean recording;

    public String getText() {
        return text;
    }

    /**
     * This instance is equal to all instances of {@code SpeechState} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        return this == o || o instanceof SpeechState && equalTo((SpeechState) o);
    }

    private boolean equalTo(final SpeechState other) {
        // soundLevel is compared by raw float bits, so NaN equals NaN and 0.0f differs from -0.0f.
        return text.equals(other.text)
                && Float.floatToIntBits(soundLevel) == Float.floatToIntBits(other.soundLevel)
                && recording == other.recording;
    }

    /**
     * Computes a hash code from attributes: {@code text}, {@code soundLevel}, {@code recording}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + text.hashCode();
        h += (h << 5) + Float.hashCode(soundLevel);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        h += (h << 5) + (recording ? 1231 : 1237);
        return h;
    }

    /**
     * Prints the immutable value {@code SpeechState} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "SpeechState{" +
                "text=" + text +
                ", soundLevel=" + soundLevel +
                ", recording=" + recording +
                "}";
    }

}
