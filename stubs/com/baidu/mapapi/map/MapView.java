/*
 * Stand-in for the Baidu map SDK's MapView (the map renderer is not rebuilt): a plain view with no
 * map tiles that draws each marker's picture at its position around the map status's centre, on a
 * flat projection scaled by the zoom level.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private boolean paused;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    /** A paused map draws nothing until it is resumed. */
    public void onPause() {
        paused = true;
    }

    /** Drops the overlays. */
    public void onDestroy() {
        map.overlays.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MapStatus status = map.getMapStatus();
        if (paused || status.target == null) {
            return;
        }
        // 256 px span the whole world at zoom 0, doubling at each level.
        double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        for (Overlay overlay : map.overlays) {
            Bitmap icon = overlay.icon.bitmap;
            float x = (float) (getWidth() / 2 + (overlay.position.longitude - status.target.longitude) * pixelsPerDegree);
            float y = (float) (getHeight() / 2 - (overlay.position.latitude - status.target.latitude) * pixelsPerDegree);
            // The picture's bottom centre points at the position.
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
        }
    }
}
