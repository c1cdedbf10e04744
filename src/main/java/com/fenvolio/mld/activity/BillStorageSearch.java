/*
 * Lets the user pick one store and returns that store's code to the calling screen. onCreate takes
 * parallel name and code lists from the intent. Tapping shop_choice_tv opens a single-choice
 * dialog that writes the chosen name and keeps its index in brandLastPosition. determine_bt
 * returns the code at that index as the "code" extra. The title back button and the system back
 * key both return "1" instead.
 */
package com.fenvolio.mld.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.MyToast;
import com.fenvolio.mld.view.HeaderTitleLayout;

import java.util.ArrayList;

/**
 * 出入库单查询
 */
public class BillStorageSearch extends BaseActivity implements View.OnClickListener {

    private HeaderTitleLayout titleLayout;
    private TextView shop_choice_tv;
    private Button determine_bt;
    private Button empty_bt;
    /**
     * Parallel with code: the name at index i belongs to the code at index i. Both are replaced by
     * intent extras in onCreate.
     */
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> code = new ArrayList<String>();
    public static final String CODE = "code";
    /**
     * Index of the last dialog choice; it starts at 0, so the first row is pre-checked the first
     * time the dialog opens.
     */
    private int brandLastPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringArrayListExtra("name");
        code = intent.getStringArrayListExtra("code");

        initViewPager();
        preparaData();
    }

    private void initViewPager() {
        setContentView(R.layout.bill_storage_search);

        titleLayout = (HeaderTitleLayout) findViewById(R.id.title_bar);
        shop_choice_tv = (TextView) findViewById(R.id.shop_choice_tv);
        determine_bt = (Button) findViewById(R.id.determine_bt);
        empty_bt = (Button) findViewById(R.id.empty_bt);
        titleLayout.setTitle("高级查询");
        titleLayout.setTitleGravity(Gravity.CENTER);
        titleLayout.setLeftIcon(R.mipmap.back);
        titleLayout.setLeftOnClickListener(this);

        shop_choice_tv.setOnClickListener(this);
        determine_bt.setOnClickListener(this);
        empty_bt.setOnClickListener(this);
    }

    private void preparaData() {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                Intent intent = new Intent();
                // Leaving through the title bar returns "1" with RESULT_OK, the same result as
                // onBackPressed.
                intent.putExtra(CODE, "1");
                setResult(RESULT_OK, intent);
                BillStorageSearch.this.finish();
                break;
            case R.id.determine_bt:
                // An empty store field only shows a toast and keeps the screen open.
                if (shop_choice_tv.getText().toString().equals("")) {
                    MyToast.getInstance().showText("请选择一个门店！", Toast.LENGTH_LONG);
                } else {
                    // Finds the index equal to brandLastPosition, so choosing the third store
                    // returns code.get(2); if no index matches, nothing is returned and the screen
                    // stays open.
                    for (int i = 0; i < code.size(); i++) {
                        if (brandLastPosition == i) {
                            Intent intent2 = new Intent();
                            intent2.putExtra(CODE, code.get(i));
                            setResult(RESULT_OK, intent2);
                            BillStorageSearch.this.finish();
                        }
                    }

                }
                break;
            case R.id.empty_bt:
                // Only the text is cleared; brandLastPosition keeps the old index, so the dialog
                // still marks the previous choice.
                shop_choice_tv.setText("");
                break;

            case R.id.shop_choice_tv:
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_single_choice, name);
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle("选择门店").setIcon(R.mipmap.search1)
                        .setSingleChoiceItems(adapter, brandLastPosition, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shop_choice_tv.setText(name.get(which));
                                brandLastPosition = which;
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(CODE, "1");
        setResult(RESULT_OK, intent);
        BillStorageSearch.this.finish();
    }
}
