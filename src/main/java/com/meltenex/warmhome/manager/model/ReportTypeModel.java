/*
 * Pairs a parent type with one child type, each as an id and a name, with public fields plus
 * getters and setters over the same state.
 */
package com.meltenex.warmhome.manager.model;

public class ReportTypeModel {
	 	public String parentTypeId;//父类型Id
	    public String parentTypeName;//父类型名称
	    public String childrenTypeId;//子类型ID
	    public String childrenTypeName;//子类型名称
	    
	    
	    /**
	     * Leaves all four fields null until set.
	     */
	    public ReportTypeModel(){};
	    
	    /**
	     * Arguments go in the order parent id, parent name, child id, child name; all are Strings,
	     * so swapping two still compiles and stores them in the wrong fields.
	     */
	    public ReportTypeModel(String parentTypeId, String parentTypeName, String childrenTypeId, String childrenTypeName){
	        this.parentTypeId = parentTypeId;
	        this.parentTypeName = parentTypeName;
	        this.childrenTypeId = childrenTypeId;
	        this.childrenTypeName = childrenTypeName;
	    }

	    public String getParentTypeId() {
	        return parentTypeId;
	    }

	    public void setParentTypeId(String parentTypeId) {
	        this.parentTypeId = parentTypeId;
	    }

	    public String getParentTypeName() {
	        return parentTypeName;
	    }

	    public void setParentTypeName(String parentTypeName) {
	        this.parentTypeName = parentTypeName;
	    }

	    public String getChildrenTypeId() {
	        return childrenTypeId;
	    }

	    public void setChildrenTypeId(String childrenTypeId) {
	        this.childrenTypeId = childrenTypeId;
	    }

	    public String getChildrenTypeName() {
	        return childrenTypeName;
	    }

	    public void setChildrenTypeName(String childrenTypeName) {
	        this.childrenTypeName = childrenTypeName;
	    }
}
