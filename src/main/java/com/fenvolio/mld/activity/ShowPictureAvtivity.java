/*
 * Shows a swipeable full-screen gallery of images and lets the user save the current one to the
 * device. A JSON string in the "PICS_JSON" extra supplies comma-separated image addresses, a
 * starting index and a "url" flag; if the extra is missing the screen closes at once. initView
 * parses it into mImageUrls and builds ImagePagerAdapter over that list, and onPageSelected keeps
 * currentPage and the "n/total" counter in step. The more button opens an action sheet whose save
 * entry downloads the image at currentPage through VolleyRequest and, on success, asks the media
 * scanner to index the saved file.
 */
package com.fenvolio.mld.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.content.Constants;
import com.fenvolio.mld.http.HttpCallBack;
import com.fenvolio.mld.http.ResponseStatus;
import com.fenvolio.mld.http.VolleyRequest;
import com.fenvolio.mld.util.FileUtils;
import com.fenvolio.mld.util.MyToast;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.view.DialogActionSheet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览页面
 */
public class ShowPictureAvtivity extends Activity implements
		ViewPager.OnPageChangeListener {
	/** viewPager */
	private ViewPager mViewPager;
	/** 显示图片索引 */
	private TextView mTextView;
	/** 更多按钮 */
	private Button mMoreButton;
	/** 图片地址列表 */
	private List<String> mImageUrls = new ArrayList<String>();
	// 当前页
	private int currentPage = 0;
	/** 图片请求 */
	private FinalBitmap bitmapLoader;

	/**
	 * Created in initView only after the JSON parses, so it stays null if parsing fails.
	 */
	private ImagePagerAdapter myPageAdapter;
	private String picsJson;
	/** 图片地址 */
	private String mUrl;

	/**
	 * Performs the asynchronous download behind the save action; it reports back through
	 * HttpCallBack tagged with REQUEST_CODE_DOWNLOAD_IMAGE.
	 */
	private VolleyRequest volleyRequest;

	/** 下载图片请求码 */
	private static final int REQUEST_CODE_DOWNLOAD_IMAGE = 1123;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picsJson = getIntent().getStringExtra("PICS_JSON");
		// Returning before any view is built means initView never runs without JSON to parse.
		if (StringUtils.isEmpty(picsJson)) {
			finish();
			return;
		}
		// Both helpers must exist before initView, because the adapter's pages and the save action
		// use them.
		bitmapLoader = FinalBitmap.create(this);
		volleyRequest = new VolleyRequest(this);
		initView();
	}

	@Override
	public void finish() {
		super.finish();
		// Because every close path calls finish, including taps on a page, this exit animation
		// plays each time.
		overridePendingTransition(R.anim.alpha_in, R.anim.zoom_out);
	}

	private void initView() {
		setContentView(R.layout.activity_show_picture);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTextView = (TextView) findViewById(R.id.pic_num);
		mMoreButton = (Button) findViewById(R.id.more_btn);
		mViewPager.setOnPageChangeListener(this);
		// A missing key throws JSONException, which is only logged, leaving the pager without an
		// adapter and the counter empty.
		try {
			JSONObject json = new JSONObject(picsJson);
			String picPaths = json.getString("pics");
			String indexStr = json.getString("index");
			mUrl = json.getString("url");
			// After a removal, i-- re-checks the element that shifted into slot i; for
			// "a.jpg,,b.jpg" the empty entry at 1 is dropped and "b.jpg" moves to 1 and is still
			// checked. String.split already drops trailing empty strings, but a leading comma
			// leaves an empty first entry for this loop to remove.
			String[] arrays = picPaths.split(",");
			mImageUrls = new ArrayList<String>(Arrays.asList(arrays));
			for (int i = 0; i < mImageUrls.size(); i++) {
				if (StringUtils.isEmpty(mImageUrls.get(i))) {
					mImageUrls.remove(i);
					i--;
				}
			}
			// A "url" value of "0" hides the more button, so such a gallery offers no save option.
			if ("0".equals(mUrl)) {
				mMoreButton.setVisibility(View.GONE);
			}
			myPageAdapter = new ImagePagerAdapter();
			mViewPager.setAdapter(myPageAdapter);
			// The index is zero-based while the counter is one-based: index "2" with 5 images
			// shows "3/5".
			mViewPager.setCurrentItem(Integer.valueOf(indexStr));
			mTextView.setText((Integer.valueOf(indexStr) + 1) + "/"
					+ mImageUrls.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 查看更多
		mMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 将地址列表传入，显示dialog列表
				DialogActionSheet.stopDialog();
				// Labels map to click handlers; the TreeMap orders entries by label, and only the
				// save entry is added here.
				Map<String, View.OnClickListener> listmap = new TreeMap<String, View.OnClickListener>();
				listmap.put("保存到手机", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sheet is closed first so it does not stay on screen while the
						// download runs.
						DialogActionSheet.stopDialog();
						// currentPage comes from onPageSelected and is checked against the list
						// size before it is read.
						if (currentPage < mImageUrls.size()) {// 防止出现角标越界
							if (StringUtils.isNotEmpty(mImageUrls
									.get(currentPage))) {
								downloadImage(mImageUrls.get(currentPage));
							} else {
								MyToast.getInstance().showText("保存图片失败，图片不存在！",
										Toast.LENGTH_SHORT);
							}
						} else {
							MyToast.getInstance().showText("保存图片失败！！",
									Toast.LENGTH_SHORT);
						}
					}
				});

				DialogActionSheet.startDialog(ShowPictureAvtivity.this,
						listmap, null);
			}
		});
	}

	/**
	 * Each page is inflated anew and nothing is cached, so a page scrolled back into view loads
	 * its image again.
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		public Map<Integer, PhotoView> viewMap = new HashMap<Integer, PhotoView>();

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return mImageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The layout is inflated unattached and then added by hand; the returned layout is the
			// key that isViewFromObject compares.
			View imageLayout = inflater.inflate(
					R.layout.growth_record_gallery, container, false);
			final PhotoView view = (PhotoView) imageLayout
					.findViewById(R.id.touch_view);
			final FrameLayout loading = (FrameLayout) imageLayout
					.findViewById(R.id.loading_layout);
			view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View tappedView, float x, float y) {
					finish();
				}
			});
			loading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// position is within getCount, so this index is always in range for mImageUrls.
			String path = mImageUrls.get(position);

			view.setTag(loading);
			// FinalBitmap loads the image asynchronously and is given the pager's current size as
			// the target size.
			bitmapLoader.display(view, path, container.getWidth(),
					container.getHeight());

			((ViewPager) container).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the inflated layout itself, so plain equality identifies the page.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Saving reads this field, so it must follow the visible page.
		currentPage = position;
		// 图片
		mTextView.setText((position + 1) + "/" + myPageAdapter.getCount());
	}

	/**
	 * Builds the file name from the last path segment up to its first dot: "x/y/photo.v2.jpg"
	 * gives "photo", saved as PIC_PATH/photo.png. The image is taken from the ImageView's bitmap,
	 * not fetched again, and an existing file only shows a toast. Every path that does not reach
	 * the success return ends at the failure toast.
	 */
	public void downloadImage(String urls, ImageView image) {
		if (urls != null) {
			String newUrls = null;
			String[] urlsSplit = urls.split("/");
			// Input such as "/" splits into an empty array, which this length check catches.
			if (urlsSplit.length > 0) {
				String[] urlsSplitName = urlsSplit[urlsSplit.length - 1]
						.split("\\.");
				if (urlsSplitName.length > 0) {
					newUrls = urlsSplitName[0];
				}
			}
			if (newUrls != null) {
				File path = new File(Constants.PIC_PATH);
				if (!path.exists()) {
					path.mkdirs();
				}
				File file = new File(Constants.PIC_PATH, newUrls + ".png");
				if (file.exists()) {
					Toast.makeText(this, "图片已经存在", Toast.LENGTH_SHORT).show();
					return;
				}

				try {
					// A failure here is only logged; the write below still attempts to open the
					// file.
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				Drawable d = image.getDrawable();

				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				if (d != null) {
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(file);
						// Quality 100 has no effect for PNG, which is lossless.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();

						Toast.makeText(this,
								"图片已保存到" + Constants.PIC_PATH,
								Toast.LENGTH_SHORT).show();
						return;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		Toast.makeText(this, "图片保存失败！", Toast.LENGTH_SHORT).show();

	}

	/**
	 * 下载图片
	 * 
	 * @param urls 图片地址
	 */
	private void downloadImage(String urls) {
		// The same savePath is given to the download and used later in the scanner broadcast, so
		// both refer to the same file.
		final String savePath = Constants.PIC_PATH
				+ FileUtils.getInstance().getDownloadName(urls);
		volleyRequest.downloadFile(REQUEST_CODE_DOWNLOAD_IMAGE,
				new HttpCallBack() {
					@Override
					public void httpCallBack(int requestCode, int responseCode,
							String response) {
						// Only reports for this download's request code are handled.
						if (requestCode == REQUEST_CODE_DOWNLOAD_IMAGE) {
							switch (responseCode) {
							// Only a finished download counts as saved. Start and progress produce
							// no message, and any other code reports failure.
							case ResponseStatus.STATUS_DOWNLOAD_SUCCESS:
								// 发出广播，通知图片保存成功
								Intent intent = new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.parse("file://" + savePath));
								sendBroadcast(intent);
								MyToast.getInstance().showText("图片已保存到相册",
										Toast.LENGTH_SHORT);
								break;
							case ResponseStatus.STATUS_DOWNLOAD_START:
							case ResponseStatus.STATUS_DOWNLOAD_ING:
								// 这两种状态不提示
								break;
							default:
								MyToast.getInstance().showText("图片保存失败！",
										Toast.LENGTH_SHORT);
								break;
							}
						}
					}
				}, urls, savePath);
	}
}
