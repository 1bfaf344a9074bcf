/*
 * Generic wrapper around a response body; the type parameter fixes what getData returns, and every
 * field has a getter only.
 */
package com.meltenex.warmhome.manager.model;

/**
 * 用GSON转换的整个返回：error为"0"时data有效，否则errorMessage为错误信息
 */
public class BaseModel<T> {

	private String error;
	private String errorMessage;
	private T data;

	public String getError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public T getData() {
		return data;
	}
}
