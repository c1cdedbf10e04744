/*
 * Menu screen with two panels and a back button in its title bar. The first panel only shows a
 * coming-soon toast. The second opens MaskMainActivity with the BLE device and five strings
 * currently held, and waits for a result. When that result returns with data, the character
 * callbacks of the previous device are cleared, and the returned device and strings are stored so
 * that the next launch forwards them again.
 */
package com.fenvolio.mld.ys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

public class BeautifulActivity extends BaseysAbstractActivity implements View.OnClickListener{
	
	/**
	 * Request code for MaskMainActivity; onActivityResult handles only this code.
	 */
	private static final int BLE_DEVICE = 1;
	public HeaderysTitleLayout titleLayout;
	public RelativeLayout layout1, layout2;
	
	/**
	 * Last device and strings returned by MaskMainActivity; they are null until the first result
	 * and are sent as null extras until then.
	 */
	private BleDevice getbledevice;
	private String getstar, getintw, getinto, getwi, getoi;
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.bf_main);
	}

	@Override
	protected void findViews() {
		titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_beautiful_main);
		layout1 = (RelativeLayout) findViewById(R.id.beautiful_main_layout1);
		layout2 = (RelativeLayout) findViewById(R.id.beautiful_main_layout2);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		titleLayout.setTitle("美丽有约");
		titleLayout.setTitleGravity(Gravity.CENTER);
	}

	@Override
	protected void setListener() {
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		titleLayout.setHeaderOnClickListener(this);
	}

	@Override
	protected void fetchData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BLE_DEVICE:
			// A result with no Intent leaves the stored device and strings unchanged.
			if (data != null) {
				// Callbacks registered for the old device are cleared before the reference is
				// replaced.
				BleManager.getInstance().clearCharacterCallback(getbledevice);  
				getbledevice = data.getParcelableExtra("mybledevice");
				getstar = data.getStringExtra("putstar");
				getintw = data.getStringExtra("putintw");
				getinto = data.getStringExtra("putinto");
				getwi = data.getStringExtra("putwi");
				getoi = data.getStringExtra("putoi");
				Log.e("MainActivity", getbledevice + "");
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beautiful_main_layout1:
			Toast.makeText(BeautifulActivity.this, "敬请期待!", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.beautiful_main_layout2:
			// Forwards the stored device and strings; the child's answer comes back in
			// onActivityResult under BLE_DEVICE.
			Intent goBeautiContentIntent = new Intent(BeautifulActivity.this,
					MaskMainActivity.class);
			goBeautiContentIntent.putExtra("get_ble", getbledevice);
			goBeautiContentIntent.putExtra("get_star", getstar);
			goBeautiContentIntent.putExtra("get_intw", getintw);
			goBeautiContentIntent.putExtra("get_into", getinto);
			goBeautiContentIntent.putExtra("get_wi", getwi);
			goBeautiContentIntent.putExtra("get_oi", getoi);
			startActivityForResult(goBeautiContentIntent, BLE_DEVICE);
			break;
		// Back arrow of the title bar, wired through setHeaderOnClickListener.
		case R.id.left_image_one_nclick:
			finish();
			break;
		}
	}
}
