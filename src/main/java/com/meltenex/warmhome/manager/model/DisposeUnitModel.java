/*
 * Carries an assist company's id and display name as two String fields with pass-through
 * accessors; it is Serializable and checks nothing, so either may be null.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

public class DisposeUnitModel implements Serializable {

	private String assistCompId;
	private String assistCompName;

	public String getAssistCompId() {
		return assistCompId;
	}

	public void setAssistCompId(String assistCompId) {
		this.assistCompId = assistCompId;
	}

	public String getAssistCompName() {
		return assistCompName;
	}

	public void setAssistCompName(String assistCompName) {
		this.assistCompName = assistCompName;
	}
}
