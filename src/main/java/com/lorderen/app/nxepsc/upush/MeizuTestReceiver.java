/*
 * Registers as a Meizu push receiver but adds no overrides, so every callback keeps
 * MeizuPushReceiver's handling.
 */
package com.lorderen.app.nxepsc.upush;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
