/*
 * Shows one place on a map and hands navigation off to an installed map app. The place's
 * coordinates, name, address and zoom arrive as string intent extras in findViews. fetchData
 * parses them, drops a marker at the point and centers the map there. The pin button opens a
 * bottom sheet whose buttons match the installed navigation apps; each button builds that app's
 * route URI from the raw extras and starts it. The MapView's lifecycle is forwarded from the
 * activity's onResume, onPause and onDestroy.
 */
package com.fenvolio.mld.ys.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvolio.mld.R;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.util.ToastUtils;

import java.util.List;

@SuppressLint("NewApi")
public class NavMapActivity extends BaseysAbstractActivity implements
        View.OnClickListener {
    private Dialog dialog;
    public HeaderysTitleLayout titleLayout;
    public Button dltake1;
    public Button dltake2;
    public Button dltake3;
    public Button dltake4;
    //地图控件
    private MapView mMapView;
    private BaiduMap map;
    // 地址
    public String lat, lng, name, address,scale;
    private LatLng point;
    private ImageView butimg;
    private TextView mapname, mapaddress;

    public String baiduid = "com.baidu.BaiduMap";
    public String autonaviid = "com.autonavi.minimap";
    public String tencentid = "com.tencent.map";
    double x, y;
    float setscale;

    @Override
    protected void setLayoutView() {
        // Privacy consent and SDK initialization run before setContentView, because the layout
        // inflated there contains the MapView. Coordinates handed to the map are treated as
        // BD09LL.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        //初始化地图
        SDKInitializer.initialize(getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);
        LocationClient.setAgreePrivacy(true);
		setContentView(R.layout.nav_map);
    }

    @Override
    protected void findViews() {
        // All extras are kept as strings and any missing one stays null. lat, lng and name are
        // reused unparsed in the navigation URIs.
        lat = getIntent().getStringExtra("getlat");
        lng = getIntent().getStringExtra("getlng");
        name = getIntent().getStringExtra("getname");
        address = getIntent().getStringExtra("getaddress");
        scale = getIntent().getStringExtra("getscale");

        titleLayout = findViewById(R.id.title_bar_map);
        mMapView = findViewById(R.id.bmapView);
        butimg = findViewById(R.id.map_img_but);
        mapname = findViewById(R.id.map_name);
        mapaddress = findViewById(R.id.map_address);
        // 地图初始化
        map = mMapView.getMap();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("位置信息");
        titleLayout.setTitleGravity(Gravity.CENTER);

    }

    @Override
    protected void setListener() {
        titleLayout.setHeaderOnClickListener(this);
        butimg.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        mapname.setText(name);
        mapaddress.setText(address);

        // Only lat is checked; lng is parsed whenever lat is non-empty. x holds latitude and y
        // holds longitude, matching LatLng's argument order. If lat is empty, point stays null.
        if (StringUtils.isNotEmpty(lat)) {
            x = StringUtils.convertString2Double(lat);
            y = StringUtils.convertString2Double(lng);
            point = new LatLng(x , y );
        }
        // If scale is empty, setscale keeps its field default 0f and the map is zoomed to that.
        // Otherwise convertToFloat parses it, with 11 passed as the second argument.
        if (StringUtils.isNotEmpty(scale)) {
            setscale = StringUtils.convertToFloat(scale, 11);
        }
        //绘制图标和移动地图
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.mapicon);
        // The marker and the camera target both use point, so the pin sits at the center of the
        // view.
        OverlayOptions op = new MarkerOptions().icon(bitmap)
                .position(point);
        map.addOverlay(op);

        MapStatusUpdate m = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(point).zoom(setscale)
                        .build());
        map.setMapStatus(m);
    }


    /**
     * Builds a new Dialog on every call and rebinds dltake1 to dltake4 to its buttons, so those
     * fields refer to the sheet shown most recently.
     */
    public void MapChooseShow() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_map, null);
        dltake1 = v.findViewById(R.id.take1);
        dltake2 = v.findViewById(R.id.take2);
        dltake3 = v.findViewById(R.id.take3);
        dltake4 = v.findViewById(R.id.take4);
        dltake1.setOnClickListener(this);
        dltake2.setOnClickListener(this);
        dltake3.setOnClickListener(this);
        dltake4.setOnClickListener(this);



        // Each app button is shown only if its package is installed: take1 for autonaviid, take2
        // for baiduid, take3 for tencentid. Example: with only autonaviid installed, take1 shows
        // while take2 and take3 are gone.
        if (!isInstalled(autonaviid)) {
            dltake1.setVisibility(View.GONE);
        } else {
            dltake1.setVisibility(View.VISIBLE);
        }

        if (!isInstalled(baiduid)) {
            dltake2.setVisibility(View.GONE);
        } else {
            dltake2.setVisibility(View.VISIBLE);
        }
        if (!isInstalled(tencentid)) {
            dltake3.setVisibility(View.GONE);
        } else {
            dltake3.setVisibility(View.VISIBLE);
        }
        // If none of the three is installed, all three buttons are shown again. A tap then reaches
        // the matching goTo method and its install toast, so the sheet is never empty.
        if (!isInstalled(tencentid) && !isInstalled(baiduid)
                && !isInstalled(autonaviid)) {
            dltake1.setVisibility(View.VISIBLE);
            dltake2.setVisibility(View.VISIBLE);
            dltake3.setVisibility(View.VISIBLE);
        }
        // 将布局设置给Dialog
        dialog.setContentView(v);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // Without a window the dialog is neither positioned nor shown.
        if (dialogWindow == null) {
            return;
        }
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 将属性设置给窗体
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();// 显示对话框
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The dialog's buttons route here as well. Each take branch dismisses the dialog after
        // starting navigation, and take4 only dismisses.
        switch (v.getId()) {
            case R.id.left_image_one_nclick:
                finish();
                break;
            // 地图选择
            case R.id.map_img_but:
                MapChooseShow();
                break;

            case R.id.take1:

                goToGaodeMap();
                dialog.dismiss();
                break;
            case R.id.take2:
                goToBaiduMap();
                dialog.dismiss();
                break;
            case R.id.take3:

                goToTencentMap();
                dialog.dismiss();
                break;
            case R.id.take4:

                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    // 判断是否安装某个应用
    private boolean isInstalled(String packageName) {
        // 需要导入包名，必须为完整的名字
        PackageManager pm = getPackageManager();
        // Scans the full installed-package list with exact, case-sensitive name matching.
        // MapChooseShow calls this up to six times per opening, and each call is a fresh scan.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 跳转到高德地图
    private void goToGaodeMap() {
        // 若未安装此APP,则提示安装
        if (!isInstalled(autonaviid)) {
            ToastUtils.showToastCenterShort(NavMapActivity.this, "请先安装高德地图客户端");
            return;
        }
        // Each goTo method repeats the install check, so tapping a button for a missing app shows
        // a toast and starts nothing. The destination fields come from the extras as received, and
        // dev and t are fixed at 0.
        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon="
                + lng + "&dname=" + name + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory("android.intent.category.DEFAULT");
        startActivity(intent);
    }

    // 跳转到腾讯地图
    private void goToTencentMap() {
        if (!isInstalled(tencentid)) {
            ToastUtils.showToastCenterShort(NavMapActivity.this, "请先安装腾讯地图客户端");
            return;
        }
        // Builds a drive route-plan URI with tocoord as "lat,lng". Example: lat 39.9 and lng 116.4
        // give tocoord=39.9,116.4.
        StringBuffer stringBuffer = new StringBuffer().append("qqmap://map/routeplan?type=drive").append("&tocoord=").append(lat)
                .append(",").append(lng).append("&to=" + name);
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString())));
    }

    // 跳转到百度地图
    private void goToBaiduMap() {
        if (!isInstalled(baiduid)) {
            ToastUtils.showToastCenterShort(NavMapActivity.this, "请先安装百度地图客户端");
            return;
        }
        // The destination is given as latlng:lat,lng plus a name, the mode is driving, and src
        // carries this app's package name.
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                + lat + "," + lng + "|name:" + name + "&mode=driving&src="
                + getPackageName()));
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }
}
