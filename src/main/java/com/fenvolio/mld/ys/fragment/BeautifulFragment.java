/*
 * Shows a two-entry menu page and carries BLE session state across visits to MaskMainActivity.
 * Tapping the first entry only shows a toast. Tapping the second starts MaskMainActivity for a
 * result and passes it the last device and five strings. When that activity returns data,
 * onActivityResult stores the new device and strings, and the next launch sends them back. The
 * values make a round trip: out through onClick and back through onActivityResult.
 */
package com.fenvolio.mld.ys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ys.activity.HeaderysTitleLayout;
import com.fenvolio.mld.ys.activity.MaskMainActivity;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

public class BeautifulFragment extends BaseysAbstractFragment implements OnClickListener{
	public HeaderysTitleLayout titleLayout;
	public RelativeLayout layout1,layout2;	
	/**
	 * Request code shared by startActivityForResult in onClick and the check in onActivityResult;
	 * a result that arrives under any other code is ignored.
	 */
	private static final int BLE_DEVICE = 1;
	/** 设备信息 */
	private BleDevice getbledevice;
	/**
	 * These five strings and getbledevice stay null until the first result arrives, so the first
	 * launch of MaskMainActivity gets null for every extra.
	 */
	private String getstar;
	private String getintw;
	private String getinto;
	private String getwi;
	private String getoi;
	
	@Override
	protected int getLayoutId() {
		return R.layout.bf_main;
	}
	@Override
	protected void findViews(View view) {
		titleLayout = (HeaderysTitleLayout) view.findViewById(R.id.title_bar_beautiful_main);
		layout1 = (RelativeLayout)view.findViewById(R.id.beautiful_main_layout1);
		layout2 = (RelativeLayout)view.findViewById(R.id.beautiful_main_layout2);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		titleLayout.leftOneGon();
		titleLayout.setTitle("美丽有约");
		titleLayout.setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void fetchData() {
		
	}

	@Override
	protected void onInvisible() {

	}

	@Override
	protected void setListener() {
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code BLE_DEVICE matches the startActivityForResult call in onClick. A null data
		// (returning without a result) keeps the previous device and strings.
		if(requestCode == BLE_DEVICE && data != null) {
			// This runs before getbledevice is overwritten, so it acts on the device from the
			// previous round, or on null after the first launch.
			BleManager.getInstance().clearCharacterCallback(getbledevice);
			getbledevice = data.getParcelableExtra("mybledevice");
			getstar = data.getStringExtra("putstar");
			getintw = data.getStringExtra("putintw");
			getinto = data.getStringExtra("putinto");
			getwi = data.getStringExtra("putwi");
			getoi = data.getStringExtra("putoi");
			Log.e("MainActivity", "" + getbledevice);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.beautiful_main_layout1:
			Toast.makeText(getActivity(), "敬请期待!", Toast.LENGTH_SHORT).show();	
			break;
		case R.id.beautiful_main_layout2:
			Intent intent = new Intent(getActivity(), MaskMainActivity.class);
			// Result keys are read as "mybledevice"/"put*" but sent as "get_ble"/"get_*", so a
			// returned value moves from one key family to the other on each round.
			intent.putExtra("get_ble", getbledevice);
			intent.putExtra("get_star", getstar);
			intent.putExtra("get_intw", getintw);
			intent.putExtra("get_into", getinto);
			intent.putExtra("get_wi", getwi);
			intent.putExtra("get_oi", getoi);
			startActivityForResult(intent, BLE_DEVICE);
			break;
		}		
	}
	
}
