/*
 * Hosts one widget's content in a FrameLayout that scales the inflated layout to fit whatever size
 * the root is measured at. A subclass chooses a layout for each model through getLayoutId. render
 * inflates that layout only when the id changes, binds its views with ButterKnife, and then calls
 * onContentUpdated on every render. Both the latest model and the model last shown in the views
 * are kept, so hasChanged lets subclasses skip values that did not change. Image loads run off the
 * main thread, are tracked per ImageView, and are cancelled whenever the content layout is torn
 * down.
 */
package com.daldanex.app.presentation.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.app.support.view.ScaleHelper;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;
import com.daldanex.config2.PageNamer;
import com.daldanex.core.BaseViewModel;
import com.daldanex.core.Presenter;
import com.daldanex.functional.Function;
import com.daldanex.lib.ThemeColors;
import com.daldanex.model.Icon;
import com.daldanex.model.Image;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetSize;
import com.daldanex.singleton.Singleton;
import com.daldanex.beta.R;
import com.daldanex.widget.WidgetModel2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractWidgetViewHolder<ViewType extends Presenter.PresenterView, ModelType extends WidgetModel2>  {
  protected final Context context;

  protected final PageNamer textResolver;
  protected final IconResourceMapper component;
  protected final DrawableManager drawableLoader;

  private final MeasuringLayout root;
  protected final Presenter<ViewType> presenter;
  /**
   * Holds at most one load per ImageView; starting a new load for the same view disposes the
   * earlier one first.
   */
  private final Map<ImageView, Disposable> imageLoads = new HashMap<>();

  private WidgetSize size;
  /**
   * Most recent model passed to render; rebind re-renders from it after a size change.
   */
  private ModelType model;
  /**
   * Model whose values the views currently show. It is set only after updateLayout returns, so the
   * callbacks compare the new model with the previous one; it is null after content removal and
   * during a rebind.
   */
  private ModelType boundModel;

  private ViewGroup errorView;
  private ViewGroup contentGroup;
  private Unbinder unbinder;

  private int layoutId;
  /**
   * Size that the layout file declares for its root, read from the inflated layout params.
   * rescaleContent divides by these values, so content roots need fixed dimensions rather than
   * match_parent or wrap_content.
   */
  private int contentWidth;
  private int contentHeight;

  protected AbstractWidgetViewHolder(Presenter<ViewType> presenter, WidgetContext context) {
    this.presenter = presenter;

    this.context = context.context;
    this.size = context.size;

    this.textResolver = context.textResolver;
    this.component = context.component;
    this.drawableLoader = context.drawableLoader;

    this.root = new MeasuringLayout(context.context);

    this.root.setBackgroundColor(ThemeColors.resolveColor(this.root.getContext(), R.attr.colorBackgroundPrimary));
    this.root.setForeground(ThemeColors.getAttrDrawable(this.root.getContext(), R.attr.selectableItemBackground));

    // The holder registers itself as the presenter's view, so every subclass must implement
    // ViewType.
    context.attacher.bindPresenterToView(presenter, (ViewType) this, this.root);
  }

  public final View getRoot() {
    return root;
  }

  public int getWidth() {
    return size.getWidth();
  }

  public int getHeight() {
    return size.getHeight();
  }

  public void setSize(WidgetSize size) {
    // An equal size does nothing. A new size can make getLayoutId pick another layout, and it
    // forces every value to be applied again.
    if (!size.equals(this.size)) {
      this.size = size;

      rebind();
    }
  }

  public void render(ModelType model) {
    this.model = model;

    // Runs before boundModel is replaced, so hasChanged inside the callbacks compares this model
    // with the one rendered before.
    updateLayout(model);
    this.boundModel = model;
  }

  private class MeasuringLayout extends FrameLayout {
    public MeasuringLayout(Context context) {
      super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Rescales after every measure pass because the measured size can change, then measures the
      // content again at its new scale.
      rescaleContent();
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public void showError(String message) {
    if (errorView == null) {
      errorView = (ViewGroup) View.inflate(this.context, R.layout.widget_error, null);
      // Added without an index, so it sits above the content, which updateLayout always inserts at
      // index 0. The next layout change hides it again.
      root.addView(errorView, createLayoutParams());
    }

    errorView.setVisibility(View.VISIBLE);
  }

  public void showContent() {
  }

  public void showLoading() {
  }

  /**
   * Removes the whole content layout and resets layoutId, so the next render inflates the layout
   * again.
   */
  public void hideLoading() {
    removeContent();
  }

  protected final Observable<Singleton> clickEvents() {
    // Each subscription installs its own listener on the root and replaces any earlier one;
    // disposing any subscription clears the listener.
    return Observable.create(emitter -> {
      root.setOnClickListener(v -> emitter.onNext(Singleton.INSTANCE));
      emitter.setCancellable(() -> {
        root.setOnClickListener(null);
      });
    });
  }

  protected final <ValueType> boolean hasChanged(BaseViewModel.ValueGetter<ModelType, ValueType> valueGetter) {
    // True when the getter's value differs between the current model and the bound model; after
    // removal or during a rebind the comparison is made against null.
    return !this.model.hasSameValue(this.boundModel, valueGetter);
  }

  protected final <ValueType> boolean hasAnyChanged(BaseViewModel.ValueGetter<ModelType, ValueType> v1, BaseViewModel.ValueGetter<ModelType, ValueType> v2, BaseViewModel.ValueGetter<ModelType, ValueType> v3) {
    return !this.model.hasSameValuesAll(this.boundModel, v1, v2, v3);
  }

  protected final String resolveText(Translatable value) {
    return textResolver.pageName(value);
  }

  protected final Drawable loadDrawable(int resId) throws Resources.NotFoundException {
    return drawableLoader.getDrawable(context, resId);
  }

  protected final Drawable loadTintedDrawable(int resId, int color) throws Resources.NotFoundException {
    Drawable drawable = loadDrawable(resId);

    tintDrawable(drawable, color);

    return drawable;
  }

  protected final void tintDrawable(Drawable drawable, int color) {
    drawableLoader.tintDrawable(drawable, color);
  }

  protected final int resolveAttrColor(int color) {
    return ThemeColors.resolveColor(context, color);
  }

  /**
   * Returns the resource id that the mapper assigns to the icon; loadStatusDrawable loads that id
   * as a drawable.
   */
  protected final int resolveColor(Icon icon) {
    return component.resIdFor(icon);
  }

  protected final Drawable loadStatusDrawable(Icon icon, int color) {
    return loadTintedDrawable(resolveColor(icon), color);
  }

  // <editor-fold desc="Loading bitmaps">

  protected final void loadImage(Image image, ImageView imageView, BitmapDecoder bitmapDecoder) {
   // Overloads without turnOffView hide and show the ImageView itself. Overloads without a
   // preprocessor pass null, so the decoded bitmap is used as is.
   loadImage(image, imageView, imageView, bitmapDecoder);
  }

  protected final void loadImage(Image image, ImageView imageView, View turnOffView, BitmapDecoder bitmapDecoder) {
    loadImage(image, imageView, turnOffView, bitmapDecoder, null);
  }

  protected final void loadImage(Image image, ImageView imageView, BitmapDecoder bitmapDecoder, Function<Bitmap, Bitmap> imagePreprocessor) {
    loadImage(image, imageView, imageView, bitmapDecoder, imagePreprocessor);
  }

  protected final void loadImage(Image image, ImageView imageView, View turnOffView, BitmapDecoder bitmapDecoder, Function<Bitmap, Bitmap> imagePreprocessor) {
    // Disposing the earlier load keeps a slower, older decode from overwriting the newer image.
    Disposable disposable = imageLoads.get(imageView);
    if (disposable != null) {
      disposable.dispose();
    }

    // The size is read on the main thread and captured for the decoder, which runs on an io
    // thread.
    int width = imageView.getWidth();
    int height = imageView.getHeight();

    disposable = Single
        .fromCallable(() -> bitmapDecoder.decode(image, width, height))
        .map(bitmap -> imagePreprocessor != null ? imagePreprocessor.apply(bitmap) : bitmap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(e -> {
          // Reads the model field when the error arrives, so the log carries the model current at
          // that moment, not necessarily the one the load started with.
          Log.fatal(new ChainedException(e, LogData.of("view-model", model)));
        })
        .subscribe((bitmap, e) -> {
          if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
          } else {
            imageView.setImageDrawable(null);
          }

          if (turnOffView != null) {
            turnOffView.setVisibility(bitmap != null ? View.VISIBLE : View.INVISIBLE);
          }
        });

    // Finished loads stay in the map until the next load for the same view or until
    // cancelImageLoads runs.
    imageLoads.put(imageView, disposable);
  }

  // </editor-fold>

  protected final String formatString(String pattern, Object... args) {
    return String.format(Locale.getDefault(), pattern, args);
  }

  // <editor-fold desc="Different methods">

  private void rescaleContent() {
    if (contentGroup != null && shouldRescale(contentGroup)) {
      // Uses one uniform scale that fits the declared size into the root. Example: a root measured
      // at 300x200 and content declared as 150x150 give min(2.0, 1.33), so the content scales by
      // about 1.33 and keeps its aspect ratio.
      float scale =
          Math.min(
              (float) root.getMeasuredWidth() / contentWidth,
              (float) root.getMeasuredHeight() / contentHeight
          );

      ScaleHelper.applyScale(contentGroup, scale);
    }
  }

  private void updateLayout(ModelType model) {
    int newLayoutId = getLayoutId(model);
    // layoutId starts at 0 and removeContent resets it to 0, so the first render after
    // construction or removal always inflates.
    if (newLayoutId != layoutId) {
      if (unbinder != null) {
        unbinder.unbind();
      }

      if (errorView != null) {
        errorView.setVisibility(View.GONE);
      }

      removeContent();

      contentGroup = (ViewGroup) LayoutInflater
          .from(context)
          .inflate(newLayoutId, root, false);

      contentWidth = contentGroup.getLayoutParams().width;
      contentHeight = contentGroup.getLayoutParams().height;
      // The declared size must be read before this call replaces the params with MATCH_PARENT.
      root.addView(contentGroup, 0, createLayoutParams());

      // Binds the subclass's annotated fields by searching the whole root. This must come before
      // onContentInflated, which may use those fields.
      unbinder = ButterKnife.bind(this, root);

      onContentInflated(contentGroup, model);
      layoutId = newLayoutId;
    }

    onContentUpdated(contentGroup, model);
  }

  private void removeContent() {
    if (contentGroup != null) {
      // Loads are cancelled before the views are dropped, so no result lands on a removed
      // ImageView.
      cancelImageLoads();
      onContentRemoved(contentGroup);

      root.removeView(contentGroup);

      contentGroup = null;
      layoutId = 0;
      boundModel = null;

    }
  }

  private void cancelImageLoads() {
    for (Disposable disposable : imageLoads.values()) {
      disposable.dispose();
    }

    imageLoads.clear();
  }

  private FrameLayout.LayoutParams createLayoutParams() {
    return new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    );
  }

  private void rebind() {
    // With boundModel cleared, every hasChanged check compares against null, so all values are
    // applied to the current or newly chosen layout.
    this.boundModel = null;

    updateLayout(model);

    this.boundModel = model;
  }

  /**
   * Returning an id that differs from the last render tears down the current layout and inflates
   * the new one.
   */
  protected abstract int getLayoutId(ModelType model);

  // </editor-fold>

  // <editor-fold desc="Content callbacks">

  /** Called when layout was removed */
  protected void onContentRemoved(ViewGroup root) {
  }

  /** Called when view model was updated */
  protected void onContentUpdated(ViewGroup root, ModelType viewModel) {
  }

  /** Called once former removed layout was replaced with new one */
  protected void onContentInflated(ViewGroup root, ModelType viewModel) {
  }

  /**
   * Returning false leaves the content at its current scale during measurement.
   */
  protected boolean shouldRescale(ViewGroup root) {
    return true;
  }

  // </editor-fold>
}
