/*
 * Button that applies the shared FontUtils.typeFace from each of its three constructors, except in
 * the layout editor preview, where isInEditMode is true and the default face stays.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.meltenex.warmhome.manager.common.util.FontUtils;

public class MyButton4TypeFace extends Button{
	public MyButton4TypeFace(Context context) {
		super(context);
		init(context);
	}
	
	public MyButton4TypeFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyButton4TypeFace(Context context, AttributeSet attrs, int defSyle) {
		super(context, attrs, defSyle);
		init(context);
	}
	
	public void init(Context context) {
		if(!isInEditMode()){
			setTypeface(FontUtils.typeFace) ;
		}
	}
}
