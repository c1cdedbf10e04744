/*
 * Supplies the cells of an image grid from an array of URLs. Each cell is sized from the screen
 * width, and its picture is loaded through Universal Image Loader.
 */
package com.fenvolio.mld.ys.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvolio.mld.R;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 图片适配器
 *
 * */
public class DynamincImgAdapter  extends BaseAdapter {

	/**
	 * A null array is allowed and counts as zero cells, so getView is never called for it.
	 */
	private String lists[];
	Context context;
	BitmapUtils bitmapUtils;
	public DynamincImgAdapter(String[] lists, Context context) {
		super();
		this.lists = lists;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		if(lists == null){
			return 0;
		}else{
			return lists.length;
		}
	}

	@Override
	public String getItem(int position) {
		return lists[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.gridview_item, null);
			holder.imgs = (ImageView)convertView.findViewById(R.id.gridview_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final String uri = getItem(position);
		
		 if (getCount() == 1) {
			 // Sizes use the screen width in pixels, and the cast requires the cell's context to
			 // be an Activity. A lone image gets a taller cell: on a 1080 px screen it is 360 by
			 // 540. Two or more images give square 360 by 360 cells.
			 int w = ((Activity)holder.imgs.getContext()).getWindowManager().getDefaultDisplay().getWidth();
			 ViewGroup.LayoutParams p = holder.imgs.getLayoutParams();
			 p.width= w / 3;
			 p.height = w / 2;
			 holder.imgs.setLayoutParams(p);
		}else {
             int w = ((Activity)holder.imgs.getContext()).getWindowManager().getDefaultDisplay().getWidth(); 
	         ViewGroup.LayoutParams p = holder.imgs.getLayoutParams(); 
	         p.width = w / 3; 
	         p.height = p.width ; 
	         holder.imgs.setLayoutParams(p);
		}
		// Uses the shared ImageLoader instance rather than bitmapUtils, so that loader must be
		// initialised before any cell is bound.
		ImageLoader.getInstance().displayImage(uri, holder.imgs);
		return convertView;
	}

	class ViewHolder{
		ImageView imgs;
	}
}
