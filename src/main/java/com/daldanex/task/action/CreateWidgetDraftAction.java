/*
 * Loads a widget by id and builds a transitory copy of it whose id is the original id plus
 * "-draft". It then saves that copy through SaveWidgetDraftMapper and emits what the save returns.
 */
package com.daldanex.task.action;

import io.reactivex.Single;

import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class CreateWidgetDraftAction extends BaseSingleUseCase<Widget> {
    private final String widgetId;

    public CreateWidgetDraftAction(final String widgetId, final UseCaseDependencies dependencies) {
        super("create-widget-draft", dependencies);

        this.widgetId = widgetId;
    }

    @Override
    protected Single<Widget> createSingle() {
        return store.getWidget(widgetId)
            .map(this::buildDraft)
            .flatMap(SaveWidgetDraftMapper.of(store));
    }

    /**
     * Starts from the loaded widget and overrides only the id and the transitory flag; for
     * example, id "w1" yields a draft "w1-draft".
     */
    private Widget buildDraft(final Widget widget) {
        return Widget.builder()
            .from(widget)
            .id(widgetId + "-draft")
            .transitory(true)
            .build();
    }
}
