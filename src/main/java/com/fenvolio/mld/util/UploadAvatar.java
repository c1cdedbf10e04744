/*
 * Lets the user take or pick a photo, crops it through CropHelper, and sends the result to a web
 * page as Base64 PNG. showSelectPhotoDialog starts the flow, and the host forwards its activity
 * results to handleResult. CropHelper calls back onPhotoCropped, and uploadPhoto passes the image
 * to the page as a javascript: URL on the MyWebViewLayout. One CropParams instance is shared by
 * these steps and by clearCache.
 */
package com.fenvolio.mld.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.app.Powers;
import com.fenvolio.mld.crop.CropHandler;
import com.fenvolio.mld.crop.CropHelper;
import com.fenvolio.mld.crop.CropParams;
import com.fenvolio.mld.view.MyWebViewLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 上传相册
 */
public class UploadAvatar implements CropHandler {

    CropParams mCropParams = new CropParams();
    Activity mActivity = null;
    Fragment mFragment = null;

    MyWebViewLayout mLayout = null;

    /**
     * The fragment may be null, and the second constructor leaves it null; it is passed to
     * CropHelper with each call.
     */
    public UploadAvatar(Activity activity, Fragment fragment, MyWebViewLayout layout) {
        mActivity = activity;
        mFragment = fragment;
        mLayout = layout;
    }

    public UploadAvatar(Activity activity, MyWebViewLayout layout) {
        mActivity = activity;
        mLayout = layout;
    }

    public void showSelectPhotoDialog() {
        // 无网络时提示并返回
        // Without a network, the choice dialog is never shown.
        if (!NetUtils.getInstance().checkNetWork()) {
            MyToast.getInstance().showText("没有网络连接", Toast.LENGTH_SHORT);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(mActivity.getResources().getStringArray(R.array.get_photo_type), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Choice 0 is the camera and 1 the gallery, in the order of the get_photo_type
                // array. A missing permission only triggers a request, so the user has to choose
                // again after granting.
                switch (i) {
                    case 0: //相机拍照
                        //判断相机权限
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            Powers.CameraPower(mActivity);
                        } else {
                            CropHelper.cropPhotoFromCamera(UploadAvatar.this, mFragment);
                        }
                        break;
                    case 1: //图库选择
                        //判断存储权限
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            Powers.StoragePower(mActivity);
                        } else {
                            CropHelper.cropPhotoFromGallery(UploadAvatar.this, mFragment);
                        }
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * The host must forward its activity results here for the camera, gallery and crop steps to
     * reach onPhotoCropped.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        CropHelper.handleResult(this, mFragment, requestCode, resultCode, data);
    }

    /**
     * @param bitmap 裁剪后的图片
     */
    public void uploadPhoto(Bitmap bitmap) {
        try {
            //转为Base64后回传给网页
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect. The stream is in memory, so
            // close does nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            // Base64.DEFAULT inserts line breaks. The text is trimmed and passed through
            // Util.replaceBlank before it goes inside a single-quoted JavaScript argument, and the
            // Base64 alphabet has no quote to break it.
            String profileImage = Base64.encodeToString(bytes, Base64.DEFAULT).trim();
            if (mLayout != null) {
                // The page receives CallBack(1, data). Without a layout, the image is encoded and
                // then dropped.
                mLayout.loadUrl("javascript:$.Raw.CallBack(" + 1 + ",'" + Util.replaceBlank(profileImage) + "')");
            }
            // The bitmap cannot be drawn after this, so callers must not keep using it.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes the cached crop file at the shared CropParams uri.
     */
    public void clearCache() {
        if (getCropParams() != null) {
            CropHelper.clearCachedCropFile(getCropParams().uri);
        }
    }

    /**
     * A null bitmap skips the upload; the path is only logged.
     */
    @Override
    public void onPhotoCropped(Bitmap bitmap, String path) {
        if (bitmap != null) {
            uploadPhoto(bitmap);
        }
        if (path != null) {//图片路径
            Log.d("onPhotoCropped", path);
        }

    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

}
