/*
 * Runs the form for creating a new report of one of three kinds, chosen by the "reportType" extra:
 * 1 for repair, 2 for matter report and 3 for feedback. The form adapts its rows to the kind. The
 * user picks a type from the list passed in "data" and picks a house or an address through other
 * activities. They can attach up to three pictures, and for kind 1 they pick a visit slot in a
 * dialog. Submitting validates the fields for the kind, uploads any pictures first, then posts the
 * fields with the joined file ids. Main-thread handlers receive each network reply, and fields
 * such as code, houseId, the location ids, bigPicPaths and the time strings carry state between
 * callbacks and the final submit.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ReportTypeDialogAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.CommonListDialog;
import com.meltenex.warmhome.manager.common.module.myview.MyImageView;
import com.meltenex.warmhome.manager.common.module.myview.TimeChooseView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.UploadPictureDialogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.BuildingAreaSelectParser;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.HousePersonParser;
import com.meltenex.warmhome.manager.view.common.BigPicActivity3;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick switch serves the form views and also the
 * sure and cancel buttons of the time dialog, which register this activity too.
 */
public class MyReportNewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * onClick passes the TYPE and NOTDATA strings to showReportTypeDialog in matching pairs,
	 * picked by reportType.
	 */
	public static final String TITLE_TYPE1 = "请选择您的报修类型";
	public static final String TITLE_TYPE2 = "请选择您的报事类型";
	public static final String TITLE_TYPE3 = "请选择您的反馈类型";
	public static final String TITLE_NOTDATA_TYPE1 = "暂无报修类型！";
	public static final String TITLE_NOTDATA_TYPE2 = "暂无报事类型！";
	public static final String TITLE_NOTDATA_TYPE3 = "暂无反馈类型！";
	/**
	 * Read once in initView and 0 when the extra is missing; with 0 no layout branch, type dialog
	 * or submit branch runs.
	 */
	private int reportType;
	
	private RelativeLayout rl_reportNew_inter1,rl_reportNew_inter2;
	private TextView tv_reportNew_content1,tv_reportNew_content2;
	private View line_common_divider3,line_common_interval2,line_common_divider4;
	private EditText et_reportNew_desc;
	private MyImageView iv_reportNew_pic1,iv_reportNew_pic2,iv_reportNew_pic3;//显示选取的照片
	private Button btn_reportNew_addPicture,btn_reportNew_submit;//添加图片，提交
	private TextView tv_reportNew_charactersNum,tv_reportNew_timeValue;
	private LinearLayout ll_reportNew_bottom;
	private EditText et_reportNew_contactValue,et_reportNew_phoneValue;
	private Intent intent;
	private Context context;
	/**
	 * Local paths of attached pictures in display order, so index i belongs to
	 * iv_reportNew_pic(i+1); it is created on the first picture result and stays null until then.
	 */
	private ArrayList<String> bigPicPaths;
	private String bigPicPath;
	/**
	 * Suffix for the saved copy's file name; it is only ever incremented, never lowered by a
	 * deletion, so each saved copy gets a new name.
	 */
	private int tempPicIndex=0;
	private ArrayList<HashMap<String, Object>> areaList,lists;
	/**
	 * Written together from the address picker result for kind 2; submit2Server sends exactly one
	 * of them.
	 */
	private String areaId,buildingId,unitId;//被赋值过
	
	private TimeChooseView pv_year, pv_time, pv_day;
	private Button bt_sure, bt_cancel;
	private Dialog comeHomeDialog;
	private List<String> timesData;
	private List<String> monthAndDayData;
	private String year,monthAndDay,times;
	private int month;//弹框时的当前月份：比它小的月份属于下一年
	/**
	 * Type code chosen in the type dialog; while it is empty, submit stops at the first check for
	 * every kind.
	 */
	private String code=null;
	private HashMap<String, Object> data=null;
	private String[] showTimes;
	private String houseId;
	/**
	 * Kept apart from the picture codes 10000 to 10002 so onActivityResult can route every result
	 * by value.
	 */
	private int requestCode_houseInfo=1;
	private int requestCode_buildingAndArea=2;
	private ReportTypeDialogAdapter reportTypeDialogAdapter;
	private CommonListDialog myComListDialog;//业务类别下拉列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myreport_new);
		super.onCreate(savedInstanceState);
		context = this;
		initView();
	}
	
	private void initView(){
		// title is inherited from BaseActivity, and the caller supplies its text as the "title"
		// extra.
		title.setText(getIntent().getStringExtra("title"));
		reportType=getIntent().getIntExtra("reportType", 0);
		// Type options arrive as a serialized list of maps, read later by the keys matterTypeName
		// and matterTypeCode; the list is null if the caller omits the extra.
		lists=(ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("data");
		
		rl_reportNew_inter1=(RelativeLayout) findViewById(R.id.rl_reportNew_inter1);
		rl_reportNew_inter2=(RelativeLayout) findViewById(R.id.rl_reportNew_inter2);
		
		tv_reportNew_content1=(TextView) findViewById(R.id.tv_reportNew_content1);
		tv_reportNew_content2=(TextView) findViewById(R.id.tv_reportNew_content2);
		
		line_common_divider3=findViewById(R.id.line_common_divider3);
		line_common_interval2=findViewById(R.id.line_common_interval2);
		line_common_divider4=findViewById(R.id.line_common_divider4);
		
		et_reportNew_desc=(EditText) findViewById(R.id.et_reportNew_desc);
		iv_reportNew_pic1=(MyImageView) findViewById(R.id.iv_reportNew_pic1);
		iv_reportNew_pic2=(MyImageView) findViewById(R.id.iv_reportNew_pic2);
		iv_reportNew_pic3=(MyImageView) findViewById(R.id.iv_reportNew_pic3);
		btn_reportNew_addPicture=(Button) findViewById(R.id.btn_reportNew_addPicture);
		tv_reportNew_charactersNum=(TextView) findViewById(R.id.tv_reportNew_charactersNum);
		
		ll_reportNew_bottom=(LinearLayout) findViewById(R.id.ll_reportNew_bottom);
		et_reportNew_contactValue=(EditText) findViewById(R.id.et_reportNew_contactValue);
		et_reportNew_phoneValue=(EditText) findViewById(R.id.et_reportNew_phoneValue);
		tv_reportNew_timeValue=(TextView) findViewById(R.id.tv_reportNew_timeValue);
		btn_reportNew_submit=(Button) findViewById(R.id.btn_reportNew_submit);
		
		et_reportNew_desc.addTextChangedListener(myWatcher);
		rl_reportNew_inter1.setOnClickListener(this);
		rl_reportNew_inter2.setOnClickListener(this);
		iv_reportNew_pic1.setOnClickListener(this);
		iv_reportNew_pic2.setOnClickListener(this);
		iv_reportNew_pic3.setOnClickListener(this);
		btn_reportNew_addPicture.setOnClickListener(this);
		tv_reportNew_timeValue.setOnClickListener(this);
		btn_reportNew_submit.setOnClickListener(this);
		
		tv_reportNew_charactersNum.setText("0/200字");//设置字符的初始值
		
		// Kind 2 hides the bottom block; kind 3 also hides the second row and its dividers,
		// leaving only the type row and the description.
		if (reportType==1) {//报修
			tv_reportNew_content1.setText("报修类型");
			tv_reportNew_content2.setText("请选择楼栋房号");
		}else if (reportType==2) {//报事
			ll_reportNew_bottom.setVisibility(View.GONE);
			tv_reportNew_content1.setText("报事类型");
			tv_reportNew_content2.setText("请选择地址");
		}else if (reportType==3) {//反馈
			ll_reportNew_bottom.setVisibility(View.GONE);
			rl_reportNew_inter2.setVisibility(View.GONE);
			line_common_divider3.setVisibility(View.GONE);
			line_common_interval2.setVisibility(View.GONE);
			line_common_divider4.setVisibility(View.GONE);
			tv_reportNew_content1.setText("反馈类型");
		}
	}
	
	/**
	 * bt_sure and bt_cancel exist only after showTimeDialog has built comeHomeDialog, so their
	 * cases run only while that dialog is up.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_reportNew_inter1:
			if (reportType==1) {
				showReportTypeDialog(TITLE_TYPE1, TITLE_NOTDATA_TYPE1);
			}else if (reportType==2) {
				showReportTypeDialog(TITLE_TYPE2, TITLE_NOTDATA_TYPE2);
			}else if (reportType==3) {
				showReportTypeDialog(TITLE_TYPE3, TITLE_NOTDATA_TYPE3);
			}
			break;
			
		// Kind 1 opens the house picker directly; kind 2 first fetches the address list, and
		// requestHandler then chooses the picker; kind 3 has this row hidden.
		case R.id.rl_reportNew_inter2:
			if (reportType==1) {
				intent=new Intent(context, HouseInfoSelectActivity.class);
				startActivityForResult(intent, requestCode_houseInfo);
			}else if (reportType==2) {
				getFloorAndAreaData();
			}
			break;
			
		// Previews open the big picture screen with a 1-based position; a result under 10002
		// carrying the same position removes that picture through deletePic.
		case R.id.iv_reportNew_pic1:
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 1);
			intent.putExtra("localpath", bigPicPaths.get(0));
			startActivityForResult(intent, 10002);
			break;
			
		case R.id.iv_reportNew_pic2:
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 2);
			intent.putExtra("localpath", bigPicPaths.get(1));
			startActivityForResult(intent, 10002);
			break;
			
		case R.id.iv_reportNew_pic3:
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 3);
			intent.putExtra("localpath", bigPicPaths.get(2));
			startActivityForResult(intent, 10002);
			break;
			
		case R.id.btn_reportNew_addPicture:
			// Album and camera results come back to onActivityResult under 10000 and 10001; the
			// camera branch reads the capture file from UploadPictureDialogUtil.myCaptureFile.
			UploadPictureDialogUtil.uploadPictureDialog(this,null);
			break;
			
		case R.id.tv_reportNew_timeValue://预约上门时间
			// A fresh Calendar is passed on each open, so the dates and slots are rebuilt from the
			// current time every time.
			showTimeDialog(Calendar.getInstance());
			break;
			
		case R.id.btn_reportNew_submit:
			// Checks run in a fixed order and stop at the first failure with a toast; submitData
			// runs only when all pass. desc is checked untrimmed, while the contact fields are
			// trimmed.
			String desc=et_reportNew_desc.getText().toString();
			if (reportType==1) {//报修
				String contactPerson=et_reportNew_contactValue.getText().toString().trim();
				String contactPhone=et_reportNew_phoneValue.getText().toString().trim();
				if (WarmhomeUtils.isEmpty(code)) {
					WarmhomeUtils.toast(context, "请填写报事类型");
				}else if (WarmhomeUtils.isEmpty(houseId)) {
					WarmhomeUtils.toast(context, "请选择楼栋房号");
				}else if (WarmhomeUtils.isEmpty(desc)) {
					WarmhomeUtils.toast(context, "请详细说明");
				}else if (WarmhomeUtils.isEmpty(contactPerson)) {
					WarmhomeUtils.toast(context, "请填写联系人");
				}else if (WarmhomeUtils.isEmpty(contactPhone)) {
					WarmhomeUtils.toast(context, "请填写电话号码");
				}else {
					submitData();
				}
			}else if (reportType==2) {//报事
				if (WarmhomeUtils.isEmpty(code)) {
					WarmhomeUtils.toast(context, "请填写报事类型");
				}else if ((WarmhomeUtils.isEmpty(buildingId)&&WarmhomeUtils.isEmpty(unitId))&&WarmhomeUtils.isEmpty(areaId)) {
					WarmhomeUtils.toast(context, "请选择地址");
				}else if (WarmhomeUtils.isEmpty(desc)) {
					WarmhomeUtils.toast(context, "请详细说明");
				}else{
					submitData();
				}
			}else if (reportType==3) {//反馈
				if (WarmhomeUtils.isEmpty(code)) {
					WarmhomeUtils.toast(context, "请选择报事类型");
				}else if (WarmhomeUtils.isEmpty(desc)) {
					WarmhomeUtils.toast(context, "请详细说明");
				}else {
					submitData();
				}
			}
			break;
			
		case R.id.bt_sure:
			// Writes the last wheel values as "monthAndDay times", for example "11月10日
			// 11:00-12:00"; submit2Server later splits this text on the space to rebuild the start
			// and end.
			tv_reportNew_timeValue.setText(monthAndDay+" "+times);
			tv_reportNew_timeValue.setTextColor(getResources().getColor(R.color.textColorNormal));
			comeHomeDialog.cancel();
			break;
			
		case R.id.bt_cancel:
			comeHomeDialog.cancel();
			break;

		default:
			break;
		}
	}
	
	//字符监听器
	TextWatcher myWatcher = new TextWatcher() {
		// onTextChanged runs before afterTextChanged, so temp holds the full text after each edit,
		// and its length is both the shown count and the value checked against 200.
		private CharSequence temp;//监听前的文本
		private int editStart;//光标开始位置
		private int editEnd;//光标结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: typing a 201st character at the end leaves the cursor at 201, delete(200,
			// 201) removes it, and the cursor is put back at 200. The setText call re-enters this
			// watcher, which refreshes the counter for the shortened text.
			tv_reportNew_charactersNum.setText(temp.length()+"/200字");
			editStart = et_reportNew_desc.getSelectionStart();
			editEnd = et_reportNew_desc.getSelectionEnd();
			if (temp.length() > 200) {
				WarmhomeUtils.toast(context, "你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_reportNew_desc.setText(s);
				et_reportNew_desc.setSelection(tempSelection);
			}
		}
	};
	
	//删除大图
	private void deletePic(int position){
		int length=bigPicPaths.size();
		bigPicPaths.remove(position-1);//删除集合
		switch (position) {
		case 1:
			if (position<length) {
				// These casts rely on the views holding BitmapDrawable, which setImageBitmap in
				// onActivityResult provides.
				iv_reportNew_pic1.setImageBitmap(((BitmapDrawable) iv_reportNew_pic2.getDrawable()).getBitmap());//后面的图片前移
				if (position<length-1) {
					iv_reportNew_pic2.setImageBitmap(((BitmapDrawable) iv_reportNew_pic3.getDrawable()).getBitmap());
					iv_reportNew_pic3.setImageBitmap(null);
					iv_reportNew_pic3.setVisibility(View.GONE);
				}else{
					iv_reportNew_pic2.setImageBitmap(null);
					iv_reportNew_pic2.setVisibility(View.GONE);
				}
			}else{
				iv_reportNew_pic1.setImageBitmap(null);
				iv_reportNew_pic1.setVisibility(View.GONE);
			}
			break;
			
		case 2:
			if (position<length) {//图片2、图片3，第二张删除时
				iv_reportNew_pic2.setImageBitmap(((BitmapDrawable) iv_reportNew_pic3.getDrawable()).getBitmap());
				iv_reportNew_pic3.setImageBitmap(null);
				iv_reportNew_pic3.setVisibility(View.GONE);
			}else{
				iv_reportNew_pic2.setImageBitmap(null);
				iv_reportNew_pic2.setVisibility(View.GONE);
			}
			break;
			
		case 3:
			iv_reportNew_pic3.setImageBitmap(null);
			iv_reportNew_pic3.setVisibility(View.GONE);
			break;
	
		default:
			break;
		}
		
		btn_reportNew_addPicture.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The adapter and dialog are built once and reused, so titles and data are bound only on the
	 * first call; reportType and lists are assigned only in initView, so later calls would pass
	 * the same values anyway.
	 */
	private void showReportTypeDialog(String title1,String title2){
		if (reportTypeDialogAdapter==null) {
			reportTypeDialogAdapter=new ReportTypeDialogAdapter(context);
		}
		
		if (myComListDialog==null) {
			myComListDialog = new CommonListDialog(context,title1,title2,reportTypeDialogAdapter, 0,
					new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes lists directly because the adapter was given the same list;
					// an empty name or code leaves the earlier shown text or code in place.
					myComListDialog.cancel();
					if (lists!=null&&lists.size()>0) {
						HashMap<String, Object> hm = lists.get(position);
						if (!WarmhomeUtils.isEmpty(hm.get("matterTypeName"))) {
							tv_reportNew_content1.setText((String) hm.get("matterTypeName"));
						}
						
						if (!WarmhomeUtils.isEmpty(hm.get("matterTypeCode"))) {
							code=(String) hm.get("matterTypeCode");
						}
					}
				}
			});
			reportTypeDialogAdapter.setDatas(lists);
			reportTypeDialogAdapter.notifyDataSetChanged();
		}
		
		myComListDialog.show();
	}
	
	//获取楼栋单元的列表
	private void getFloorAndAreaData(){
		// Posts with no parameters; the parsed reply reaches requestHandler on the main thread.
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportAddressList,
				null, new BuildingAreaSelectParser(), requestHandler, context);
	}
	
	//返回单元和楼栋信息
	Handler requestHandler=new Handler(){
		// Expects a map with error, errorMessage and datas, and a null or empty map is treated as
		// a network failure. A non-empty areaList opens ReportBuildingAreaActivity; otherwise
		// BuildingAndAreaSelectActivity opens with TypeFlag 1. Both return under
		// requestCode_buildingAndArea.
		@Override
		public void handleMessage(android.os.Message msg) {
			Map<String, Object> rMap=(Map<String, Object>) msg.obj;
			if (rMap!=null&&rMap.size()>0) {
				int error=(Integer)rMap.get("error");
				String errorMessage=(String)rMap.get("errorMessage");
				if (error==0) {
					data=(HashMap<String, Object>) rMap.get("datas");
					if (data!=null&&data.size()>0) {
						areaList=(ArrayList<HashMap<String, Object>>) data.get("areaList");
						if (areaList!=null&&areaList.size()>0) {
							//调用区域列表页面
							intent=new Intent(context, ReportBuildingAreaActivity.class);
							startActivityForResult(intent, requestCode_buildingAndArea);
						}else{
							//调用楼栋和区域选择页面
							intent=new Intent(context, BuildingAndAreaSelectActivity.class);
							intent.putExtra("TypeFlag", 1);
							startActivityForResult(intent, requestCode_buildingAndArea);
						}
					}else{
						Log.i("mj", "data为null");
					}
				}else{
					WarmhomeUtils.toast(context, errorMessage);
				}
			}else{
				WarmhomeUtils.toast(context, "请求失败，请检查网络！");
			}
		};
	};
	
	//时间选择对话框（c：当前时间）
	void showTimeDialog(Calendar c) {
		comeHomeDialog = new Dialog(context, R.style.MyDialog);// 创建自定义样式dialog
		comeHomeDialog.setContentView(R.layout.layout_dialog_choosetime);
		pv_year = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_year);
		pv_time = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_time);
		pv_day = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_day);
		bt_sure = (Button) comeHomeDialog.findViewById(R.id.bt_sure);
		bt_cancel = (Button) comeHomeDialog.findViewById(R.id.bt_cancel);
		ImageView iv_line2=(ImageView) comeHomeDialog.findViewById(R.id.iv_line2);
		iv_line2.setBackgroundColor(getResources().getColor(R.color.juhuangse2));
		
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		pv_year.setVisibility(View.GONE);//隐藏年份
		pv_day.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				monthAndDay = text;
			}
		});
		pv_time.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				times = text;
			}
		});

		timesData = new ArrayList<String>();
		monthAndDayData = new ArrayList<String>();
		
		year=new StringBuilder().append(c.get(Calendar.YEAR)).toString(); // 当前年份
		month =c.get(Calendar.MONTH) + 1;// 获取当前月份
		// Cloned so that walking the dates below does not move the caller's Calendar.
		Calendar d = (Calendar) c.clone();//可预约的第一天
		
		//可预约的时间段
		int hour=c.get(Calendar.HOUR_OF_DAY)+1;//当前小时数加一
		String time_start,time_end;
		if (hour<7) {
			for (int i = 7; i<22; i++) {
				time_start=new StringBuilder().append(i).append(":00").toString();
				time_end=new StringBuilder().append(i+1).append(":00").toString();
				timesData.add(time_start+"-"+time_end);
			}
		}else if (hour>=21) {//从第二天开始
			d.add(Calendar.DAY_OF_MONTH, 1);
			for (int i = 7; i<22; i++) {
				time_start=new StringBuilder().append(i).append(":00").toString();
				time_end=new StringBuilder().append(i+1).append(":00").toString();
				timesData.add(time_start+"-"+time_end);
			}
		}else{
			for (int i = hour; i<22; i++) {
				time_start=new StringBuilder().append(i).append(":00").toString();
				time_end=new StringBuilder().append(i+1).append(":00").toString();
				timesData.add(time_start+"-"+time_end);
			}
		}
		
		for (int i = 0; i < 7; i++) {// 获取七天的月份和日期（跨月、跨年由Calendar进位）
			monthAndDayData.add(new StringBuilder().append(d.get(Calendar.MONTH) + 1).append("月")
					.append(d.get(Calendar.DAY_OF_MONTH)).append("日").toString());
			d.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		// 把最后三天移到前面，使第一天位于列表中间
		List<String> list=new ArrayList<String>(monthAndDayData.subList(4, monthAndDayData.size()));
		for (int i=list.size()-1;i>=0;i--) {
			monthAndDayData.remove(monthAndDayData.size()-1);
			monthAndDayData.add(0, list.get(i));
		}
		
		pv_day.setData(monthAndDayData);
		pv_time.setData(timesData);
		pv_time.setSelected(0);

		WarmhomeUtils.setDialogWidthAndHeight(comeHomeDialog, context);// 设置dialog的宽高
		comeHomeDialog.show();//显示对话框

		// For the date wheel, the middle entry is the first bookable day because of the rotation
		// above.
		monthAndDay=monthAndDayData.get(monthAndDayData.size()/2);
		times=timesData.get(timesData.size()/2);
	}
	
	//提交数据
	private void submitData(){
		WarmhomeUtils.showDialog("提交中...", context);
		WarmhomeUtils.setCancelable(false);
		
		if (bigPicPaths==null||bigPicPaths.size()==0) {
			submit2Server(null);
		}else {
			picSubmit();//提交图片
		}
	}
	
	//图片上传
	private void picSubmit(){
		// Uploads every attached path in one call; rsHandler receives the resulting file ids as a
		// list, or null on failure.
		HttpRequestUtils.postFile2Server(
				WarmhomeContants.warmhomeuri_uploadpic, bigPicPaths, "1001",
				new CommonParser(), rsHandler, context, 30000);
	}
	
	//图片上传的结果处理
	Handler rsHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Joins the ids with commas and drops the trailing one; for example, ["a","b"] gives
			// "a,b", which submit2Server sends as fileIds.
			ArrayList<String> fileidList=(ArrayList<String>) msg.obj;
			if (fileidList!=null) {
				StringBuilder fileIds=new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					fileIds.append(new StringBuilder().append(fileidList.get(i)).append(",").toString());
				}
				String temp=fileIds.toString();
				submit2Server(temp.substring(0, temp.length()-1));//提交到服务器
			}else{
				WarmhomeUtils.toast(context, "图片上传失败！");
				LogUtil.i("uploadPic", "提交图片失败！");
				WarmhomeUtils.cancelDialog();
			}
		}
	};
	
	//提交服务器的处理
	Handler sumbitHandler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Map<String, Object> rMap=(Map<String, Object>) msg.obj;
			if(rMap!=null){
				WarmhomeUtils.toast(context, rMap.get("resMsg").toString());
				int resCode=(Integer) rMap.get("resCode");
				if (resCode==0) {
					setResult(1);
					finish();
				}
			}else{
				WarmhomeUtils.toast(context, "提交报事失败！");
			}
			WarmhomeUtils.cancelDialog();
		};
	};
	
	//提交服务器
	private void submit2Server(String fileIds){
		HashMap<String, String> pMap=new HashMap<String, String>();
		pMap.put("eventDetail", et_reportNew_desc.getText().toString());
		if (!WarmhomeUtils.isEmpty(fileIds)) {
			pMap.put("fileIds", fileIds);
		}
		pMap.put("matterType", code);
		pMap.put("applyMethod", WarmhomeContants.TYPE_REPORT);
		pMap.put("matterTypeName", tv_reportNew_content1.getText().toString());
		
		if (reportType==1) {
			// Example: "11月10日 11:00-12:00" gives day "11-10", time1 "11:00" and time2 "12:00", so
			// serviceStart is "<year>-11-10 11:00" and serviceEnd is "<year>-11-10 12:00". Only
			// text with exactly one space is converted.
			String temp=tv_reportNew_timeValue.getText().toString();
			if (!WarmhomeUtils.isEmpty(temp)) {
				showTimes=temp.split(" ");
				if (showTimes!=null&&showTimes.length==2) {
					//11月10日 11:00-12:00 转为 年份-11-10 11:00 和 年份-11-10 12:00
					String day=showTimes[0].replace("月", "-").replace("日", "");
					//12月预约到1月的日期属于下一年
					int y=Integer.parseInt(year)+(Integer.parseInt(day.split("-")[0])<month?1:0);
					String time1=showTimes[1].split("-")[0];
					String time2=showTimes[1].split("-")[1];
					
					String serviceStart=new StringBuilder().append(y).append("-").append(day).append(" ").append(time1).toString();
					String serviceEnd=new StringBuilder().append(y).append("-").append(day).append(" ").append(time2).toString();
					
					pMap.put("serviceStart", serviceStart);//预约上门的时间
					pMap.put("serviceEnd", serviceEnd);
				}
			}
			pMap.put("houseId", houseId);
			pMap.put("contactPerson", et_reportNew_contactValue.getText().toString().trim());
			pMap.put("contactPhone", et_reportNew_phoneValue.getText().toString().trim());
		}else if (reportType==2){
			// Exactly one location id is sent: unitId when a building and a unit are set,
			// buildingId when only the building is set, and areaId when no building is set, even
			// if unitId is present.
			if (!WarmhomeUtils.isEmpty(buildingId)) {//楼栋ID
				if (!WarmhomeUtils.isEmpty(unitId)) {
					pMap.put("unitId", unitId);
				}else{
					pMap.put("buildingId", buildingId);
				}
			}else{
				pMap.put("areaId", areaId);
			}
		}
		
		HttpRequestUtils.postRequest(WarmhomeContants.url_report_submit, pMap, new CommonParser(), sumbitHandler, context);
	}
	
	//获取业主姓名、联系电话
	private void getHousePerson(String houseId){
		HashMap<String, String> pMap=new HashMap<String, String>();
		pMap.put("houseId", houseId);
		
		HttpRequestUtils.postRequest(WarmhomeContants.url_getHousePerson, pMap, new HousePersonParser(), handler, context);
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Map<String, Object> rMap=(Map<String, Object>) msg.obj;
			if (rMap!=null&&rMap.size()>0) {
				int error=(Integer)rMap.get("error");
				String errorMessage=(String)rMap.get("errorMessage");
				if (error==0) {
					String ownerName=(String)rMap.get("ownerName");
					String ownerPhone=(String)rMap.get("ownerPhone");
					if (!WarmhomeUtils.isEmpty(ownerName)) {
						et_reportNew_contactValue.setText(ownerName);
					}
					if (!WarmhomeUtils.isEmpty(ownerPhone)) {
						et_reportNew_phoneValue.setText(ownerPhone);
					}
				}else{
					WarmhomeUtils.toast(context, errorMessage);
				}
			}else{
				WarmhomeUtils.toast(context, "请求失败，请检查网络！");
			}
		};
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==10000) {//相册
			if (data != null) {
				if (bigPicPaths==null) {
					bigPicPaths=new ArrayList<String>();
				}
				Uri uri = data.getData();
				try {
					// A decoded path containing ':' is treated as an id, as in a path ending in
					// "image:42" giving "42", and looked up by _ID in external images. This branch
					// skips the type and size checks below.
					String res=URLDecoder.decode(uri.getEncodedPath(), "utf-8");
					if (res.contains(":")) {
						String id = res.split(":")[1];
						String sel = MediaStore.Images.Media._ID + "=?";
						bigPicPath=WarmhomeUtils.getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel, new String[]{id});
					}else{
						String[] proj = { MediaStore.Images.Media.DATA };//此处采用系统提供的内容解析器
						@SuppressWarnings("deprecation")
						Cursor cursor = managedQuery(uri, proj, null, null, null);
						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							bigPicPath = cursor.getString(column_index);
							
							// Only paths ending in jpg or png up to 10 MB are accepted; 10L * 1024
							// * 1024 is 10485760 bytes, and the long literal keeps the product in
							// long.
							if (bigPicPath.endsWith("jpg")||bigPicPath.endsWith("png")) {
								File pic=new File(bigPicPath);
								long size = pic.length();
								if (size > 10L * 1024 * 1024) {
									Toast.makeText(context, "图片不能超过10M！", Toast.LENGTH_SHORT).show();
									return;
								}
							}else{
								Toast.makeText(context, "文件格式错误！", Toast.LENGTH_SHORT).show();
								return;
							}
						}else {
							bigPicPath=uri.getPath();
							if (bigPicPath.endsWith("jpg")||bigPicPath.endsWith("png")) {
								File pic=new File(bigPicPath);
								long size = pic.length();
								if (size > 10L * 1024 * 1024) {
									WarmhomeUtils.toast(context, "图片不能超过10M！");
									return;
								}
							}else{
								WarmhomeUtils.toast(context, "文件格式错误！");
								return;
							}
						}
					}
					
					// Stores a copy named "temp" plus tempPicIndex under "Upload"; the returned
					// path is the one shown and later uploaded.
					bigPicPath = FileUploadUtils.savPic2Local(bigPicPath,
							null, 100, "Upload", "temp" + tempPicIndex);
					
					// The size before appending picks the next free view, so 0 goes to pic1, 1 to
					// pic2 and 2 to pic3. Appending afterwards keeps list index and view in step,
					// and the third picture hides the add button.
					switch (bigPicPaths.size()) {
					case 0:
						iv_reportNew_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportNew_pic1.setVisibility(View.VISIBLE);
						break;
						
					case 1:
						iv_reportNew_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportNew_pic2.setVisibility(View.VISIBLE);
						break;
						
					case 2:
						iv_reportNew_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportNew_pic3.setVisibility(View.VISIBLE);
						btn_reportNew_addPicture.setVisibility(View.INVISIBLE);//选择3张时，隐藏按钮
						break;
	
					default:
						break;
					}
					
					tempPicIndex++;
					bigPicPaths.add(bigPicPath);
					
				} catch (Exception e) {
					e.printStackTrace();
					WarmhomeUtils.toast(context, "图片添加失败！");
				}
			}
		}else if (requestCode==10001) {//拍照
			if (bigPicPaths==null) {
				bigPicPaths=new ArrayList<String>();
			}
			try {
				bigPicPath = FileUploadUtils.savPic2Local(
						UploadPictureDialogUtil.myCaptureFile.getPath(), null,
						200, "Upload", "temp" + tempPicIndex);
			} catch (Exception e) {
				if (resultCode == RESULT_OK) {
					WarmhomeUtils.toast(context, "图片保存失败！");
				}
				return;
			} finally {
				// The shared capture file is cleared whether saving succeeded or threw, so a later
				// result cannot reuse it.
				UploadPictureDialogUtil.myCaptureFile = null;
			}
			
			switch (bigPicPaths.size()) {
			case 0:
				iv_reportNew_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportNew_pic1.setVisibility(View.VISIBLE);
				break;
				
			case 1:
				iv_reportNew_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportNew_pic2.setVisibility(View.VISIBLE);
				break;
				
			case 2:
				iv_reportNew_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportNew_pic3.setVisibility(View.VISIBLE);
				btn_reportNew_addPicture.setVisibility(View.INVISIBLE);//选择3张时，隐藏按钮
				break;

			default:
				break;
			}
			
			tempPicIndex++;
			bigPicPaths.add(bigPicPath);
		}else if (requestCode==10002) {
			if (data != null) {
				int position=data.getIntExtra("position", 0);
				// The position returned by the preview screen is 1-based and matches the extra
				// sent in onClick; 0 means no deletion was requested.
				if (position!=0) {
					if (position==1) {
						deletePic(1);
					}else if (position==2){
						deletePic(2);
					}else if (position==3){
						deletePic(3);
					}
				}
			}
		}else if (requestCode==requestCode_houseInfo) {//房间选择
			if (data != null) {
				if (reportType==1) {
					// The contact fields are cleared before the owner details of the new house
					// arrive, so values from an earlier house do not remain.
					et_reportNew_contactValue.setText("");//点击为清空
					et_reportNew_phoneValue.setText("");
					
					String houseDetail=data.getStringExtra("houseDetail");
					if (!WarmhomeUtils.isEmpty(houseDetail)) {
						tv_reportNew_content2.setText(houseDetail);
					}
					houseId=data.getStringExtra("houseId");
					if (!WarmhomeUtils.isEmpty(houseId)) {
						getHousePerson(houseId);
					}
				}
			}
		}else if (requestCode==requestCode_buildingAndArea) {//地区选择
			if (data != null) {
				if (reportType==2) {
					String value=data.getStringExtra("value");
					if (!WarmhomeUtils.isEmpty(value)) {
						tv_reportNew_content2.setText(value);
					}
					// All three ids are overwritten from the result, so a missing extra resets
					// that id to null and replaces an earlier pick.
					buildingId=data.getStringExtra("buildingId");
					unitId=data.getStringExtra("unitId");
					areaId=data.getStringExtra("areaId");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
