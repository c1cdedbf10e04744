package com.fenvolio.mld.activity;

/**
 * The base of the third and fourth web layers: the same web screen as WebBaseActivity.
 */
public class WebBaseThreeActivity extends WebBaseActivity {
}
