/*
 * Explains and requests Android runtime permissions from an activity. Each public method checks
 * one permission and, only if it is not granted, shows a dialog built by showMsgDialog with the
 * given message and a title chosen by a type code from 1 to 5. Confirming requests the matching
 * permissions with the type as request code, so results reach the activity's
 * onRequestPermissionsResult under codes 1 to 5. Cancelling only closes the dialog.
 */
package com.fenvolio.mld.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Powers {
    /**
     * 语音授权
     */
    public static void AudioPower(Activity activity) {
        // Nothing is shown when the permission is already granted, so this can be called before
        // each use of the feature.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            String als = "\u7f8e\u52a9\u624b\u5efa\u8bae\u60a8\u6253\u5f00\u8bed\u97f3\u6743\u9650\uff0c\u4fbf\u4e8e\u60a8\u6b63\u5e38\u4f7f\u7528\u6b64\u9879\u529f\u80fd\u54e6\uff01";
            // type selects both the dialog title and, on confirm, which permissions are requested,
            // with request code equal to type.
            int type = 1;
            showMsgDialog(activity, type, als);
        }
    }

    /**
     * 摄像头授权
     */
    public static void CameraPower(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            String als = "便于您正常使用该功能上传您的照片、图片、及用于更换头像,取消无法正常使用该功能哦！";
            // Type 2 requests CAMERA together with READ_EXTERNAL_STORAGE under code 2, though only
            // CAMERA is checked above.
            int type = 2;
            showMsgDialog(activity, type, als);
        }
    }

    /**
     * 文件存储
     */
    public static void StoragePower(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            String als = "便于您使用该功能上传您的照片、图片、及用于更换头像、保存相册等场景中读取和写入文件内容,取消无法正常使用该功能哦！";
            int type = 3;
            // Type 3 requests WRITE_EXTERNAL_STORAGE alone under code 3.
            showMsgDialog(activity, type, als);
        }
    }

    /**
     * 手机状态
     */
    public static void StatePower(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            String als = "便于您正常使用该功能，取消无法正常使用该功能哦！";
            int type = 4;
            // Type 4 requests READ_PHONE_STATE under code 4.
            showMsgDialog(activity, type, als);
        }
    }

    /**
     * 地理位置权限
     */
    public static void StateLocation(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            String als = "便于您得知商家和您的距离便于您更好的选择心仪门店，取消无法正常使用该功能哦！";
            int type = 5;
            // Type 5 requests coarse location only under code 5.
            showMsgDialog(activity, type, als);
        }
    }

    /**
     * type must be 1 to 5; any other value leaves the dialog untitled and makes the confirm button
     * request nothing.
     */
    private static void showMsgDialog(final Activity activity, final int type, String als) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        if (type == 1) {
            builder.setTitle("语音权限申请说明：");
        } else if (type == 2) {
            builder.setTitle("相机权限申请说明：");
        } else if (type == 3) {
            builder.setTitle("存储空间权限申请说明：");
        } else if (type == 4) {
            builder.setTitle("手机权限申请说明：");
        } else if (type == 5) {
            builder.setTitle("定位权限申请说明：");
        }
        builder.setMessage(als);
        // The system permission prompt appears only after the user confirms, so it always follows
        // this explanation.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 1) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 1);// 自定义的code
                } else if (type == 2) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else if (type == 3) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                } else if (type == 4) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 4);
                } else if (type == 5) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 5);
                }
            }
        });

        // Cancel only closes the dialog; the permission stays ungranted, and the next call shows
        // the explanation again.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
