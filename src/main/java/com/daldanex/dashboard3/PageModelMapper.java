/*
 * Turns a PageModel into a PageViewModel for display. Page-level fields are copied from the
 * underlying page. Each widget kept by the model becomes a widget view model, with its grid
 * position converted to fractions of the page size and with flags for placeholder, selected and
 * dragging state.
 */
package com.daldanex.dashboard3;

import com.daldanex.core.ModelMapper;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.ScaledFrame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * A mapper for PageModel
 */
public final class PageModelMapper implements ModelMapper<PageViewModel, PageModel> {
    @Override
    public PageViewModel toViewModel(PageModel model) {
        DashboardPage page = model.getPage();
        // hasErrors is true whenever the page's error value is non-null, whatever that value
        // holds. Widgets come from the model's filtered set, so placeholders appear only when
        // selected or dragged.
        return PageViewModel.builder()
                .index(page.getIndex())
                .name(page.getName())
                .icon(page.getIcon())
                .locked(page.isLocked())
                .rowCount(page.getRowCount())
                .columnCount(page.getColumnCount())
                .widgets(toWidgetModels(model.getWidgets(), model))
                .hasErrors(page.getErrors() != null)
                .build();
    }

    private List<PageWidgetViewModel> toWidgetModels(Collection<DashboardWidget> widgets, PageModel model) {
        // The output order follows the model's widget collection.
        List<PageWidgetViewModel> list = new ArrayList<>();
        for (DashboardWidget widget : widgets) {
            list.add(toWidgetModel(widget, model));
        }

        return list;
    }

    private PageWidgetViewModel toWidgetModel(DashboardWidget widget, PageModel model) {
        return PageWidgetViewModel.builder()
                .id(widget.getId())
                .type(widget.getType())
                .size(widget.getSize())
                .frame(toBounds(widget, model))
                .placeholder(widget.isPlaceholder())
                .selected(Objects.equals(widget.getId(), model.getSelectedWidgetId()))
                .dragging(Objects.equals(widget.getId(), model.getDraggingWidgetId()))
                .build();
    }

    private ScaledFrame toBounds(DashboardWidget widget, PageModel model) {
        // Casting to float first avoids integer division. Example: column 3 and width 2 on 6
        // columns give left 0.5 and right about 0.833, which toGridRect rounds back to left 3 and
        // width 2. A zero count yields infinity or NaN rather than an exception.
        float left = ((float)widget.getColumn()) / model.getColumnCount();
        float top = ((float)widget.getRow()) / model.getRowCount();

        float right = left + ((float)widget.getWidth()) / model.getColumnCount();
        float bottom = top + ((float)widget.getHeight()) / model.getRowCount();

        return ScaledFrame.of(left, top, right, bottom);
    }
}
