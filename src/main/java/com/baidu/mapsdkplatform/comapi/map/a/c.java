/*
 * Draws one animated track on a map view and passes the engine's animation progress and position
 * messages to a TraceAnimationListener. Each constructor takes either a surface view or a texture
 * view, adds the layer object a to it and records which kind it got in c_3. a() then creates the
 * overlay listener f and registers the inner handler for message ids 65302 and 65303.
 * a(TraceOptions) hands the overlay to a background task, and c(TraceOverlay) turns its points,
 * style, animation and icon into an af item passed to a. c() undoes the registration and the view
 * attachment, and marks the controller as released, which d() reports.
 */
package com.baidu.mapsdkplatform.comapi.map.a;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.af;
import com.baidu.platform.comapi.map.ao;
import com.baidu.platform.comapi.map.aq;
import com.baidu.platform.comapi.util.j;
import com.baidu.platform.comapi.util.k;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 鹰眼轨迹管理类
 */
public class c {

    /**
     * Base map taken from whichever view was passed in; it stays null when the constructor
     * received null.
     */
    com.baidu.mapsdkplatform.comapi.map.d b;
    /**
     * Layer that every drawing call goes through; it stays null after a null view, which is why
     * later methods check it first.
     */
    com.baidu.mapsdkplatform.comapi.map.a.a a;
    private MapSurfaceView g;
    private MapTextureView h;
    /**
     * Records the view kind: 1 for the surface view and 2 for the texture view, so c() removes a
     * from the view it was added to.
     */
    private int c_3 = 1;
    /**
     * 轨迹动画监听
     */
    private TraceAnimationListener d;
    private b f;
    private a e = new a();
    /**
     * Set only by c(); volatile so d() sees the change from another thread.
     */
    private volatile boolean i = false;

    /**
     * Static bridge that lets code outside this class reach the private a(TraceOverlay).
     */
    static boolean access$3900(c controller, TraceOverlay overlay) {
        return controller.a(overlay);
    }

    /**
     * A null view returns at once, leaving a, b and g null.
     */
    public c(MapSurfaceView mapSurfaceView) {
        if (mapSurfaceView == null) {
            return;
        }
        a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.g = mapSurfaceView;
        b = this.g.getBaseMap();
        this.g.addOverlay(a);
        a.SetOverlayShow(true);
        c_3 = 1;

    }

    public c(MapTextureView mapTextureView){
        if (mapTextureView == null) {
            return;
        }
        a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.h = mapTextureView;
        b = this.h.getBaseMap();
        this.h.addOverlay(a);
        a.SetOverlayShow(true);
        c_3 = 2;
    }

    /**
     * Must run before a(TraceOptions), because that method copies f into the overlay's mListener
     * and f is null until this line.
     */
    public void a() {
        f = new d(this);
        MessageProxy.registerMessageHandler(65302, e);
        MessageProxy.registerMessageHandler(65303,
                e);
    }

    public TraceOverlay a(TraceOptions options) {
        if (options == null) {
            return null;
        }
        TraceOverlay ret = options.getOverlay();
        ret.mListener = f;
        // The overlay is returned at once while task e runs on the k.b() executor.
        k.b()
                .execute(new e(this, ret));
        return ret;
    }

    // 覆盖物与图层均存在时销毁，始终返回false
    private boolean a(TraceOverlay before) {
        if (before == null || a == null) {
            return false;
        }
        this.c();
        return false;
    }

    public void b() {
        if (a == null) {
            return;
        }
        // Clears a's content before calling a.a().
        a.clear();

        a.a();
    }


    final void b(TraceOverlay trace) {
        if (trace == null) {
            return;
        }
        if (a == null) {
            return;
        }
        // Clears the layer first, then hands the trace to task f on the k.b() executor.
        a.clear();
        k.b()
                .execute(new f(this, trace));
    }

    /**
     * 绘制TraceItem到地图底图层
     */
    final void c(TraceOverlay item) {
        if (a == null) {
            return;
        }

        if (null == item) {
            return;
        }

        //动画属性
        boolean isDynamicTrace = item.isAnimate();
        // The same animation settings go to layer a here and onto traceItem further down.
        a.a(isDynamicTrace, item.getAnimationTime(), item.getAnimationDuration(),
                item.getAnimationType());
        // 设置随轨迹转弯属性
        a.a(item.isRotateWhenTrack());

        //将overlayItem 转为TraceItem
        af traceItem = new af(
                new ao().a(-15794282)
                        .b(14));

        //设定点集合
        List<GeoPoint> geoPoints = d(item);
        traceItem.a(geoPoints);

        // Pattern -1 goes to aq.d together with the overlay's own color and width.
        int pattern = -1;
        traceItem.a(
                new aq()
                        .d(pattern)
                        .a(item.getColor())
                        .b(item.getWidth()));
        traceItem.c = item.isTrackMove();
        traceItem.d = item.isPointMove();

        //动画属性需要增加到图层数据中
        traceItem.a(isDynamicTrace, item.getAnimationTime(), item.getAnimationType());
        //加载图片数据
        Bundle bitmapArgs;
        // The icon is optional; when it is present its pixels are packed into a bundle and set on
        // a before the item is added.
        if(item.getIcon()!=null){
            Bitmap bitmap = item.getIcon().getBitmap();
            bitmapArgs = a(bitmap);
            a.setParam(bitmapArgs);
        }
        a.a(traceItem);
    }

    /**
     * Converts each LatLng with ll2mc in input order; a null trace or null point list gives null,
     * and an empty list gives an empty list.
     */
    private List<GeoPoint> d(TraceOverlay trace) {
        if (trace == null) {
            return null;
        }

        List<LatLng> points = trace.getPoints();
        if (points == null) {
            return null;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<GeoPoint> ret = new ArrayList<>();
        for (LatLng p : points) {
            ret.add(CoordUtil.ll2mc(p));
            builder.include(p);
        }

        return ret;
    }

    public void c() {
        MessageProxy.unRegisterMessageHandler(65302,
                e);

        MessageProxy.unRegisterMessageHandler(65303,
                e);
        if(c_3 == 1){
            if(this.g != null){
                this.g.removeOverlay(a);
            }
        } else if(c_3 == 2){
            if(this.h != null){
                this.h.removeOverlay(a);
            }
        }
        // Dropping the listener stops the handler from forwarding any later engine messages.
        if (d != null) {
            d = null;
        }
        i = true;
    }

    public boolean d(){
        return i;
    }

    /**
     * 设置SDK轨迹动画层绘制监听器
     */
    public void a(TraceAnimationListener animationListener) {
        this.d = animationListener;
    }



    //解析msg
    private class a extends j {

        a() {
            super(Looper.getMainLooper());
        }

        @Override
        public void a(final Message msg) {
            // Progress: arg1 in 1..1000 is divided by 10 with integer division, so 500 gives 50,
            // 1000 gives 100 and 5 gives 0. arg2 equal to 1 also reports the finish, so one
            // message can trigger both calls.
            if (msg.what == 65302) {
                if (msg.arg1 > 0 && msg.arg1 <= 1000) {
                    if (c.this.d != null) {
                        c.this.d.onTraceAnimationUpdate(msg.arg1 / 10);
                    }
                }
                if(msg.arg2 == 1){
                    if(c.this.d!=null){
                        c.this.d.onTraceAnimationFinish();
                    }
                }
            } else if (msg.what == 65303) {
                if (c.this.d != null) {
                    // arg2 / 100 is the first GeoPoint coordinate and arg1 / 100 the second; for
                    // example arg1 1234567 becomes 12345.67, then mc2ll turns the point into a
                    // LatLng.
                    GeoPoint geoPoint = new GeoPoint(msg.arg2 / 100.0f,
                            msg.arg1 / 100.0f);
                    LatLng latlng = CoordUtil.mc2ll(geoPoint);
                    c.this.d.onTraceUpdatePosition(latlng);
                }
            }
        }
    }

    //将bitmap 转换为bundle
    private Bundle a(Bitmap bitmap) {
        if(bitmap==null){
            return null;
        }
        Bundle args = new Bundle();

        // Four bytes per pixel, so a 20 by 10 bitmap needs 800 bytes; copyPixelsToBuffer fills buf
        // and array() returns its backing bytes.
        int bytes = bitmap.getHeight() * bitmap.getWidth() * 4;
        ByteBuffer buf = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buf);
        byte[] byteArray = buf.array();

        args.putInt("image_width",bitmap.getWidth());
        args.putInt("image_height",bitmap.getHeight());
        args.putByteArray("image_data",byteArray);

        MessageDigest md5 = null;

        try {
            // If MD5 is unavailable the trace is printed and the bundle is returned without
            // image_hashcode.
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (md5 != null) {
            md5.update(byteArray, 0, byteArray.length);
            byte[] values = md5.digest();

            StringBuilder hexValue = new StringBuilder("");
            for (byte aValue : (values)) {
                // Each byte is masked to 0..255 and values below 16 get a leading zero, so 0x0a
                // becomes "0a"; a 16-byte digest gives 32 hex characters.
                int val = ((int) aValue) & 0xff;

                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toString(val, 16));   }

            args.putString("image_hashcode",hexValue.toString());
        }

        return args;
    }

}
