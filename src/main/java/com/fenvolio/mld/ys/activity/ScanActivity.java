/*
 * When face capture delivers a Base64 image, stores it in the static Constant.imgdata, opens
 * ScanSkinActivity and finishes, so Back does not return here.
 */
package com.fenvolio.mld.ys.activity;

import android.content.Intent;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

/**
 * 扫脸：用人脸采集拍下脸部图片，存入Constant.imgdata后打开肤质报告
 */
public class ScanActivity extends FaceLivenessActivity {

    @Override
    protected void onFaceCaptured(String imageBase64) {
        // Stored before the start call so that the next screen can read it.
        Constant.imgdata = imageBase64;
        startActivity(new Intent(this, ScanSkinActivity.class));
        finish();
    }
}
