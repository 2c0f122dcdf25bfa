package com.daldanex.task.action;

import io.reactivex.Single;

import com.daldanex.config3.Widget;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.WidgetGroup;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.Collections;

/**
 * Replaces a widget's type and resets its values, bindings and devices to match the new type.
 */
public final class ChangeWidgetTypeAction extends BaseSingleUseCase<Widget> {
    private final String widgetId;
    private final WidgetGroup widgetType;
    private final WidgetProperties typeDefinitions;

    public ChangeWidgetTypeAction(final String widgetId,
                                  final WidgetGroup widgetType,
                                  final UseCaseDependencies dependencies) {
        super("change-widget-type", dependencies);

        this.widgetId = widgetId;
        this.widgetType = widgetType;
        // Looked up once, at construction, so the property set stays tied to the type given here.
        this.typeDefinitions = WidgetProperties.forGroup(widgetType);
    }

    @Override
    protected Single<Widget> createSingle() {
        // applyWidgetType is handed to map and the save mapper to flatMap; the mapper casts its
        // input to Widget.
        return store.getWidget(widgetId)
            .map(this::applyWidgetType)
            .flatMap(SaveChangedWidgetMapper.of(store));
    }

    @SuppressWarnings("unchecked")
    private Widget applyWidgetType(final Widget first) {
        // Copy the widget with the new type and empty list attributes.
        Widget result = Widget.builder().from(first).type(widgetType)
            .values(Collections.emptyList()).desiredValues(Collections.emptyList()).bindings(Collections.emptyList()).build();
        for (WidgetProperty property : typeDefinitions.properties()) {
            if (property instanceof WidgetProperty.ListProperty) {
                // Add the values of each list property, each under a new key.
                WidgetProperty.ListProperty listProperty = (WidgetProperty.ListProperty) property;
                // Each withAddedValue result is kept, so values accumulate; properties that are
                // not list properties add nothing.
                for (Object value : listProperty.getValues()) {
                    result = result.with(
                        listProperty.withKey(WidgetProperty.ListProperty.randomId()), value);
                }
            }
        }

        return result;
    }
}
