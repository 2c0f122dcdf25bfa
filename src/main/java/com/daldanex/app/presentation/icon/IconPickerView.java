/*
 * A FrameLayout that inflates its own layout containing a RecyclerView, laid out by
 * GridAutoFitLayoutManager with the item width dimension. Every constructor runs setup, so the
 * view works whether it is built in code or from XML; callers only provide the adapter.
 */
package com.daldanex.app.presentation.icon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldanex.app.support.view.GridAutoFitLayoutManager;
import com.daldanex.beta.R;

public final class IconPickerView extends FrameLayout {

    @BindView(R.id.icon_picker_recycler) RecyclerView recyclerView;
    @BindDimen(R.dimen.icon_picker_item_width) int itemWidth;

    public IconPickerView(Context context) {
        super(context);
        setup(context);
    }

    public IconPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public IconPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public void setAdapter(IconPickerAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    private void setup(Context context) {
        inflate(context, R.layout.icon_picker, this);
        // Binding has to come after the inflate, because it finds the recycler among the inflated
        // children and loads itemWidth, which the layout manager needs on the next line.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new GridAutoFitLayoutManager(getContext(), itemWidth));
        // The recycler's own size does not depend on what the adapter holds, so changes to the
        // item list do not force it to be measured again.
        recyclerView.setHasFixedSize(true);

    }
}
