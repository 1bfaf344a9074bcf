package com.meltenex.warmhome.manager.model;

/**
 * List row of a report the user created (报事记录). All values are text as the server sent them;
 * createTime is shown unformatted.
 */
public class ReportModel2 {

	private String flowInstanceId;		//申告ID

	private String createTime;		//报事时间

	private String eventDetail;		//报事内容

	private String statusName;		//状态名称

	private String matterTypeName;		//报事类型名称

	public String getFlowInstanceId() {
		return flowInstanceId;
	}

	public void setFlowInstanceId(String flowInstanceId) {
		this.flowInstanceId = flowInstanceId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEventDetail() {
		return eventDetail;
	}

	public void setEventDetail(String eventDetail) {
		this.eventDetail = eventDetail;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMatterTypeName() {
		return matterTypeName;
	}

	public void setMatterTypeName(String matterTypeName) {
		this.matterTypeName = matterTypeName;
	}
}
