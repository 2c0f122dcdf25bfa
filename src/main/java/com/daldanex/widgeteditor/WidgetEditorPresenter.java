/*
 * Drives the widget editor screen. It assembles a WidgetEditorModel from four apiService loads and
 * renders it through a MappingRenderer, which gives each mapped view model to the view's
 * setWidgetSetupCallback. It then reacts to the view's event streams by editing the draft Widget
 * held in the model. The base class calls createModelProvider first, then onModelRendered and
 * onModelReady, and calls onLoadError when loading fails. Each edit updates the view locally,
 * saves the draft through apiService, or does both. The save-and-close handlers start the save and
 * navigate back without waiting for its result.
 */
package com.daldanex.widgeteditor;

import com.daldanex.common.Log;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.CustomText;
import com.daldanex.model.Notification;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Tuple;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.WidgetGroup;
import com.daldanex.singleton.Singleton;
import com.daldanex.usecase.base.ValueCallback;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class WidgetEditorPresenter extends BasePresenter2<WidgetEditorModel, WidgetEditorPresenter.WidgetEditorView> {

  public interface WidgetEditorView extends Presenter.PresenterView {
    void setWidgetSetupCallback(WidgetEditorViewModel viewModel);

    @Nonnull
    Publisher<Singleton> getSelectedItemStream();

    @Nonnull
    Publisher<Singleton> getSelectedItemNameStream();

    @Nonnull
    Publisher<WidgetGroup> getSelectedTemplateStream();

    @Nonnull
    Publisher<String> getWidgetNameStream();

    @Nonnull
    Publisher<String> getDescriptionStream();

    @Nonnull
    Publisher<String> getHintStream();

    @Nonnull
    Publisher<String> getValueStream();

    @Nonnull
    Publisher<String> getGroupNameStream();

    @Nonnull
    Publisher<String> getGroupStream();

    @Nonnull
    Publisher<Tuple<String, Object>> getConfigValuesStream();

    @Nonnull
    Publisher<Tuple<String, String>> getBindingItemError();
  }

  /**
   * Identify the page and widget for the initial loads and stay fixed for the presenter's
   * lifetime.
   */
  private final String appName;
  private final int appIndex;
  private final String widgetName;

  public WidgetEditorPresenter(String appName, int appIndex, String widgetName, WidgetEditorMapper mapper,
      PresenterDependencies deps) {
    // The mapper turns each model into the view model passed to setWidgetSetupCallback, and the
    // adapter lets the untyped renderer accept it.
    super("widget-editor", WidgetEditorActionBinder.of(new MappingRenderer<>(WidgetEditorView::setWidgetSetupCallback, mapper)), deps);

    this.appName = appName;
    this.appIndex = appIndex;
    this.widgetName = widgetName;
  }

  @Override
  protected ModelProvider<WidgetEditorModel> createModelProvider() {
    // All four loads write into this one builder. Each subscription fills only its own field, so
    // the loads may complete in any order.
    final StateHolder<WidgetEditorModel.Builder> state = StateHolder.of(WidgetEditorModel.builder());

    subscribe(apiService.getPage(appName, appIndex), state.update(WidgetEditorModel.Builder::setPage));
    subscribe(apiService.loadWidget(widgetName), state.update(WidgetEditorModel.Builder::setWidget));
    subscribe(apiService.loadBoundItems(widgetName), state.update(WidgetEditorModel.Builder::setBoundItems));
    subscribe(apiService.loadDraft(widgetName), state.update(WidgetEditorModel.Builder::setDraft));

    // The supplier builds a new model from the builder on each get(), so a model reflects
    // whichever loads have arrived by that call.
    return WidgetEditorStateSupplier.of(state.get());
  }

  @Override
  protected void onModelRendered() {
    // Watches the stored draft by its id, swaps each emitted widget into the current model as its
    // draft, and re-renders.
    subscribe(apiService.observeWidget(model.draftId()), it -> updateView(model.withDraft(it)));
  }

  @Override
  protected void onModelReady() {
    // Each stream feeds exactly one handler, and the handler alone decides the effect. For
    // instance, an emission on the description stream clears the selected property, whatever
    // string it carries.
    subscribe(view.getSelectedItemStream(),         (ignore)           -> saveAndClose());
    subscribe(view.getSelectedItemNameStream(),     (ignore)           -> saveConfigOnlyAndClose());
    subscribe(view.getSelectedTemplateStream(),     (event)            -> loadWidgetTemplate(event));
    subscribe(view.getWidgetNameStream(),           (propertyId)       -> selectProperty(propertyId));
    subscribe(view.getDescriptionStream(),          (ignore)           -> clearSelectedProperty(ignore));
    subscribe(view.getHintStream(),                 (propertyId)       -> selectSecondaryProperty(propertyId));
    subscribe(view.getValueStream(),                (ignore)           -> clearSelectedSecondaryProperty(ignore));
    subscribe(view.getConfigValuesStream(),         (values)           -> applyConfigValues(values));
    subscribe(view.getGroupNameStream(),            (propertyId)       -> addGroupItem(propertyId));
    subscribe(view.getGroupStream(),                (propertyId)       -> removeGroupItem(propertyId));
    subscribe(view.getBindingItemError(),           (item)             -> bindItem(item));
  }

  @Override
  protected void onLoadError() {
    // A failed load shows a notification and then leaves the screen.
    notifier.show(Notification.of(PropertyLabel.NOTIFICATION_UNABLE_TO_LOAD_WIDGET_EDITOR));
    navigator.navigateBack();
  }

  private void saveAndClose() {
    // The save runs asynchronously and navigateBack follows at once, so a later failure can only
    // surface through notifyError.
    saveWidgetConfig(model.draft());
    navigator.navigateBack();
  }

  /**
   * Same flow as saveAndClose, but it calls saveConfigOnly.
   */
  private void saveConfigOnlyAndClose() {
    saveWidgetConfigOnly(model.draft());
    navigator.navigateBack();
  }

  private void loadWidgetTemplate(WidgetGroup event) {
    // Requests a template for the current draft. A successful result is ignored, and failures are
    // only logged.
    subscribe(apiService.loadWidgetTemplate(model.draftId(), event), new ValueCallback<Widget>() {
      @Override
      public void onError(Throwable t) {
        Log.fatal(t);
      }

      @Override
      public void onValue(Widget value) {
      }
    });
  }

  private void selectProperty(String propertyId) {
    final Widget draft = model.draft();
    // The property is looked up in the draft as it stands when the event arrives. Only the
    // selection changes, not the draft.
    updateView(model.withSelectedProperty(draft.findProperty(propertyId)));
  }

  private void clearSelectedProperty(String propertyId) {
    // The emitted id is ignored and the selection is set to null.
    updateView(model.withSelectedProperty(null));
  }

  private void selectSecondaryProperty(String propertyId) {
    final Widget draft = model.draft();
    updateView(model.withSelectedSecondaryProperty(draft.findProperty(propertyId)));
  }

  private void clearSelectedSecondaryProperty(String propertyId) {
    updateView(model.withSelectedSecondaryProperty(null));
  }

  /**
   * The payload pairs a property id with its new value. The updated draft is saved, but the local
   * model is not changed here.
   */
  private void applyConfigValues(Tuple<String, Object> payload) {
    final Widget draft = model.draft();
    final WidgetProperty property = draft.findProperty(payload.getFirst());
    final Widget updated = draft.with(property, payload.getSecond());
    persistWidget(updated);
  }

  private void addGroupItem(String propertyId) {
    final Widget draft = model.draft();
    // The cast assumes the id names a list property; any other property type throws
    // ClassCastException.
    final WidgetProperty.ListProperty property = (WidgetProperty.ListProperty) draft.findProperty(propertyId);
    // Each new entry gets a fresh random key, so two additions to the same list create two
    // distinct sub-properties. Both start from the list's currently selected value.
    final WidgetProperty.KeyedProperty subProperty = property.withKey(WidgetProperty.ListProperty.randomId());
    final Widget updated = draft.withValue(subProperty.withValue(property.getSelected()));
    // The view gets the new draft with the new entry selected before the save starts, so the entry
    // shows without waiting for the save.
    updateView(WidgetEditorModel.builder()
        .copyFrom(model)
        .setDraft(updated)
        .setSelectedProperty(subProperty)
        .build());
    persistWidget(updated);
  }

  private void removeGroupItem(String propertyId) {
    final Widget draft = model.draft();
    // Clears the override of that property on the draft and saves the result. The local model is
    // left as it is.
    persistWidget(draft.clearOverride(draft.findProperty(propertyId)));
  }

  private void bindItem(Tuple<String, String> payload) {
    final Widget draft = model.draft();
    // The property is resolved from the draft before the item loads, so the later bind uses the
    // property as it was when the event arrived.
    final WidgetProperty property = draft.findProperty(payload.getFirst());
    // The second half of the payload is the item id to load. A load failure is logged, and no
    // binding follows.
    subscribe(apiService.loadItem(payload.getSecond()), new ValueCallback<Item> () {
      @Override
      public void onValue(Item item) {
        bindItemToWidget(property, item);
      }

      @Override
      public void onError(Throwable t) {
        Log.fatal(t);
      }
    });
  }

  private void bindItemToWidget(WidgetProperty property, Item item) {
    // On success, the current model gets a property-to-item entry added and is re-rendered. On
    // failure, the user sees an error notification.
    subscribe(apiService.bind(item.getId(), model.draftId(), property), new ValueCallback<Widget>() {
      @Override
      public void onValue(Widget widget) {
        updateView(WidgetEditorModel.builder()
            .copyFrom(model)
            .putBoundItem(property, item)
            .build());
      }

      @Override
      public void onError(Throwable t) {
        notifyError(CustomText.of("Unexpected error. Unable to bind item."), t);
      }
    });
  }

  private void persistWidget(final Widget draft) {
    // Saves the whole draft. The result is discarded, and errors go to Log.fatal rather than to
    // the user.
    subscribe(apiService.save(draft), new ValueCallback<Widget>() {
      @Override
      public void onError(Throwable t) {
        Log.fatal(t);
      }

      @Override
      public void onValue(Widget value) {
      }
    });
  }

  private void saveWidgetConfig(Widget draft) {
    // Unlike persistWidget, this reports a failure to the user through notifyError.
    subscribe(apiService.saveConfig(draft), new ValueCallback<Widget>() {
      @Override
      public void onError(Throwable t) {
        notifyError(CustomText.of("Unexpected error. Widget configuration was not saved."), t);
      }

      @Override
      public void onValue(Widget value) {
      }
    });
  }

  private void saveWidgetConfigOnly(Widget draft) {
    subscribe(apiService.saveConfigOnly(draft), new ValueCallback<Widget>() {
      @Override
      public void onError(Throwable t) {
        notifyError(CustomText.of("Unexpected error. Widget configuration was not saved."), t);
      }

      @Override
      public void onValue(Widget value) {
      }
    });
  }
}
