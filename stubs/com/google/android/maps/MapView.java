/*
 * Stand-in for the Google Maps add-on's MapView and its map service, which can't be had here: it
 * draws a plain map background and then each of its overlays, placed by a flat projection around
 * its centre.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    int zoom = 1;
    GeoPoint center = new GeoPoint(0, 0);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSatellite(boolean on) {
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void displayZoomControls(boolean takeFocus) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection() {
            public Point toPixels(GeoPoint in, Point out) {
                // 256 pixels show the whole world at zoom 0, twice as many at each further level
                double pixelsPerMicroDegree = 256.0 * Math.pow(2, zoom) / 360e6;
                out.x = getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerMicroDegree);
                out.y = getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerMicroDegree);
                return out;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(226, 236, 210));
        for (Overlay overlay : overlays) {
            // Overlays get only the shadow-false pass here, unlike the real MapView, which first
            // calls each overlay with shadow true.
            overlay.draw(canvas, this, false, getDrawingTime());
        }
    }
}
