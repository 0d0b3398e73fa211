/*
 * Stand-in for the Google Maps add-on's Projection, which no registry serves: turns a point into
 * the screen pixels of its MapView.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint in, Point out);
}
