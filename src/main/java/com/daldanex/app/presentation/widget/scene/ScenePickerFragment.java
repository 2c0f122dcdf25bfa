/*
 * Dialog that shows the scene picker grid and passes the chosen index back to the scene presenter.
 * Its presenter, formatter and icon provider fields are filled from outside. onCreate reads the
 * presenter and onViewCreated reads the other two, so all three must be set before those callbacks
 * run. The adapter exists only once onViewCreated has run, and both render and activatedIndex read
 * it. render copies the view model's scenes and activated index into the adapter, and a tap closes
 * the dialog and sends the tapped index.
 */
package com.daldanex.app.presentation.widget.scene;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;

import butterknife.BindDimen;
import butterknife.BindView;

import com.daldanex.app.presentation.widget.WidgetBase;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.GridAutoFitLayoutManager;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.config2.PageNamer;
import com.daldanex.b.q.scene.SceneWidget;
import com.daldanex.b.q.scene.SceneWidgetViewModel;

import org.reactivestreams.Publisher;

import javax.annotation.Nonnull;

public final class ScenePickerFragment extends WidgetBase implements SceneWidget.SceneWidgetView {
    SceneWidget widgetPresenter;
    PageNamer textFormatter;
    IconResourceMapper iconProvider;
    @BindView(R.id.widget_scene_picker_recycler) RecyclerView recyclerView;
    /**
     * Pixel size read when the view is bound, then given to the grid layout manager to size its
     * cells.
     */
    @BindDimen(R.dimen.widget_size) int widgetSize;
    private ScenePickerAdapter adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPresenter(widgetPresenter, this);
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = (AppCompatDialog) super.onCreateDialog(savedInstanceState);
        // The title bar is removed here because a window feature has to be requested before the
        // dialog's content is set.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.widget_scene_picker, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ScenePickerAdapter(textFormatter, iconProvider);
        recyclerView.setLayoutManager(new GridAutoFitLayoutManager(getContext(), widgetSize));
        recyclerView.setAdapter(adapter);
        // This lets RecyclerView skip measuring itself again when items change, since the grid's
        // own size does not depend on its contents.
        recyclerView.setHasFixedSize(true);
    }

    @Override public void showContent() {
    }

    @Override public void render(SceneWidgetViewModel viewModel) {
        adapter.setItems(viewModel.getScenes(), viewModel.getActivatedIndex());
    }

    @Override public void showError(String message) {
    }

    @Override @Nonnull public Publisher<Integer> activatedIndex() {
        // Each selection calls dismiss() and is then passed on. LATEST keeps only the newest index
        // when the subscriber falls behind.
        return adapter.observeSelection()
                .doOnNext(value -> dismiss())
                .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override @Nonnull public Publisher<Singleton> sceneClicks() {
        // The picker has no single-scene click, so this stream stays open and never emits or
        // completes.
        return Observable.<Singleton>never().toFlowable(BackpressureStrategy.LATEST);
    }

    @Override public void showLoading() {
    }

    @Override public void hideLoading() {
    }

}
