/*
 * Supplies coupon rows: a fixed 10 rows, each a cached coupon_item view. Each row's "proof" view
 * is shown or hidden according to CouponActivity.currentPageNo. Tapping it opens a CouponPopCourse
 * popup and encodes a 450 px QR bitmap on a new thread. The handler then receives the bitmap (what
 * 2) and puts it into the popup's popimg.
 */
package com.fenvolio.mld.ys.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ys.activity.CouponActivity;
import com.fenvolio.mld.ys.activity.CouponPopCourse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券适配器。
 */
public class CouponAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because the proof click handler casts it to one.
     */
    Context context;
    ArrayList<HashMap<String, Object>> lists;
    /**
     * The most recent popup. Each proof tap replaces it, and the handler always writes into
     * whichever popup is held when the message arrives.
     */
    CouponPopCourse popwindows;

    public CouponAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count is fixed at 10, whatever lists holds. getItem gives null for a row that
        // lists has no entry for.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position < lists.size() ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.coupon_item, null);
            holder.money = (TextView) convertView.findViewById(R.id.coupon_money);
            holder.type = (TextView) convertView.findViewById(R.id.coupon_type);
            holder.shop = (TextView) convertView.findViewById(R.id.coupon_shop);
            holder.name = (TextView) convertView.findViewById(R.id.coupon_name);
            holder.time = (TextView) convertView.findViewById(R.id.coupon_time);
            holder.proof = (TextView) convertView.findViewById(R.id.coupon_proof);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Pages 1 and 2 hide the proof view, and any other value shows it. INVISIBLE keeps its
        // space in the row. The check runs at bind time, so a page change shows only as rows are
        // rebound.
        if (CouponActivity.currentPageNo != 1 && CouponActivity.currentPageNo != 2) {
            holder.proof.setVisibility(View.VISIBLE);
        } else {
            holder.proof.setVisibility(View.INVISIBLE);
        }

        // A recycled row gets a fresh listener on each bind, replacing the one left by its earlier
        // position.
        holder.proof.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popwindows = new CouponPopCourse((Activity) context);
                popwindows.showPopupWindow((Activity) context);
                // QR encoding happens off the main thread. The bitmap goes through the handler so
                // that the popup's image view is set from the handler's thread.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode
                                        ("http://www.baidu.com", 450);
                                Message message = Message.obtain();
                                message.obj = bitmap;
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                ).start();

            }
        });
        return convertView;
    }

    /**
     * Handles only what 2, and relies on popwindows already having been set by the tap that
     * started the encoding.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Bitmap mbitmap = (Bitmap) msg.obj;
                    popwindows.popimg.setImageBitmap(mbitmap);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Caches the row's views in its tag, so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView money;
        TextView type;
        TextView shop;
        TextView name;
        TextView time;
        TextView proof;
    }

}
