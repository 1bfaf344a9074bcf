/*
 * Callback reporting, as one boolean, whether an automatic login succeeded.
 */
package com.meltenex.warmhome.manager.common.module.myinterface;

/**
 * 自动登陆并返回结果
 */
public interface AutoLoginReturnListener {
		public void back(boolean isSuccess);
}
