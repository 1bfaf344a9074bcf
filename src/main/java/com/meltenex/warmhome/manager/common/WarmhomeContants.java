/*
 * Holds the app's shared configuration as static members. It has server endpoint URLs, request and
 * result codes, dictionary and list-type codes, and mutable session state. Every endpoint string
 * is joined at class load onto a base built from a host read once from a JVM system property, so
 * the host can't change while the class stays loaded. The mutable statics (TOKEN, Cookie,
 * USERINFO, feature switches, Bluetooth counters, packageName) are shared by the whole process and
 * have no locking. initConfig must run with a Context before packageName is read, or it stays
 * null.
 */
package com.meltenex.warmhome.manager.common;

import android.app.Activity;
import android.content.Context;

import com.meltenex.warmhome.manager.model.UserModel;

/**
 * Has only static members and no constructor, so the class is used directly and never holds
 * per-instance state.
 */
public class WarmhomeContants {
	/**
	 * System.getProperty returns the second argument when the "warmhome.host" property is unset.
	 * This runs once during class initialization, so setting the property later changes neither IP
	 * nor any URL below.
	 */
	public static final String IP = System.getProperty("warmhome.host", "www.server.example");
	public static final String warmhomeuri = "http://" + IP + "/backend/ws/";
	/**
	 * Built from IP directly instead of from warmhomeuri, but it yields the same prefix followed
	 * by appUpload/appUploadFile.
	 */
	public static final String warmhomeuri_uploadpic = "http://" + IP
	+ "/backend/ws/appUpload/appUploadFile";

	/**
	 * Request codes are matched against the code given back to onActivityResult, so codes used by
	 * the same Activity must differ. The value 1, the range 1001–1009 and the range 10000–10002
	 * don't overlap.
	 */
	public static final int requestCode_1 = 1;
	/**
	 * 图库或相册
	 */
	public static final int requestCode_pictureBook = 10000;
	/**
	 * 照相机
	 */
	public static final int requestCode_camera = 10001;
	/**
	 * 看大图
	 */
	public static final int requestCode_bigPicture = 10002;
	/**
	 * The nine report request codes run in a row from 1001 to 1009. A new one should take a value
	 * none of them already uses.
	 */
	public static final int checkRoomRequest = 1001;
	public static final int reportFocusRequest = 1002;
	public static final int reportCloseRequest = 1003;
	public static final int reportChangeUserRequest = 1004;
	public static final int reportCommunicateRequest = 1005;
	public static final int reportFenPeiRequest = 1006;
	public static final int reportFinishRequest = 1007;
	public static final int reportChooseSpecifiedUserRequest = 1008;
	public static final int reportDetailRequest = 1009;
	/**
	 * Report type codes fall in three groups by thousands digit: 1010–1040, 2010–2070 and
	 * 3010–3020. Inside each group the values step by 10.
	 */
	public static final int reportType_family_1 = 1010;
	public static final int reportType_family_2 = 1020;
	public static final int reportType_family_3 = 1030;
	public static final int reportType_family_4 = 1040;
	public static final int reportType_publicService_1 = 2010;
	public static final int reportType_publicService_2 = 2020;
	public static final int reportType_publicService_3 = 2030;
	public static final int reportType_publicService_4 = 2040;
	public static final int reportType_publicService_5 = 2050;
	public static final int reportType_publicService_6 = 2060;
	public static final int reportType_publicService_7 = 2070;
	public static final int reportType_feedback_1 = 3010;
	public static final int reportType_feedback_2 = 3020;
	public static final int runMode = 1;
	/**
	 * Two ints are declared on one line. The inline comment calls them the original width and
	 * height of an image.
	 */
	public static final int maxWidth = 1080, maxHeight = 1920;// 图片原始宽高
	public static final int minPixelSize = 720;// 图片压缩后边长像素
	/**
	 * Aliases Android's Activity.RESULT_OK, which is -1, so comparisons use the platform constant
	 * and not a literal.
	 */
	public static final int resultCode = Activity.RESULT_OK;
	/**
	 * path_cache_app is not final, but path_cache_image copies its value once during class
	 * initialization. Reassigning path_cache_app later leaves path_cache_image with the old prefix
	 * "/warmhomemanager/imgcache/".
	 */
	public static String path_cache_app = "/warmhomemanager/";
	public static String path_cache_image = path_cache_app + "imgcache/";

	/**
	 * PULL and REFRESH are distinct ints, 1 and 0, so code can tell the two list-loading modes
	 * apart.
	 */
	public static final int PULL = 1;
	public static final int REFRESH = 0;
	/** 公共资源 */
	public static final String PUBLICAREADIC = "10004";
	/** 专有资源 */
	public static final String PRIVATEAREADIC = "10012";
	/**
	 * These codes are Strings and not ints, so comparing them with another String needs equals; ==
	 * only tests whether both are the same object.
	 */
	public static final String SUGGESTPEOPLE = "100000";
	public static final String REPORTSTATUS = "10005";
	/** 等待受理 */
	public static final String LISTTYPE_WAIT = "01";
	/** 等待受理-检查 */
	public static final String LISTTYPE_WAIT_CHECK = "1";
	/** 等待完工 */
	public static final String LISTTYPE_WAIT_FINISH = "3";
	/** 等待回访 */
	public static final String LISTTYPE_HURRY = "02";
	/** 进度查询 */
	public static final String LISTTYPE_MANAGE = "03";
	/** 已办结 */
	public static final String LISTTYPE_FINISH = "04";
	/** 已办结-检查 */
	public static final String LISTTYPE_FINISH_CHECK = "2";
	/** 已办结-回访 */
	public static final String LISTTYPE_FINISH_FINISH = "4";
	/** 工单 */
	public static final String LISTTYPE_WORK = "4";
	/** 个人中心 */
	public static final String LISTTYPE_UCENTER = "5";
	/**
	 * From here, each endpoint is warmhomeuri plus a relative path. All of them are fixed at class
	 * load, so they follow whatever host IP held at that moment.
	 */
	public static final String url_getHousePerson = warmhomeuri
			+ "appMatter/getHousePerson";
	public static final String url_disposeResultList = warmhomeuri
			+ "appMatter/punishCodeList";
	public static final String url_finishReport = warmhomeuri
			+ "appMatter/updateCompleteEvent";
	public static final String url_finishReportFault = warmhomeuri
			+ "appMatter/updateCompleteFault";
	public static final String url_reportType = warmhomeuri
			+ "matter/getMatterTypes";

	/**
	 * url_reportList and the customerMatter list and count URLs below all share the same
	 * warmhomeuri prefix and differ only in their path.
	 */
	public static final String url_reportList = warmhomeuri
			+ "matter/listCustomerMatter";
	/**
	 * 获取我已办理的事件列表
	 */
	public static final String doneMatterList = warmhomeuri + "customerMatter/doneMatterList";
	/**
	 * 获取我的事件办理统计
	 */
	public static final String doneMatterCount = warmhomeuri + "customerMatter/doneMatterCount";
	/**
	 * matterList and matterCount sit under the same "customerMatter/" segment as the done-matter
	 * pair above.
	 */
	public static final String matterList = warmhomeuri + "customerMatter/matterList";
	public static final String matterCount = warmhomeuri + "customerMatter/matterCount";
	public static final String url_reportDetail = warmhomeuri
			+ "matter/viewMatter";
	public static final String url_reportEvaluate = warmhomeuri
			+ "matter/createAppraise";
	public static final String url_getUserBuildingInfoList = warmhomeuri
			+ "building/find";
	public static final String url_getUserHouseInfoList = warmhomeuri
			+ "house/find";
	public static final String url_reportAddressList = warmhomeuri
			+ "matter/matterAdressList";// 获得事件地址列表
	public static final String url_getAssistComp = warmhomeuri
			+ "appMatter/getAssistComp";
	public static final String url_getComplianPerson = warmhomeuri
			+ "appMatter/getComplianEmployee";
	public static final String managerLoginUser = warmhomeuri
			+ "user/checkLogin";
	/**
	 * 刷二维码
	 */
	public static final String brushQRCode = warmhomeuri
			+"visitor/brushQRCode";
	/**
	 * Unlike most entries, this one appends an upper-case code segment and not a controller/action
	 * path, but it is still a full URL.
	 */
	public static final String modPasswd = warmhomeuri
			+ "IF_CHANGE_PASS_001";

	/**
	 * This constant has no warmhomeuri prefix, so it is a bare code string and not a URL. Using it
	 * where a full URL is expected would lack scheme and host.
	 */
	public static final String resetPasswdGetVericode = "IF_FORGET_PASS_001";
	public static final String changePassword = warmhomeuri
			+"user/changePassword";
	public static final String switchCommunity = warmhomeuri
			+"user/switchCommunity";
	public static final String url_report_submit = warmhomeuri
			+ "matter/createMatter";
	public static final String changeUser = warmhomeuri
			+ "appMatter/changeUser";
	public static final String forceCloseUpdate = warmhomeuri
			+ "appMatter/forceCloseUpdate";
	public static final String viewBusinessLogDetail = warmhomeuri + "rent/viewBusinessLogDetail";
	/**
	 * 转发报事
	 */
	public static final String communicateList = warmhomeuri
			+ "appMatter/communicateList";
	public static final String createCommunicate = warmhomeuri
			+ "appMatter/createCommunicate";
	public static final String createFocus = warmhomeuri
			+ "appMatter/createFocus";
	public static final String frocusList = warmhomeuri
			+ "appMatter/focusRecordList";
	/**
	 * The feature switches are mutable Strings holding "true" or "false", not booleans. Checks
	 * must compare text, and each one starts as "false".
	 */
	public static String forceChange = "false";// 报事转发功能是否开启 开启 true
	// 不开启 false
	public static String forceClose = "false";// 报事关闭功能是否开启 开启 true 不开启
	/**
	 * forceCruiseChange follows the same String "true"/"false" convention as forceChange and
	 * forceClose, and also defaults to "false".
	 */
	public static String forceCruiseChange = "false";// 巡检点转发功能是否开启 开启
	public static final String createMonthUse = warmhomeuri
			+ "fee/createMonthUse";
	public static final String createReadCount = warmhomeuri
			+ "fee/createReadCount";
	/**
	 * 修改用量
	 */
	public static final String changeUseCount = warmhomeuri
			+ "fee/changeUseCount";
	public static final String changeReadCount = warmhomeuri
			+ "fee/changeReadCount";
	/**
	 * 蓝牙开关
	 */
	public static String bluetoothSet = "false";
	/**
	 * querySet follows the same String "true"/"false" convention as bluetoothSet and also starts
	 * as "false".
	 */
	public static String querySet = "false";
	/**
	 * 水电气暖文件上传功能权限控制
	 */
	public static String url_payCommunitySet = warmhomeuri
			+ "fee/payCommunitySet";
	/**
	 * 获取banner图位置控制
	 */
	public static String url_getBannerIcon = warmhomeuri
			+ "appSet/getBannerIcon";
	/**
	 * 开门记录
	 */
	public static String updateOpenTheDoorRecord = warmhomeuri
			+ "accesscontrol/openDoorRecord";
	/**
	 * 推送设备
	 */
	public static final String updatePushInfo = warmhomeuri + "register/updatePushInfo";
	/**
	 * This URL and the next are not final, so any code can reassign them at runtime. The other
	 * register URL, updatePushInfo, is final.
	 */
	public static String sendCheckCodeBindChange = warmhomeuri + "register/sendCheckCodeBindChange";
	public static String updateBindChange = warmhomeuri + "register/updateBindChange";
	/**
	 * 字典表刷新接口
	 */
	public static final String updateDicList = warmhomeuri + "dictionary/refresh";
	/**
	 * 获取APP版本
	 */
	public static final String getAppVersion = warmhomeuri + "appconfig/getAppVersion";
	/**
	 * Appends a code segment the same way modPasswd does.
	 */
	public static final String submitSuggestInfo = warmhomeuri
			+ "IF_USER_COMPLAIN_002";
	public static final String suggestList = warmhomeuri
			+ "appComplain/getEmployeeComplainList";
	public static final String departmentList = warmhomeuri
			+ "appMatter/findEmployee4Events";
	public static final String flowDetail = warmhomeuri
			+ "matter/viewFlowDetail";
	public static final String reportDetail = warmhomeuri
			+ "matter/viewMatterDetail";
	/**
	 * Yields exactly the same URL as createPublicCustomerMatter, so either name reaches the same
	 * endpoint.
	 */
	public static final String submitPublicReportInfo = warmhomeuri
			+ "matter/createPublicCustomerMatter";
	public static final String publicAdressList = warmhomeuri
			+ "appMatter/publicAdressList";
	/**
	 * The private submission uses matter/createCustomerMatter, the counterpart of the public one
	 * above.
	 */
	public static final String submitPrivateReportInfo = warmhomeuri
			+ "matter/createCustomerMatter";// 报事主体
	public static final String submitAppraiseInfo = warmhomeuri
			+ "matter/createMatterOpinion";
	// 客户巡逻-巡逻类型
	public static final String patrolTypeList = warmhomeuri
			+ "patrol/patrolTypeList";
	// 客户巡逻-巡逻记录
	public static final String patrolRecord = warmhomeuri
			+ "patrol/patrolCheckQuery";
	public static final String createPublicCustomerMatter = warmhomeuri
			+ "matter/createPublicCustomerMatter";
    /**
     * The path segment is sent exactly as spelled. Changing its spelling changes the requested
     * path.
     */
    public static final String createCustomerCoplainEmployee = warmhomeuri +"complain/createCustomerCoplainEmployy";

   // 客户事件回复
	public static final String F_BG_CUSTOMER_ENVET_002 = warmhomeuri + "appMatter/updateRespond4Event";
	/**
	 * Together with the next two, covers three appMatter update actions: respond, accept and
	 * complete.
	 */
	public static final String F_BG_CUSTOMER_ENVET_003 = warmhomeuri
			+ "appMatter/updateAcceptEvent";
	/**
	 * Resolves to the same URL as url_finishReport.
	 */
	public static final String F_BG_CUSTOMER_ENVET_004 = warmhomeuri
			+ "appMatter/updateCompleteEvent";
	/**
	 * These three complaint URLs reuse the same final segments as the appMatter event updates.
	 * Only the "appComplain/" segment differs.
	 */
	public static final String appComplainUpdateRespond4Event = warmhomeuri + "appComplain/updateRespond4Event";
	public static final String appComplainUpdateAcceptEvent = warmhomeuri +"appComplain/updateAcceptEvent";
	public static final String appComplainUpdateCompleteEvent = warmhomeuri + "appComplain/updateCompleteEvent";

	/**
	 * Identical to suggestList, since both append appComplain/getEmployeeComplainList.
	 */
	public static final String getEmployeeComplainList = warmhomeuri
			+ "appComplain/getEmployeeComplainList";
	/**
	 * getEmployeeMatterList sits under the appMatter segment, beside getEmployeeSelfMatterList.
	 */
	public static final String getEmployeeMatterList = warmhomeuri
			+ "appMatter/getEmployeeMatterList";

	/**
	 * Same controller as getEmployeeMatterList, with the "Self" path variant.
	 */
	public static final String getEmployeeSelfMatterList = warmhomeuri
			+ "appMatter/getEmployeeSelfMatterList";

	// 收到推新消息
	public static final int NOTIFICATION_SUGGESTDETAIL = 1;
	// 收到推新消息
	public static final int NOTIFICATION_REPORTDETAIL = 2;
	// 收到公告推送
	public static final int NOTIFICATION_NOTICE_DETAIL = 6;
	// 收到投诉建议
	public static final int NOTIFICATION_MYSUGGESTDETAIL = 4;
	// 点击推送消息
	public static final int NOTIFICATION_URL_ALL = 666;
	/**
	 * 是否正常的互维角色
	 */
	public static int APPSTART = 0;
	/**
	 * TOKEN and USERINFO start null and Cookie starts empty until other code assigns them. Readers
	 * must handle the unset state.
	 */
	public static String TOKEN = null;
	public static String Cookie = "";
	public static UserModel USERINFO = null;
	/**
	 * Starts true. As a mutable static, it keeps whatever value was last assigned for the rest of
	 * the process.
	 */
	public static boolean IFFIRSTLOADFROMSERVER = true;
	/**
	 * 报事 历史报事 我的转发报事 公告通知 我要关注 上一页 跳转onTouch判断 action_move 有必要可提出共通
	 */
	public static String TYPE_REPORT = "02";

	/************************************* 房源添加操作 **************************************************/
	// 获取业主的房屋列表
	public static final String findPropertiesEmployeeList = warmhomeuri
			+ "rent/findPropertiesEmployeeList";
	// 房源查看
	public static final String viewDetailOREdit = warmhomeuri
			+ "rent/viewDetailOREdit";
	//房屋关闭接口
	public static final String closedRentHouseInfo = warmhomeuri
			+ "rent/closedRentHouseInfo";
	// 统计待处理的房屋数量
	public static final String countRentStayItems = warmhomeuri
			+ "rent/countRentStayItems";
	// 省份证类型
	public static final String CREDENTIALTYPECODE = "10013";

	/***************************** APP消息推送 *******************************/
	/** 推送事件图片类型 0新事件 */
	public static final String newReportPicType = "1001";
	/** 推送事件图片类型 1办结通知 */
	public static final String finishReportPicType = "1002";
	/** 推送事件图片类型 1考勤照片 */
	public static final String attendancePicType = "1029";
	/** 设备检查图片类型 */
	public static final String deviceCheckPicType = "1033";
	/** 设备维护图片类型 */
	public static final String deviceMaintainPicType = "1036";
	/** 获取属性列表 */
	public static final String getPropertyList = warmhomeuri
			+ "fee/getPropertyList";
	/** 获取常用地址列表 */
	public static final String getAddressList = warmhomeuri
			+ "fee/adressList";
	/** 设备完好率折线图 */
	public static final String countHandleItems = warmhomeuri
			+ "homePage/countHandleItems";
	/** 获取工单列表 */
	public static final String getMaintenance = warmhomeuri
			+ "customerMatter/getMaintenance";
	/********************************* 增加合作社权限 *********************************/
	public static final String getSelfRentAuditList = warmhomeuri // 房屋审核列表
			+ "rent/getSelfRentAuditList";
	/**
	 * Like its neighbours, this carries a trailing comment after warmhomeuri; the path is still
	 * concatenated on the next line.
	 */
	public static final String rentHouseInfoAudit = warmhomeuri // 房屋审核
			+ "rent/rentHouseInfoAudit";
	/**
	 * viewSelfMatterDetail uses the "matter/" controller, while the two complaint detail URLs
	 * below use "complain/".
	 */
	public static final String viewSelfMatterDetail = warmhomeuri // 查看自己的报事详情
			+ "matter/viewSelfMatterDetail";
	public static final String viewSelfComplainDetail = warmhomeuri // 查看自己的投诉详情
			+ "complain/viewSelfComplainDetail";
	public static final String viewComplainDetail = warmhomeuri // 查看投诉详情
			+ "complain/viewComplainDetail";
	/** 获取最新的公告信息 */
	public static final String getLatestInfo = warmhomeuri
			+ "communitybulletin/getLatestInfo";
	/** 获取最新的公告信息列表（用于更新状态） */
	public static final String getLatestInfoList = warmhomeuri
			+ "communitybulletin/getLatestInfoList";
	/** 创建访客通行记录 */
	public static final String createVisitorAccessRecord = warmhomeuri
			+ "visitor/createVisitorAccessRecord";

	/***************************** 个人中心 *************************************/
	/**
	 * 工作日志-获取统计数据
	 */
	public static final String listTotal = warmhomeuri
			+ "attendance/listTotal";
	/**
	 * 工作日志-获取考勤明细数据
	 */
	public static final String listDetail = warmhomeuri
			+ "attendance/listDetail";
	/**
	 * 考勤
	 */
	public static final String getAttendance = warmhomeuri
			+ "attendance/getAttendance";
	/**
	 * 考勤-开始打卡
	 */
	public static final String createAttendance = warmhomeuri
			+ "attendance/createAttendance";
	/**
	 * The attendance photo goes to its own endpoint and not to warmhomeuri_uploadpic.
	 */
	public static final String uploadAttendancePic = warmhomeuri
			+ "attendance/uploadAttendancePic";
	/**
	 * 综合巡检记录查询
	 */
	public static final String comprehensivePatrolRecord = warmhomeuri
			+ "patrol/patrolQuery";
	/**
	 * 设备检查查询
	 */
	public static final String deviceCheckQuery = warmhomeuri
			+ "device/deviceCheckQuery";
	/**
	 * 设备维护计划请求接口
	 */
	public static final String deviceMaintainQuery = warmhomeuri
			+ "device/deviceMaintainQuery";

	/**
	 * Sits beside deviceCheckQuery and deviceMaintainQuery under the "device/" segment.
	 */
	public static final String findDeviceCheckRecordList = warmhomeuri
			+ "device/findDeviceCheckRecordList";
	/**
	 * 设备离线数据
	 */
	public static final String deviceOfflineData = warmhomeuri
			+ "device/deviceOfflineData";
	/**
	 * 设备检查计画查看
	 */
	public static final String viewPlan = warmhomeuri
			+ "device/viewPlan";
	/**
	 * 设备巡检-保存检查记录查看-检查记录列表
	 */
	public static final String getCheckRecordList = warmhomeuri
			+ "device/getCheckRecordList";
	/**
	 * 设备巡检-开始检查-可编辑
	 */
	public static final String getCheckParam = warmhomeuri
			+ "device/getCheckParam";
	/**
	 * 设备巡检-保存检查记录-可编辑-可查看
	 */
	public static final String saveCheckRecord = warmhomeuri
			+ "device/saveCheckRecord";
	/**
	 * 已完成的检查查询
	 */
	public static final String getCheckList = warmhomeuri
			+ "device/deviceCheckDone";
	/**
	 * 设备检查记录详情
	 */
	public static final String viewCheckRecord = warmhomeuri
			+ "device/viewCheckRecord";
	/**
	 * 已完成的维护记录详情查询
	 */
	public static final String getMaintainRecordDetail = warmhomeuri
			+ "device/viewMaintainRecord";
	/**
	 * 设备维护-保存维护记录
	 */
	public static final String saveMaintainRecord = warmhomeuri
			+ "device/saveMaintainRecord";
	/**
	 * 设备检查开始参数确定
	 */
	public static final String findDeviceCheckParams = warmhomeuri
			+ "device/findDeviceCheckParams";
	/**
	 * A separate path from saveCheckRecord and saveMaintainRecord, all under "device/".
	 */
	public static final String saveDeviceCheckRecord = warmhomeuri
			+ "device/saveDeviceCheckRecord";
	/**
	 * 搜索条件窗口打开关闭
	 */
	public static final String goDeviceCheckRecord = warmhomeuri
			+ "device/goDeviceCheckRecord";
	/**
	 * 设备巡检-开始维护-可编辑
	 */
	public static final String getMaintainParam = warmhomeuri
			+ "device/getMaintainParam";
	/**
	 * 设备故障/巡检问题记录列表
	 */
	public static final String faultQuery = warmhomeuri
			+ "device/faultQuery";
	/**
	 * 设备故障/巡检问题记录封条查看
	 */
	public static final String viewFault = warmhomeuri
			+ "device/viewFault";
	/**
	 * 巡检问题记录列表
	 */
	public static final String questionPatrolRecord = warmhomeuri
			+ "patrol/faultQuery";
	/**
	 * 巡检问题记录列表搜索条件窗口
	 */
	public static final String getPatrolProblemRecord = warmhomeuri
			+ "patrol/goFaultList";
	/**
	 * 巡检记录查询搜索条件窗口打开
	 */
	public static final String getPatrolRecord = warmhomeuri
			+ "patrol/getCheckRecordList";
	/**
	 * 巡检记录保存
	 */
	public static final String patrol_saveRecord = warmhomeuri
			+ "patrol/saveCheckRecord";
	/**
	 * 巡检计划查看
	 */
	public static final String getPatrolPlan = warmhomeuri
			+ "patrol/viewPlan";
	/**
	 * 故障查看
	 */
	public static final String getFaultRecord = warmhomeuri
			+ "device/goFaultList";
	/**
	 * These device and home-page entries have no doc comments. Their names match the last path
	 * segment except getMaintainRecord and getMaintainList, which map to deviceMaintainRecord and
	 * deviceMaintainDone.
	 */
	public static final String deviceQuery = warmhomeuri
			+ "device/deviceQuery";
	public static final String viewDevice = warmhomeuri
			+ "device/viewDevice";
	public static final String getMaintainRecord = warmhomeuri
			+ "device/deviceMaintainRecord";
	public static final String getMaintainList = warmhomeuri
			+ "device/deviceMaintainDone";
	public static final String countDeviceAmount = warmhomeuri
			+ "device/countDeviceAmount";
	/**
	 * countHandledItems and countHandleItems differ by one letter and point to different homePage
	 * paths.
	 */
	public static final String countHandledItems = warmhomeuri
			+ "homePage/countHandledItems";
	/**
	 * Joined on one line, giving homePage/countHandleTotal.
	 */
	public static final String countHandleTotal = warmhomeuri + "homePage/countHandleTotal";
	/**
	 * 获取设备维护计划
	 */
	public static final String getMaintainPlan = warmhomeuri + "device/getMaintainPlan";
	/**
	 * 会客管理-业主、游客列表
	 */
	public static final String findEmployyerList = warmhomeuri
			+ "complain/findEmployyerList";
	/****************水电气暖记录*********************/
	/**
	 * 抄表记录查询条件窗口
	 */
	public static final String goCreateMeterRecord = warmhomeuri
			+ "fee/goCreateMeterRecord";
	/**
	 * 获取抄表均价
	 */
	public static final String getMeterType = warmhomeuri
			+ "fee/getChargeItem";
	/**
	 * 统计各类报事数量
	 */
	public static final String countQueryItems = warmhomeuri + "homePage/countQueryItems";

	/** 抄表类型--抄表 */
	public static final String METER_TYPE_READING = "01";
	/** 抄表类型--用量  */
	public static final String METER_TYPE_DOSAGE = "02";

	/**
	 * 巡检接口
	 */
	public static final String patrolCheckDone = warmhomeuri + "patrol/patrolCheckDone";
	/**
	 * checkForce sits under the appMatter segment, beside the force-close and change-user URLs
	 * above.
	 */
	public static final String checkForce = warmhomeuri + "appMatter/checkForce";
	/**
	 * The value is in milliseconds: 15 * 1000 = 15000. Both timeouts are compile-time constants.
	 */
	public static final int REQUEST_TIMEOUT_SHORT = 15 * 1000;// 15秒

	/**
	 * 30 * 1000 = 30000 ms, twice the short timeout.
	 */
	public static final int REQUEST_TIMEOUT_LONG = 30 * 1000;// 30秒

	/**
	 * Null until initConfig assigns it.
	 */
	public static String packageName;

	/**
	 * DEPORTFLOWDETAIL (2) and MYSUGGESTFLOWDETAIL (1) are distinct, so code can tell the two
	 * flow-detail sources apart.
	 */
	public static final int DEPORTFLOWDETAIL = 2;
	public static final int MYSUGGESTFLOWDETAIL = 1;


	/**
	 * A String code and not an int, like the dictionary codes above.
	 */
	public static final String METER_ERRORCODE_CHECKED = "10002";//已经巡逻

	/********************************** 蓝牙开门相关 **********************************/
	public static boolean BONDDEVICEINFO4BLUETOOTH = false;//是否绑定
	/**
	 * Starts empty. The bond flag above starts false, so no device is marked as bound until other
	 * code sets them.
	 */
	public static String BONDDEVICEINFODESCRIPTION4BLUETOOTH = "";//描述
	/**
	 * A fixed String identifier, per its inline comment the code name for a broadcast receiver.
	 * Sender and receiver must use the same text.
	 */
	public static String BONDDEVICEINFORECEIVER4BLUETOOTH = "BOND_DEVICE_INFO_RECEIVER_BLUETOOTH";//广播接收器代号

	/**
	 * Both timestamps start at 0. With the attempt counter below, they are static state shared by
	 * the whole process.
	 */
	public static long blueTooth_timeStart = 0;//创建蓝牙时间星号
	public static long blueTooth_timeEnd = 0;//创建蓝牙时间星号
	/**
	 * Starts at 0. Nothing in this class resets it, so it keeps any count assigned elsewhere until
	 * the process ends.
	 */
	public static int blueTooth_failOverTimes = 0;//创建蓝牙尝试次数
	public static String blueTooth_publicKey = "YOUR_BLUETOOTH_PUBLIC_KEY";

	/**
	 * Fills packageName from the given Context. Call it before anything reads packageName. Calling
	 * it again just repeats the same lookup and assignment.
	 */
	public static void initConfig(Context context) {
		packageName = context.getPackageName();
		// Only an exact match with "com.meltenex.warmhome.manager" is replaced by
		// "com.example.manager". Any other returned name is kept unchanged.
		if(packageName.equals("com.meltenex.warmhome.manager")) {
			packageName = "com.example.manager";
		}
	}

}
