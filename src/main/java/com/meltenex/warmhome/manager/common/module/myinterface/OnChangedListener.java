/*
 * Callback that receives one boolean when some watched state changes.
 */
package com.meltenex.warmhome.manager.common.module.myinterface;

/**
 * 状态更改监听
 */
public interface OnChangedListener {
		public void OnChanged(boolean onChanged);
}
