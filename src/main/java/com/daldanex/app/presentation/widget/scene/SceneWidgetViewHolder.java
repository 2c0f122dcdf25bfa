/*
 * Renders one scene widget in one of two styles and turns user input into presenter events. The
 * view model's style chooses the layout: STANDARD shows a row of scene icons with one activated,
 * and MODE shows a single icon and reports plain clicks. Each content update pushes the current
 * style into styleSubject. activatedIndex and sceneClicks switch their input source on that style,
 * so only the stream that matches the current style emits. Each update writes to the views only
 * for fields that hasChanged reports as changed.
 */
package com.daldanex.app.presentation.widget.scene;

import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;

import butterknife.BindView;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.beta.R;
import com.daldanex.core.BaseViewModel;
import com.daldanex.singleton.Singleton;
import com.daldanex.model.Scene;
import com.daldanex.model.SceneStyle;
import com.daldanex.lib.ExpandedTouchDelegate;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.b.q.scene.SceneWidget;
import com.daldanex.b.q.scene.SceneWidgetViewModel;

import org.reactivestreams.Publisher;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SceneWidgetViewHolder extends AbstractWidgetViewHolder
        implements SceneWidget.SceneWidgetView {
    /**
     * Carries the style seen at each content update. It holds no value, so a stream that
     * subscribes later gets a style only from the next update.
     */
    private final PublishRelay<SceneStyle> styleSubject = PublishRelay.create();
    /**
     * Nullable because the binding looks this view up as optional, so a layout without a label
     * leaves it null.
     */
    @BindView(R.id.widget_scene_label_text) @Nullable TextView labelTextView;
    @BindView(R.id.widget_scene_state) StateView stateView;
    @BindView(R.id.widget_scene_state_text) TextView stateTextView;

    public SceneWidgetViewHolder(SceneWidget presenter, WidgetContext widgetContext) {
        super(presenter, widgetContext);
    }

    @Override public void render(SceneWidgetViewModel viewModel) {
        super.render(viewModel);
    }

    @Override protected int getLayoutId(WidgetModel2 viewModel) {
        return layoutIdFor((SceneWidgetViewModel) viewModel);
    }

    protected int layoutIdFor(SceneWidgetViewModel viewModel) {
        SceneStyle sceneStyle = viewModel.getStyle();
        switch (sceneStyle) {
            case STANDARD: return R.layout.widget_scene;
            case MODE: return R.layout.widget_scene_mode;
            // A style with no layout listed here throws when the widget content is inflated.
            default: throw new RuntimeException("Unsupported scene style: " + sceneStyle);
        }
    }

    @Override protected void onContentInflated(ViewGroup contentHolder, WidgetModel2 viewModel) {
        onContentInflated(contentHolder, (SceneWidgetViewModel) viewModel);
    }

    protected void onContentInflated(ViewGroup contentHolder, SceneWidgetViewModel viewModel) {
        // Touches on the content holder are routed through this delegate, which has stateView as
        // its target.
        ExpandedTouchDelegate touchDelegate = new ExpandedTouchDelegate(contentHolder);
        touchDelegate.addTarget(stateView);
        contentHolder.setTouchDelegate(touchDelegate);
        stateView.setTextView(stateTextView);
    }

    @Override protected void onContentUpdated(ViewGroup contentHolder, WidgetModel2 widgetModel2) {
        onContentUpdated(contentHolder, (SceneWidgetViewModel) widgetModel2);
    }

    protected void onContentUpdated(ViewGroup contentHolder, SceneWidgetViewModel viewModel) {
        // The style is sent on every update, before any field check. switchMap replaces its inner
        // source for each item, so every update subscribes afresh to the style's input even when
        // the style is unchanged.
        styleSubject.accept(viewModel.getStyle());

        // The casts select the ValueGetter overload of hasChanged. Each check skips its view write
        // when that field is reported unchanged.
        if (labelTextView != null && hasChanged((BaseViewModel.ValueGetter<SceneWidgetViewModel, ?>) SceneWidgetViewModel::getLabel)) {
            labelTextView.setText(resolveText(viewModel.getLabel()));
        }
        // Only MODE draws a single icon here; STANDARD draws its icons through bindStateList.
        if (viewModel.getStyle() == SceneStyle.MODE && hasChanged((BaseViewModel.ValueGetter<SceneWidgetViewModel, ?>) SceneWidgetViewModel::getIcon)) {
            stateView.setStateDrawable(resolveColor(viewModel.getIcon()));
        }
        if (hasChanged((BaseViewModel.ValueGetter<SceneWidgetViewModel, ?>) SceneWidgetViewModel::getCaption)) {
            stateView.setStateText(resolveText(viewModel.getCaption()));
        }
        // A change in either the scene list or the activated index rebuilds the whole drawable
        // list and resets the activated entry.
        if (viewModel.getStyle() == SceneStyle.STANDARD
                && (hasChanged((BaseViewModel.ValueGetter<SceneWidgetViewModel, ?>) SceneWidgetViewModel::getScenes)
                        || hasChanged((BaseViewModel.ValueGetter<SceneWidgetViewModel, ?>) SceneWidgetViewModel::getActivatedIndex))) {
            bindStateList(viewModel.getScenes(), viewModel.getActivatedIndex());
        }
    }

    @Override public Publisher<Integer> activatedIndex() {
        // The source follows the latest style. STANDARD forwards stateView's index changes; every
        // other style uses Observable.never().
        return styleSubject.hide()
                .switchMap(sceneStyle -> (sceneStyle == SceneStyle.STANDARD)
                        ? stateView.hitTestIndex()
                        : Observable.<Integer>never())
                .toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Works like activatedIndex: MODE forwards the widget's click events and every other style
     * uses Observable.never. LATEST keeps only the newest click when the subscriber falls behind.
     */
    @Override @Nonnull public Publisher<Singleton> sceneClicks() {
        return styleSubject.hide()
                .switchMap(sceneStyle -> sceneStyle == SceneStyle.MODE
                        ? clickEvents()
                        : Observable.<Singleton>never())
                .toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Builds one drawable id per scene in list order, so entry i in stateView is scene i and the
     * activated index lines up. For example, three scenes with index 1 activate the second icon.
     */
    private void bindStateList(List<Scene> scenes, @Nullable Integer activatedIndex) {
        int[] drawables = new int[scenes.size()];
        for (int i = 0; i < scenes.size(); i++) {
            drawables[i] = resolveColor(scenes.get(i).getIcon());
        }
        stateView.setStateDrawables(drawables);
        stateView.setActivatedIndex(activatedIndex);
    }
}
