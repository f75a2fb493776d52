/*
 * Adds nothing to PreferencesUtil; it only exposes the inherited preference helpers under this
 * name.
 */
package com.syteno.stencil.util;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public class AppPreferences extends PreferencesUtil {

}
