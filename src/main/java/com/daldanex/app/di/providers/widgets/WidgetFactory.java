/*
 * Declares a factory that builds one widget view holder, plus a fluent builder that takes the
 * widget group, name and size before its build returns the factory.
 */
package com.daldanex.app.di.providers.widgets;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.model.WidgetSize;
import com.daldanex.model.WidgetGroup;

public interface WidgetFactory {

    AbstractWidgetViewHolder build();

    interface WidgetFactoryBuilder {
        WidgetFactoryBuilder setType(WidgetGroup widgetType);

        WidgetFactoryBuilder setName(String name);

        WidgetFactoryBuilder setSize(WidgetSize widgetSize);

        WidgetFactory build();
    }

}
