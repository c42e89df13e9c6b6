package com.miletra.citybaobase.base.BaseActivity;

/**
 * Base of the screens that host support fragments (getSupportFragmentManager); the AppCompat
 * base already is a FragmentActivity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
