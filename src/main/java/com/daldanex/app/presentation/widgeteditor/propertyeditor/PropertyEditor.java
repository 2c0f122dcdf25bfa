/*
 * The base for property editor panels. The constructor inflates the layout and binds its annotated
 * view fields. bind records the current property model and refreshes the view when the property
 * name changes. observeChanges turns the subclass's value stream into one (property name, new
 * value) pair. bind must run before the stream emits, because the filter reads currentValue.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;

import butterknife.ButterKnife;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.Tuple;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

import java.util.Objects;

import javax.annotation.Nonnull;

public abstract class PropertyEditor<ValueType> {
    /*package*/ final ComponentProvider appComponent;

    private final Class<ValueType> valueClass;

    /*package*/ final View view;

    /**
     * The model from the latest bind call; observeChanges compares against its value and names its
     * result with its name.
     */
    private WidgetEditorPropertyViewModel currentValue;
    /**
     * The model from the previous bind call; it is null until the first bind.
     */
    private WidgetEditorPropertyViewModel previousValue;

    PropertyEditor(int viewLayoutResId, ViewGroup parent,
                   Class<ValueType> valueClass,
                   ComponentProvider appComponent) {
        this.view = inflateView(viewLayoutResId, parent);
        this.valueClass = valueClass;
        this.appComponent = appComponent;

        // Binding must follow inflation, because ButterKnife looks the annotated fields up in
        // view; subclass constructors can use their bound views only after this super call.
        ButterKnife.bind(this, view);
    }

    private static View inflateView(int resId, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller decides
        // where the view is added.
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    public final View getView() {
        return view;
    }

    public final void bind(WidgetEditorPropertyViewModel model) {
        this.currentValue = model;

        // For example, binding models named A, A, B calls updateView on the first and third calls
        // only; Objects.equals makes two null names count as equal.
        if (previousValue == null || !Objects.equals(model.getName(), previousValue.getName())) {
            updateView(model);
        }

        if (previousValue == null || !Objects.equals(model.getValue(), previousValue.getValue())) {
            model.getValue();
        }

        previousValue = model;
    }

    /**
     * @return an observable of value changes related to this property editor
     */
    @Nonnull
    public final Observable<Tuple<String, Object>> observeChanges() {
        // Values equal to the model's current value are dropped, and take(1) completes after the
        // first real change. For example, with current value RED and picks RED then BLUE, the
        // result is one (name, BLUE) pair.
        return valueObservable().filter(newValue -> !Objects.equals(newValue, currentValue.getValue()))
                .take(1L)
                .map(newValue -> Tuple.of(currentValue.getName(), newValue));
    }

    abstract void updateView(WidgetEditorPropertyViewModel model);
    abstract Observable<ValueType> valueObservable();
}
