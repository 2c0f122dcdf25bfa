/*
 * Turns a widget's configuration into a camera view model by reading its label, snapshot, scaling
 * and rotation properties. The generic createViewModel entry point simply forwards here.
 */
package com.daldanex.widget;

import static com.daldanex.model.WidgetProperties.cameraLabel;
import static com.daldanex.model.WidgetProperties.cameraRotation;
import static com.daldanex.model.WidgetProperties.cameraScaling;
import static com.daldanex.model.WidgetProperties.cameraSnapshotImage;

import com.daldanex.config3.Widget;
import com.daldanex.model.Rotation;
import com.daldanex.model.Translatable;
import com.daldanex.config2.PageNamer;

public final class MapWidgetModelFactory extends WidgetMapper {

    public CameraWidgetViewModel createViewModel3(Widget config) {
        // The label lambda turns both null and Translatable.EMPTY into null, so an empty label
        // leaves the model without one. Rotation is reduced to its degree value before it is
        // stored.
        return CameraWidgetViewModel
                .builder()
                .label(mapOrNull(config, cameraLabel,
                        (Translatable label) -> label == null || label.equals(Translatable.EMPTY) ? null : label))
                .snapshot(config.getValue(cameraSnapshotImage))
                .scaling(config.getValue(cameraScaling))
                .rotation(mapOrNull(config, cameraRotation, Rotation::getDegrees))
                .build();
    }

    @Override
    public WidgetModel2 createViewModel(Widget config) {
        return createViewModel3(config);
    }

    public MapWidgetModelFactory(PageNamer resources) {
        super(resources);
    }
}
