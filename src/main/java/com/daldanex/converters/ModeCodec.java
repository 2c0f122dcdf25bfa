/*
 * Maps a rotation to its whole number of degrees and back, delegating both directions to the
 * rotation's degree factory and getter.
 */
package com.daldanex.converters;

import com.daldanex.model.Rotation;

// Converts rotations to and from integers
final class ModeCodec implements ValueConverter<Integer, Rotation> {

    @Override
    public Rotation parse(Integer value) {
        return Rotation.fromDegrees(value);
    }

    @Override
    public Integer format(Rotation value) {
        return value.getDegrees();
    }

}
