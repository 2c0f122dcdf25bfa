package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;

import com.daldanex.config3.Widget;

/**
 * Widget operations. RepositoryFactory backs them with WidgetRepositoryImpl over EntityType.WIDGET
 * entities.
 */
public interface WidgetRepository extends Repository {
    y<Widget> saveWidget(Widget params);
    y<Widget> deleteWidget(Widget params);
    y<Widget> getWidget(String paramsId);
    b_2 clearWidgets();
    r<Widget> observeWidget(String paramsId);
    r<Widget> listWidgets(String platformId);
}
