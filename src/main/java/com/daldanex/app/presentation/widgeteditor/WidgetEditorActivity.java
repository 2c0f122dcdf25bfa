/*
 * Drives a multi-step widget editor from WidgetEditorPresenter view models. Each
 * setWidgetSetupCallback stores the new state, picks which pager page to show, redraws only the
 * parts that differ from previousState, and then records the state as previousState. User input
 * leaves through PublishRelays and adapter streams, which the presenter receives as Flowables with
 * LATEST backpressure. onCreate runs updateButtons first: it binds the presenter, sets the layout
 * and creates the adapters that the stream getters and step methods read. On configurations with a
 * visible preview, a widget preview from WidgetFactory is rebuilt whenever the id, type or size
 * changes.
 */
package com.daldanex.app.presentation.widgeteditor;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;

import butterknife.BindBool;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetFactory;
import com.daldanex.app.presentation.widgeteditor.property.WidgetPropertyViewHolderFactory;
import com.daldanex.app.presentation.widgeteditor.propertyeditor.PropertyEditor;
import com.daldanex.app.presentation.widgeteditor.propertyeditor.PropertyEditorFactory;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.ChildViewPager;
import com.daldanex.app.support.view.GridAutoFitLayoutManager;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.Translatable;
import com.daldanex.model.Tuple;
import com.daldanex.model.WidgetSize;
import com.daldanex.model.WidgetGroup;
import com.daldanex.lib.ThemeColors;
import com.daldanex.widgeteditor.WidgetEditorPresenter;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;
import com.daldanex.widgeteditor.WidgetEditorViewModel;

import org.reactivestreams.Publisher;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Activity showing the widget editor, allowing to edit all properties of a widget.
 */
public final class WidgetEditorActivity extends BaseActivity implements WidgetEditorPresenter.WidgetEditorView {

    /**
     * None of these collaborators is assigned in this class, so they must be set before use;
     * presenter, pageNamer, iconMapper and holderFactory are already read by updateButtons during
     * onCreate.
     */
    WidgetEditorPresenter presenter;

    InputMethodManager inputMethodManager;

    PageNamer pageNamer;

    IconResourceMapper iconMapper;

    WidgetPropertyViewHolderFactory holderFactory;

    WidgetFactory previewFactory;

    PropertyEditorFactory propertyEditorFactory;

    @BindDimen(R.dimen.widget_editor_type_item_width) int typeItemWidth;

    @BindDimen(R.dimen.widget_editor_type_item_spacing) int typeItemSpacing;

    /**
     * Pixel size of one widget cell; buildPreviewLayoutParams multiplies it by the widget's width
     * and height in cells.
     */
    @BindDimen(R.dimen.widget_size) int widgetSize;

    /**
     * Per-configuration flag; when it is false, showTestStep does nothing and showTypeStep keeps
     * contentView at full width.
     */
    @BindBool(R.bool.widget_editor_preview_visible) boolean previewVisible;

    @BindView(R.id.widget_editor_pager) ChildViewPager viewPager;
    @BindView(R.id.widget_editor_type_step) ViewGroup typeStepView;
    @BindView(R.id.widget_editor_config_step) ViewGroup configStepView;
    @BindView(R.id.widget_editor_secondary_config_step) ViewGroup secondaryConfigStepView;
    @BindView(R.id.widget_editor_property_editor_step) ViewGroup propertyEditorStepView;
    @BindView(R.id.widget_editor_property_editor_content) ViewGroup propertyEditorContentView;
    @BindView(R.id.widget_editor_type_recycler) RecyclerView typeRecyclerView;
    @BindView(R.id.widget_editor_config_recycler) RecyclerView configRecyclerView;
    @BindView(R.id.widget_editor_secondary_config_recycler) RecyclerView secondaryConfigRecyclerView;
    @BindView(R.id.widget_editor_config_title_text) TextView configTitleTextView;
    @BindView(R.id.widget_editor_secondary_config_title_text) TextView secondaryConfigTitleTextView;
    @BindView(R.id.widget_editor_property_editor_title_text) TextView propertyEditorTitleTextView;
    @BindView(R.id.widget_editor_config_step_back_button) ImageButton configBackButton;
    @BindView(R.id.widget_editor_content) ViewGroup contentView;
    @BindView(R.id.widget_editor_preview) ViewGroup previewView;
    @BindView(R.id.widget_editor_save_button) Button saveButton;

    private WidgetTypeAdapter typeAdapter;

    private WidgetConfigAdapter configAdapter;

    private WidgetConfigAdapter secondaryConfigAdapter;

    /**
     * Current view model; it is null until the first setWidgetSetupCallback, which is why
     * onBackButtonClick checks it.
     */
    private WidgetEditorViewModel state;

    /**
     * The view model from the previous setWidgetSetupCallback; the step methods compare against it
     * so that only changed parts are redrawn, and it is null before the first call.
     */
    private WidgetEditorViewModel previousState;

    /**
     * Each relay turns a UI event into a presenter stream: saves, leaving the editor, closing the
     * secondary or the primary property editor, edited values, and binding edits.
     */
    private final PublishRelay<Singleton> saveRelay = PublishRelay.create();

    private final PublishRelay<Singleton> backRelay = PublishRelay.create();

    private final PublishRelay<String> secondaryPropertyBackRelay = PublishRelay.create();

    private final PublishRelay<String> primaryPropertyBackRelay = PublishRelay.create();

    private final PublishRelay<Tuple<String, Object>> valueRelay = PublishRelay.create();

    private final PublishRelay<Tuple<String, String>> bindingItemRelay = PublishRelay.create();

    /**
     * Set in updateButtons; orientSize uses the transposed size when this is false.
     */
    private boolean landscape;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.widget_editor, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.widget_editor_save) {
            saveRelay.accept(Singleton.INSTANCE);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setWidgetSetupCallback(WidgetEditorViewModel viewModel) {
        // The order matters: both step methods compare state with previousState, so previousState
        // is replaced only after they have run.
        this.state = viewModel;
        showTypeStep();
        showTestStep();
        previousState = viewModel;
    }

    @Nonnull
    @Override
    public Publisher<Singleton> getSelectedItemStream() {
        // With LATEST backpressure, only the newest unconsumed item is kept when the presenter
        // lags, so quick repeated taps collapse into one instead of being buffered.
        return saveRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<Singleton> getSelectedItemNameStream() {
        return backRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<WidgetGroup> getSelectedTemplateStream() {
        // The adapter-backed getters read typeAdapter, configAdapter or secondaryConfigAdapter,
        // which exist only after updateButtons has run in onCreate.
        return typeAdapter.clicks().toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<String> getWidgetNameStream() {
        return configAdapter.propertyClickSubject().toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<String> getDescriptionStream() {
        return secondaryPropertyBackRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<String> getHintStream() {
        return secondaryConfigAdapter.propertyClickSubject().toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<String> getValueStream() {
        return primaryPropertyBackRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<String> getGroupNameStream() {
        // Add clicks from both config lists share one stream, so the emitted group name carries no
        // sign of which list it came from.
        return configAdapter.addClickSubject().mergeWith(secondaryConfigAdapter.addClickSubject()).toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<String> getGroupStream() {
        return configAdapter.propertyChangeSubject().mergeWith(secondaryConfigAdapter.propertyChangeSubject()).toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<Tuple<String, Object>> getConfigValuesStream() {
        // Values edited inline in either list and values from a non-binding property editor all
        // arrive on this one key/value stream.
        return configAdapter.extraChangeSubject().mergeWith(secondaryConfigAdapter.extraChangeSubject()).mergeWith((ObservableSource) valueRelay).toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<Tuple<String, String>> getBindingItemError() {
        return bindingItemRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter as an event; the superclass method is not called, so the
        // activity does not finish here by itself.
        backRelay.accept(Singleton.INSTANCE);
    }

    /**
     * updateButtons runs right after super.onCreate, so the layout, views and adapters exist
     * before any setWidgetSetupCallback dereferences them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateButtons();
    }

    @OnClick
    void onSaveButtonClick() {
        // The save button and the save menu item both emit on saveRelay, so the presenter sees
        // them as one save stream.
        saveRelay.accept(Singleton.INSTANCE);
    }

    @OnClick
    void onBackButtonClick() {
        // Closes the innermost open level first: an open last property emits its name on
        // primaryPropertyBackRelay, otherwise an open first property emits on
        // secondaryPropertyBackRelay, and only with neither open does it emit on backRelay.
        if (state != null && state.last() != null) {
            WidgetEditorPropertyViewModel propertyViewModel = state.last();
            primaryPropertyBackRelay.accept(propertyViewModel.getName());
        } else if (state != null && state.first() != null) {
            WidgetEditorPropertyViewModel propertyViewModel = state.first();
            secondaryPropertyBackRelay.accept(propertyViewModel.getName());
        } else {
            backRelay.accept(Singleton.INSTANCE);
        }
    }

    private void updateButtons() {
        bindPresenter(presenter, this);

        // The view fields used below are read right after setLayout, so it has to run first.
        setLayout(R.layout.widget_editor_activity);

        viewPager.setOffscreenPageLimit(3);

        typeAdapter = new WidgetTypeAdapter(iconMapper, pageNamer);
        typeRecyclerView.setAdapter(typeAdapter);
        // Columns are fitted to typeItemWidth; SpacingDecoration casts the layout manager to
        // GridLayoutManager, so the manager set here must be one.
        typeRecyclerView.setLayoutManager(new GridAutoFitLayoutManager(this, typeItemWidth));
        typeRecyclerView.addItemDecoration(new SpacingDecoration(typeItemSpacing));
        typeRecyclerView.setHasFixedSize(true);

        // The two config adapters are separate instances, so the primary and secondary lists keep
        // their own rows, index and relays.
        configAdapter = new WidgetConfigAdapter(pageNamer, iconMapper, holderFactory);
        configRecyclerView.setAdapter(configAdapter);
        configRecyclerView.setHasFixedSize(true);

        secondaryConfigAdapter = new WidgetConfigAdapter(pageNamer, iconMapper, holderFactory);
        secondaryConfigRecyclerView.setAdapter(secondaryConfigAdapter);
        secondaryConfigRecyclerView.setHasFixedSize(true);

        Configuration configuration = getResources().getConfiguration();

        landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void showTypeStep() {
        ViewGroup viewGroup;
        // The last matching branch wins. A PLACEHOLDER type shows the type picker; otherwise the
        // config page shows, replaced by the secondary page when extras exist or else by the
        // property editor when first is set, and always by the property editor when last is set.
        // For example, extras together with a non-null last ends on propertyEditorStepView.
        if (state.getType() == WidgetGroup.PLACEHOLDER) {
            viewGroup = typeStepView;
            showNameStep();
        } else {
            viewGroup = configStepView;
            showUrlStep();
            if (state.hasExtras()) {
                viewGroup = secondaryConfigStepView;
                showAuthorizationStep();
            } else if (state.first() != null) {
                viewGroup = propertyEditorStepView;
                showAuthStep();
            }
            if (state.last() != null) {
                viewGroup = propertyEditorStepView;
                showAuthStep();
            }
        }
        // The page and the content width change only when the target page differs from the one
        // shown, so repeated updates on the same page leave the layout alone.
        if (!Objects.equals(viewPager.getCurrentItemView(), viewGroup)) {
            // With the preview visible, every page except the type page gets a fixed width and the
            // theme's background colour; the type page, and all pages when there is no preview,
            // span the full width.
            if (previewVisible && !typeStepView.equals(viewGroup)) {
                contentView.getLayoutParams().width = 800;
                contentView.setBackgroundColor(ThemeColors.resolveColor(this, android.R.attr.colorBackground));
            } else {
                contentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentView.setBackground(null);
            }
            viewPager.setCurrentItemView(viewGroup);
        }
    }

    private void showNameStep() {
        // The type list is sent again only when getAvailableTypes differs from the previous state.
        if (!state.hasSameValue(previousState, WidgetEditorViewModel::getAvailableTypes)) {
            typeAdapter.setItems(state.getAvailableTypes());
        }
    }

    private void showUrlStep() {
        if (!state.hasSameValue(previousState, WidgetEditorViewModel::getName)) {
            configTitleTextView.setText(pageNamer.pageName(state.getName()));
        }
        // A new type or a changed set of item names rebuilds all rows; when only item contents
        // differ, updateItems replaces just the changed rows.
        if (!state.hasSameValues(previousState, WidgetEditorViewModel::getType, WidgetEditorViewModel::itemNames)) {
            configAdapter.replaceItems(state.items());
        } else if (!state.hasSameValue(previousState, WidgetEditorViewModel::items)) {
            configAdapter.updateItems(state.items());
        }
    }

    private void showAuthorizationStep() {
        // Made visible here because showAuthStep hides this page while a first-level property
        // editor is open.
        secondaryConfigStepView.setVisibility(View.VISIBLE);
        if (!state.hasSameValue(previousState, WidgetEditorViewModel::firstName)) {
            // A new firstName means a different property was opened: an entry of a list, titled by
            // the list's hint text (WidgetProperties sets it). This throws NullPointerException if
            // first or its hint is null.
            Translatable hint = Objects.requireNonNull(Objects.requireNonNull(state.first()).getHint());
            secondaryConfigTitleTextView.setText(pageNamer.pageName(hint));
            secondaryConfigAdapter.replaceItems(state.extras());
        } else if (!state.hasSameValue(previousState, WidgetEditorViewModel::extras)) {
            secondaryConfigAdapter.updateItems(state.extras());
        }
    }

    private void showAuthStep() {
        if (state.last() != null) {
            // The editor is rebuilt only when the open property differs from the previous state's,
            // so an unchanged property keeps its current editor view.
            if (!state.hasSameValue(previousState, WidgetEditorViewModel::last)) {
                showPropertyEditor(state.last(), primaryPropertyBackRelay);
            }
        } else if (state.first() != null) {
            // With only first open, the secondary page is hidden behind its property editor;
            // showAuthorizationStep makes it visible again.
            secondaryConfigStepView.setVisibility(View.INVISIBLE);
            if (!state.hasSameValue(previousState, WidgetEditorViewModel::first)) {
                showPropertyEditor(state.first(), secondaryPropertyBackRelay);
            }
        }
    }

    private void showPropertyEditor(WidgetEditorPropertyViewModel propertyViewModel, Consumer<String> backRelay) {
        PropertyEditor<?> editor;
        // Bindable-derived properties use the binding editor and report on bindingItemRelay, with
        // each value cast to String, so those values must be Strings; every other property gets an
        // editor for its type that reports on valueRelay. In both cases, completion of the change
        // stream emits the property's name on the given back relay.
        if (propertyViewModel.isBindableDerived()) {
            editor = propertyEditorFactory.createWidgetBinding(propertyEditorContentView);
            editor.bind(propertyViewModel);
            editor.observeChanges()
                .map((Tuple<String, Object> tuple) -> Tuple.of(tuple.getFirst(), (String) tuple.getSecond()))
                .doOnComplete(() -> {
                    backRelay.accept(propertyViewModel.getName());
                }).subscribe((Consumer) bindingItemRelay);
        } else {
            editor = propertyEditorFactory.create(propertyViewModel.getType(), propertyEditorContentView);
            editor.bind(propertyViewModel);
            editor.observeChanges().doOnComplete(() -> {
                backRelay.accept(propertyViewModel.getName());
            }).subscribe((Consumer) valueRelay);
        }
        // The old editor view is removed before the new one is added, so the content area holds
        // one editor at a time.
        propertyEditorContentView.removeAllViews();
        propertyEditorContentView.addView(editor.getView());
    }

    private void showTestStep() {
        if (!previewVisible) return;
        // The preview holder is rebuilt only when the id, type or size differs from the previous
        // state.
        if (!state.hasSameValuesAll(previousState, WidgetEditorViewModel::getId, WidgetEditorViewModel::getType, WidgetEditorViewModel::getSize)) {
            AbstractWidgetViewHolder holder = previewFactory.createWidget(state.getId(), state.getType(), orientSize(state.getSize()));
            previewView.removeAllViews();
            previewView.addView(holder.getRoot(), buildPreviewLayoutParams());
        }
    }

    private FrameLayout.LayoutParams buildPreviewLayoutParams() {
        WidgetSize widgetSize = orientSize(state.getSize());

        // Cell counts times cell size: an oriented size of width 2 and height 1 with a 100 px cell
        // gives 200 by 100 px, unless isFillSize turns both into MATCH_PARENT.
        int width = widgetSize.getWidth() * this.widgetSize;
        int height = widgetSize.getHeight() * this.widgetSize;

        if (state.isFillSize()) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }
    private WidgetSize orientSize(WidgetSize input) {
        // Portrait uses the transposed size and landscape the stored one; the preview widget and
        // its layout params both go through here, so they agree.
        if (!landscape) return input.transpose();
        return input;
    }

    /**
     * The presenter's loading, content and error callbacks do nothing in this view.
     */
    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void showContent() {}

    @Override
    public void showError(String msg) {}

    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Spacing goes below every item and above first-row items only; left and right stay
            // zero. For example, with 3 columns, positions 0 to 2 get spacing on top and bottom,
            // and position 3 only at the bottom.
            int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            int column = position % columns;

            // Only the first row gets spacing above it
            outRect.top = position < columns ? spacing : 0;
            outRect.bottom = spacing;
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
