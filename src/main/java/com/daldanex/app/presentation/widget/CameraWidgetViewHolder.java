/*
 * Renders a camera widget: an optional title, and a snapshot image that is rotated by the model's
 * angle and scaled by crop or fit. showCamera hands the model to render. onContentUpdated then
 * touches only the views whose model fields hasChanged reports as changed. Images are decoded
 * through the injected BitmapDecoder via loadImage.
 */
package com.daldanex.app.presentation.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.beta.R;
import com.daldanex.widget.CameraWidget;
import com.daldanex.widget.CameraWidgetViewModel;
import com.daldanex.model.Image;

public final class CameraWidgetViewHolder extends AbstractWidgetViewHolder<CameraWidget.CameraWidgetView, CameraWidgetViewModel> implements
        CameraWidget.CameraWidgetView {

    @BindView(R.id.widget_camera_title_text) TextView titleTextView;
    @BindView(R.id.widget_camera_image) ImageView imageView;

    private final BitmapDecoder imageLoader;

    public CameraWidgetViewHolder(final CameraWidget view, final BitmapDecoder imageLoader, final WidgetContext context) {
        super(view, context);

        this.imageLoader = imageLoader;
    }

    @Override public void showCamera(final CameraWidgetViewModel viewModel) { render(viewModel); }

    @Override protected int getLayoutId(final CameraWidgetViewModel viewModel) { return R.layout.widget_camera; }

    @Override
    protected void onContentUpdated(final ViewGroup container, final CameraWidgetViewModel viewModel) {
        if (hasChanged(CameraWidgetViewModel::label)) {
            // A null label hides the title instead of showing empty text.
            if (viewModel.label() != null) {
                titleTextView.setText(resolveText(viewModel.label()));
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
        }

        // Rotation is baked into the decoded bitmap, so a change to either field needs a reload.
        if (hasChanged(CameraWidgetViewModel::snapshot) || hasChanged(CameraWidgetViewModel::rotation)) {
            if (viewModel.snapshot() != null) {
                final Image imageModel = viewModel.snapshot();
                final int rotation = viewModel.rotation();

                // post runs the load later on the view's message queue, after the current update
                // has finished.
                imageView.post(() -> loadImage(imageModel, imageView, imageLoader, bitmap -> rotateBitmap(bitmap, rotation)));
            } else {
                imageView.setImageDrawable(null);
                // INVISIBLE rather than GONE keeps the image area's size in the layout.
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        if (hasChanged(CameraWidgetViewModel::scaling)) {
            switch (viewModel.scaling()) {
                case CROP:
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case FIT:
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                // Any other scaling value leaves the current scale type unchanged.
                default:
                    // ignore
            }
        }
    }

    /**
     * Draws the whole bitmap through a rotation matrix with filtering on; a 90-degree rotation
     * turns a 640x480 bitmap into 480x640.
     */
    private Bitmap rotateBitmap(final Bitmap bitmap, final int rotation) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
