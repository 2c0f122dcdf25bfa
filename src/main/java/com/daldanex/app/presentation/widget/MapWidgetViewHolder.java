/*
 * Shows a map widget by placing a MapView in the widget container and driving its lifecycle by
 * hand: create, start and resume on inflation, then pause, stop and destroy on removal. Each
 * content update waits for the GoogleMap asynchronously. It then clears the map, sets map type and
 * traffic only where they differ, moves the camera and draws one round marker per location. The
 * camera fits all locations, each widened to a box about 200 m out from it, or uses the model's
 * position and zoom when there are none. Marker paint and icon bounds are built on first use and
 * reused for later markers.
 */
package com.daldanex.app.presentation.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindDimen;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.daldanex.app.providers.LatLngMapper;
import com.daldanex.app.providers.MapTypeMapper;
import com.daldanex.beta.R;
import com.daldanex.model.GeoLocation;
import com.daldanex.model.Icon;
import com.daldanex.widget.MapWidget;
import com.daldanex.widget.MapWidgetViewModel;
import com.daldanex.widget.WidgetModel2;

/**
 * Holder for map widgets.
 */
public final class MapWidgetViewHolder extends AbstractWidgetViewHolder implements MapWidget.MapWidgetView {

    /**
     * markerSize and markerPadding are pixel sizes that MapWidgetViewHolder_ViewBinding fills from
     * dimension resources. createMarkerIcon sizes every marker bitmap from them.
     */
    @BindDimen(R.dimen.map_marker_size)
    int markerSize;
    @BindDimen(R.dimen.map_marker_padding)
    int markerPadding;

    /**
     * Resolved once in the constructor and used as the fill colour of every marker circle.
     */
    private final int accentColor;

    /**
     * Null until onContentInflated runs. onContentUpdated and onContentRemoved both dereference
     * it, so inflation must come first.
     */
    private MapView mapView;
    /**
     * Built on the first marker; the colour passed on that first call stays in the paint for all
     * later markers.
     */
    private Paint markerPaint;
    private Rect markerBounds;
    private final MapTypeMapper mapTypeMapper;
    private final LatLngMapper latLngMapper;

    /**
     * Constructor.
     *
     * @param view          The map widget
     * @param mapTypeMapper A strategy for mapping map types
     * @param latLngMapper  A strategy for mapping map coordinates
     * @param ctx           The widget context
     */
    public MapWidgetViewHolder(MapWidget view, MapTypeMapper mapTypeMapper, LatLngMapper latLngMapper, WidgetContext ctx) {
        super(view, ctx);
        accentColor = resolveAttrColor(R.attr.colorAccent);
        this.mapTypeMapper = mapTypeMapper;
        this.latLngMapper = latLngMapper;
    }

    @Override
    public void render(MapWidgetViewModel viewModel) {
        super.render(viewModel);
    }

    @Override
    protected void onContentUpdated(ViewGroup container, WidgetModel2 model) {
        // Registers a fresh callback on every update, so each update is applied once the map is
        // ready, using the model it was given.
        registerMapCallback(container, (MapWidgetViewModel) model);
    }

    @Override
    protected void onContentInflated(ViewGroup container, WidgetModel2 model) {
        createMapView(container, (MapWidgetViewModel) model);
    }

    @Override
    protected void onContentRemoved(ViewGroup container) {
        // Ends the lifecycle in the reverse order of the create, start and resume calls in
        // createMapView.
        mapView.onPause();
        mapView.onStop();
        mapView.onDestroy();
    }

    @Override
    protected int getLayoutId(WidgetModel2 model) {
        return getLayoutId((MapWidgetViewModel) model);
    }

    @Override
    protected boolean shouldRescale(ViewGroup oldContainer) {
        return false;
    }

    protected int getLayoutId(MapWidgetViewModel model) {
        return R.layout.widget_map;
    }

    protected void createMapView(ViewGroup container, MapWidgetViewModel model) {
        mapView = createMap(model.getPosition(), model.getZoom());
        // -1 is MATCH_PARENT for both width and height, so the map fills the container.
        var params = new ViewGroup.LayoutParams(-1, -1);
        container.addView(mapView, params);
        // Bundle.EMPTY means no earlier map state is restored. The create, start, resume sequence
        // must run in this order before the MapView can show a map.
        mapView.onCreate(Bundle.EMPTY);
        mapView.onStart();
        mapView.onResume();
    }

    protected void registerMapCallback(ViewGroup container, MapWidgetViewModel model) {
        // The lambda captures this update's model, so a callback that fires later still applies
        // the model it was registered with.
        mapView.getMapAsync(googleMap -> applyMapState(googleMap, model));
    }

    private MapView createMap(GeoLocation point, int zoom) {
        // Sets the start camera from the model's position, with the int zoom widened to a float.
        // applyMapState later moves the camera again.
        var position = CameraPosition.builder()
                .target(latLngMapper.toLatLng(point))
                .zoom(zoom)
                .build();

        var options = new GoogleMapOptions()
                .camera(position);

        return new MapView(context, options);
    }

    private void applyMapState(GoogleMap googleMap, MapWidgetViewModel model) {
        // Removes the markers from the previous pass, so repeated updates do not pile up duplicate
        // markers.
        googleMap.clear();

        // apply map type
        int colorType = mapTypeMapper.toColorMapType(model.getType());
        // Changes the map type only when it differs from the current one.
        if (googleMap.getMapType() != colorType)
            googleMap.setMapType(colorType);

        // apply traffic
        if (googleMap.isTrafficEnabled() != model.isTraffic())
            googleMap.setTrafficEnabled(model.isTraffic());

        // set camera
        googleMap.moveCamera(buildCameraUpdate(model));

        // draw markers
        for (var marker : model.getLocations()) {
            // The title comes from the marker's scale text. The 0.5/0.5 anchor puts the centre of
            // the round icon on the coordinate.
            var options = new MarkerOptions();
            options.title(resolveText(marker.getScale()));
            options.position(latLngMapper.toLatLng(marker.getCoordinates()));
            options.icon(createMarkerIcon(accentColor, marker.getIcon()));
            options.anchor(0.5F, 0.5F);
            googleMap.addMarker(options);
        }
    }

    private CameraUpdate buildCameraUpdate(MapWidgetViewModel model) {
        var markers = model.getLocations();
        if (!markers.isEmpty()) {
            // resolve map size
            int width = Math.max(mapView.getWidth(), 100);
            int height = Math.max(mapView.getHeight(), 100);
            int size = Math.min(width, height);
            int padding = (int) (size * 0.1); // paddings, 10% of smallest side

            // include an area around every marker
            BoundsBuilder boundsBuilder = new BoundsBuilder();
            for (var marker : markers) {
                var latLng = latLngMapper.toLatLng(marker.getCoordinates());
                // A radius of 200 m around each location keeps a single marker, or close markers,
                // from being zoomed in to a point.
                boundsBuilder = boundsBuilder.includeRadius(latLng, 200.0);
            }

            return CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, height, padding);
        }

        // With no locations there is nothing to fit, so the camera goes to the model's position
        // and zoom.
        return CameraUpdateFactory.newLatLngZoom(latLngMapper.toLatLng(model.getPosition()), model.getZoom());
    }

    private BitmapDescriptor createMarkerIcon(int color, Icon icon) {
        if (markerPaint == null) {
            markerPaint = new Paint();
            markerPaint.setAntiAlias(true);
            markerPaint.setColor(color);
        }

        if (markerBounds == null) {
            // icon bounds, keeping borders
            markerBounds = new Rect(markerPadding, markerPadding,
                    markerSize - markerPadding,
                    markerSize - markerPadding);
        }

        // A new bitmap is made for every marker; only the paint and the bounds are shared.
        var bitmap = Bitmap.createBitmap(markerSize, markerSize, Bitmap.Config.ARGB_8888);
        var canvas = new Canvas(bitmap);

        // draw marker
        canvas.drawCircle(markerSize / 2, markerSize / 2, markerSize / 2, markerPaint);

        // draw icon
        var drawable = loadTintedDrawable(resolveColor(icon), Color.WHITE);
        drawable.setBounds(markerBounds);
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Builds LatLngBounds that cover a square area around each included point rather than just the
     * points themselves.
     */
    private static class BoundsBuilder {
        LatLngBounds.Builder builder;

        BoundsBuilder() {
            builder = new LatLngBounds.Builder();
        }

        /**
         * Adds the centre plus two points at sqrt(2)*radius metres on bearings 45 and 225. These
         * are the north-east and south-west corners of a square reaching about radius metres in
         * each direction. For radius 200 the diagonal is about 282.8 m. A radius of 0 or less adds
         * only the centre.
         */
        public BoundsBuilder includeRadius(LatLng center, double radius) {
            builder.include(center);

            if (radius > 0) {
                builder.include(SphericalUtil.computeOffset(center,
                        Math.sqrt(2) * radius, 45));
                builder.include(SphericalUtil.computeOffset(center,
                        Math.sqrt(2) * radius, 225));
            }

            return this;
        }

        /**
         * Called only after at least one location has been included, because the markers list was
         * checked as non-empty.
         */
        public LatLngBounds build() {
            return builder.build();
        }
    }
}
