/*
 * Starts a Baidu LocationClient and forwards each fix to a Handler as a MSG_CODE_RECEIVE_LOCATION
 * message. The joined address text goes in obj, and latitude and longitude go as doubles in the
 * data Bundle. Nothing happens until initLocation is called. After that, the listener updates the
 * latitude, longitude and address fields before sending each message.
 */
package com.fenvolio.mld.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenvolio.mld.app.MYSJApplication;

public class BDLocationManager {// 百度定位
    public static final int MSG_CODE_RECEIVE_LOCATION = 301;// 收到位置

    private LocationClient mLocationClient = null;

    private double latitude = 0;

    private double longitude = 0;

    private String address;

    /**
     * The handler gets every fix on its own looper thread and must be non-null before the first
     * fix arrives.
     */
    public BDLocationManager(Handler handler) {
        this.handler = handler;
    }

    private Handler handler;

    private BDLocationListener mMyLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null)
                return;

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Joins the non-empty parts with commas. For example, province P, city C, no district
            // or street and address A give "P,C,A". Without an address string a trailing comma
            // remains, as in "P,C,".
            StringBuilder currentPosition = new StringBuilder();
            if (StringUtils.isNotEmpty(location.getProvince())) {
                currentPosition.append(location.getProvince() + ",");
            }
            if (StringUtils.isNotEmpty(location.getCity())) {
                currentPosition.append(location.getCity() + ",");
            }
            if (StringUtils.isNotEmpty(location.getDistrict())) {
                currentPosition.append(location.getDistrict() + ",");
            }
            if (StringUtils.isNotEmpty(location.getStreet())) {
                currentPosition.append(location.getStreet() + ",");
            }
            if (StringUtils.isNotEmpty(location.getAddrStr())) {
                currentPosition.append(location.getAddrStr());
            }
            address = currentPosition.toString();
            Message msg = handler.obtainMessage();
            msg.what = MSG_CODE_RECEIVE_LOCATION;
            msg.obj = address;
            Bundle data = new Bundle();
            data.putDouble("latitude", latitude);
            data.putDouble("longitude", longitude);
            msg.setData(data);
            handler.sendMessage(msg);


        }

    };

    /**
     * Each call builds a new client on the application context, registers the listener and starts
     * it. Coordinates stay 0 until the first fix.
     */
    public void initLocation() throws Exception {

        mLocationClient = new LocationClient(MYSJApplication.getInstance().getContext());

        mLocationClient.registerLocationListener(mMyLocationListener);

        LocationClientOption option = new LocationClientOption();

        /**
         * 可选，设置定位模式，默认高精度
         * LocationMode.Hight_Accuracy：高精度；
         * LocationMode. Battery_Saving：低功耗；
         * LocationMode. Device_Sensors：仅使用设备；
         */
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        option.setIsNeedAddress(true);

        option.setAddrType("all");//返回的定位结果包含地址信息

        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02

        option.setProdName("MB");//设置产品线名称

        // Privacy consent is set before the options are applied and the client is started.
        LocationClient.setAgreePrivacy(true);

        mLocationClient.setLocOption(option);

        mLocationClient.start();
    }
}
