/*
 * Stand-in for the Baidu map SDK's Overlay: a marker on the map, a picture pinned at a position
 * (markers are the only overlays the app adds).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Overlay {

    final BitmapDescriptor icon;
    final LatLng position;

    Overlay(BitmapDescriptor icon, LatLng position) {
        this.icon = icon;
        this.position = position;
    }
}
