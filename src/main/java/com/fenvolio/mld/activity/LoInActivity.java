package com.fenvolio.mld.activity;

/**
 * 登录页面: the login page of the "URL" extra on its own web screen.
 */
public class LoInActivity extends WebBaseActivity {
}
