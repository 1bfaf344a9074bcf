/*
 * Holds the asset path of a bundled font and a shared Typeface slot that starts null.
 */
package com.meltenex.warmhome.manager.common.util;

import android.graphics.Typeface;

/**
 * 字体修改类
 */
public class FontUtils {
	public static final String TAG = "FontUtils";
	public static final String myface = "fonts/myface.TTF";
	public static Typeface typeFace;
}
