package com.fenvolio.mld.activity;

import android.app.Activity;

/**
 * The plain Activity under BaseActivity. Its screens use no support fragments, and Activity
 * already carries onRequestPermissionsResult for the permission answers.
 */
public abstract class BaseAbstractActivity extends Activity {
}
