/*
 * Hosts an icon picker screen. initView sets the layout, binds the presenter to this view and
 * gives the IconPickerView a new picker adapter. The presenter sends view models to render, which
 * replaces the adapter's icon list, and reads taps through selectedIconStream. presenter and
 * iconResolver are filled in from outside by PageIconEditorInjector, and that must happen before
 * onCreate because initView reads both.
 */
package com.daldanex.app.presentation.dashboard.pageeditor;

import android.os.Bundle;

import butterknife.BindView;

import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.presentation.icon.IconPickerAdapter;
import com.daldanex.app.presentation.icon.IconPickerView;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.beta.R;
import com.daldanex.model.Icon;
import com.daldanex.page.editor.IconEditorPresenter;
import com.daldanex.page.editor.IconEditorViewModel;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

public final class PageIconEditorActivity extends BaseActivity implements IconEditorPresenter.IconEditorView {

    @BindView(R.id.dashboard_page_icon_editor_picker) IconPickerView pickerView;

    IconEditorPresenter presenter;
    IconResourceMapper iconResolver;

    private IconPickerAdapter adapter;

    /**
     * Each selection calls finish() before the icon is passed downstream. finish only schedules
     * the close, so the icon still reaches the subscriber. LATEST keeps only the newest icon if
     * the consumer falls behind.
     */
    @Override public Publisher<Icon> selectedIconStream() {
        return adapter.observeSelection()
            .doOnNext(icon -> finish())
            .toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Depends on initView having already created adapter.
     */
    @Override public void render(IconEditorViewModel viewModel) {
        adapter.setItems(viewModel.getAvailableIcons());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void initView() {
        setLayout(R.layout.dashboard_page_icon_editor);
        bindPresenter(presenter, this);

        adapter = new IconPickerAdapter(iconResolver);
        pickerView.setAdapter(adapter);
    }

}
