package com.cynenix.mrshop.utils;

import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * Base of the screens that ask for runtime permissions: the permission answers and the results of the
 * screens they start reach the subclass through the activity's own onRequestPermissionsResult and
 * onActivityResult.
 */
public abstract class PermissionManagerActivity extends BaseActivity {
}
