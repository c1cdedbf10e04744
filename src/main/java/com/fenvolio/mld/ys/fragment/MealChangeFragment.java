package com.fenvolio.mld.ys.fragment;

import android.support.v4.app.Fragment;

/**
 * 套餐详情页的“变更”标签页；MealDataActivity还没有套餐数据可显示，页面为空
 */
public class MealChangeFragment extends Fragment {
}
