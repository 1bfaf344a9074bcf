/*
 * Builds the device inspection screen. It loads the current device's check parameters from the
 * server, or from locally stored offline data when there is no network or the server gives no
 * result map, and inflates one row per parameter. Yes/no rows (paramType "01") are changed through
 * a selection dialog, and other rows through an edit field whose text watcher writes back into
 * paramList. Each change runs checkDeviceParams, which compares the value with checkValue or the
 * min/max range, records isOvers and isFixs in the row's map, marks the name with a red or green
 * dot and refreshes the operation button. That button then either opens the fault screen or saves
 * the results to the server or locally and closes.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.DeviceCheckUtil;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.KeyBoardUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.RegularCheckUtils;
import com.meltenex.warmhome.manager.common.util.SharePreferencesContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DeviceCheckModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceCheckCreateParamsParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceOfflineDataParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备巡检界面
 */
public class DeviceCheckCreateActivity extends BaseActivity implements View.OnClickListener {

	public static String 		TAG = DeviceCheckCreateActivity.class.getSimpleName();
	private Context 			mContext;

	@Bind(R.id.bt_operation)
	Button 						bt_operation;
	@Bind(R.id.sv_paramsInfos)
	ScrollView 					sv_paramsInfos;
	@Bind(R.id.ll_myList)
	LinearLayout 				ll_myList;
	@Bind(R.id.rl_notData)
	RelativeLayout 				rl_notData;

	/**
	 * Holds one holder per row, in the same order as paramList, so a row index taken from a tag or
	 * a watcher picks out both the map and its views.
	 */
	private ArrayList<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
	/**
	 * Each map holds one parameter's strings (paramId, paramType, paramName, defaultValue,
	 * checkValue, maxValue, minValue, isFixs, isOvers). defaultValue is overwritten with the
	 * inspector's entry, and that value is what gets submitted.
	 */
	private ArrayList<HashMap<String, String>> paramList;

	private Drawable 	d1, d2;
	/**
	 * span1 draws the red dot and span2 the green one; each single instance is reused on every
	 * row's name label.
	 */
	private ImageSpan 	span1, span2;

	private MyParser 				mParser;
	private Handler 				mHandler;
	private SharedPreferences 		dataInfo;
	private DeviceOfflineDataParser localParser;
	private Intent 					intent;
	/**
	 * isHasFault mirrors the last isHasFault() result, which also sets the button text.
	 * isHasFaultTemp keeps the previous value for the outdated-label check in onClick.
	 */
	private boolean isHasFault = false, isHasFaultTemp = false;

	private final int requestCode_findFault = 1;

	/**
	 * When index equals an edited numeric row's position, changeData returns focus to that row's
	 * edit field; while it is -1, no row is refocused.
	 */
	int index = -1;

	/**
	 * A restored instance (non-null savedInstanceState) is closed at once instead of rebuilt. As a
	 * result the screen only runs from a fresh start, and its row state never has to be restored.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			super.onCreate(savedInstanceState);
			finish();
		}else{
			setContentView(R.layout.activity_device_check_create);
			super.onCreate(savedInstanceState);
			ButterKnife.bind(this);
			mContext = this;
			initView();
		}
	}


	private void initView() {
		// 布局bottom图片icon初始化处理
		d1 = mContext.getResources().getDrawable(R.drawable.icon_point_red2);
		// 调整
		d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
		span1 = new ImageSpan(d1, ImageSpan.ALIGN_BASELINE);
		// 布局bottom图片icon初始化处理
		d2 = mContext.getResources().getDrawable(R.drawable.icon_point_green2);
		// 调整
		d2.setBounds(0, 0, d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
		span2 = new ImageSpan(d2, ImageSpan.ALIGN_BASELINE);
		title.setText("巡检");

		bt_operation.setOnClickListener(this);
		// loadDataFromLocal reads the offline parameter data from this preference file.
		dataInfo = mContext.getSharedPreferences("DeviceOfflineData",Context.MODE_PRIVATE);
		mParser = new DeviceCheckCreateParamsParser();
		localParser = new DeviceOfflineDataParser();
		
		getParams_2();
	}
	
	/**
	 * Uses the server when WarmhomeUtils reports a network connection and the stored copy
	 * otherwise; the server path can still fall back to the stored copy.
	 */
	private void getParams_2(){
		if(WarmhomeUtils.ifConnectNet(mContext)){
			loadFromNet();
		}else{
			loadDataFromLocal();
		}
	}
	
	/**
	 * Starts true, so the first fault dialog preselects "processed". Because it is a field that is
	 * never reset per dialog, each later dialog opens on the last choice made.
	 */
	private boolean isProcessFault = true;
	/**
	 * 从本地中获得巡检参数
	 * 
	 */
	private void loadDataFromLocal(){
		// An empty or missing entry shows the no-data view. Otherwise the stored text is searched
		// for the current device's serial number, taken from ScanDetail4DeviceActivity's static
		// device. A device that is not found, or one with an empty parameter list, also shows the
		// no-data view.
		String data = dataInfo.getString(SharePreferencesContants.NAME_DATA_C, "");
		if(WarmhomeUtils.isEmpty(data)){
			// 显示无参数界面
			isHasData(false);
		}else {
			Log.i("print", "deviceCheckParams："+data);
			DeviceCheckModel model = localParser.findDeviceById(data, ScanDetail4DeviceActivity.device.getSerialNo());
			if(model != null){
				paramList = model.getParamList();
				if(paramList != null && paramList.size() > 0){
					addData();
				}else{
					// 显示无参数界面
					isHasData(false);
				}
			}else{
				// 显示无参数界面
				isHasData(false);
			}
		}
	}
	
	private void loadFromNet(){
		// The handler runs when the request answers. It hides the loading dialog and uses the list
		// stored under key "data", while a null result map sends it to the local data instead. It
		// is assigned before the request is posted so that the request can deliver to it.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();// 隐藏加载对话框
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					paramList = (ArrayList<HashMap<String, String>>) rMap.get("data");
					if (paramList != null && paramList.size() > 0) {
						addData();
					} else {
						// 显示无参数界面
						isHasData(false);
					}
				} else {
					loadDataFromLocal();// 从本地中获得巡检参数
				}
			};
		};
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());
		HttpRequestUtils.postRequest(WarmhomeContants.getCheckParam,map, mParser, mHandler, mContext);
		// The non-cancelable loading dialog stays up until the handler cancels it.
		WarmhomeUtils.showDialog("加载中...", mContext);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * Inflates one row per paramList entry in order, fills it from the map, runs the threshold
	 * check when enough data is present, and appends it to ll_myList. Afterwards it shows the list
	 * and sets the button label through isHasFault.
	 */
	private void addData() {
		for (int i = 0; i < paramList.size(); i++) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.layout_device_check_create_param,null);
			// Each holder is added before its row is filled, which keeps viewHolders.get(i)
			// aligned with paramList.get(i).
			ViewHolder holder = new ViewHolder(v);
			viewHolders.add(holder);
			HashMap<String, String> hm = paramList.get(i);
			String paramType = hm.get("paramType");
			String paramName = hm.get("paramName");
			String defaultValue = hm.get("defaultValue");
			String checkValue = hm.get("checkValue");
			String maxValue = hm.get("maxValue");
			String minValue = hm.get("minValue");
			String isFixs = hm.get("isFixs");

			holder.tv_paramName.setText(paramName);
			// Yes/no row: Y shows 是 and N shows 否, while any other non-empty value leaves the text
			// as inflated. The row is checked only when both checkValue and defaultValue are
			// present.
			if ("01".equals(paramType)) {
				if (WarmhomeUtils.isEmpty(defaultValue)) {
					holder.tv_paramValue.setText("");
				} else if ("Y".equals(defaultValue)) {
					holder.tv_paramValue.setText("是");
				} else if ("N".equals(defaultValue)) {
					holder.tv_paramValue.setText("否");
				}
				
				if(!WarmhomeUtils.isEmpty(checkValue) && !WarmhomeUtils.isEmpty(defaultValue)){
					checkDeviceParams(holder.et_paramValue,holder.tv_paramName, paramName,paramType, defaultValue, checkValue, maxValue, minValue,isFixs,i);
				}
				//设置VISIABLE
				holder.tv_paramValue.setVisibility(View.VISIBLE);
				holder.iv_enterIcon.setVisibility(View.VISIBLE);
				holder.et_paramValue.setVisibility(View.GONE);
				holder.rl_deviceCheck_rightLayout.setClickable(true);
				holder.rl_deviceCheck_rightLayout.setOnClickListener(this);
				// The tag carries the row index to onClick, which stores it in pos before showing
				// the yes/no dialog.
				holder.rl_deviceCheck_rightLayout.setTag(i);
			} else {
				if (WarmhomeUtils.isEmpty(defaultValue)) {
					holder.et_paramValue.setText("");
				} else {
					holder.et_paramValue.setText(defaultValue);
				}
				
				// A numeric row is checked only when min, max and the value are all present and
				// the value passes isRule, so checkDeviceParams never parses an empty or malformed
				// value.
				if(!WarmhomeUtils.isEmpty(maxValue) && !WarmhomeUtils.isEmpty(minValue) && !WarmhomeUtils.isEmpty(defaultValue) && isRule(defaultValue)){
					checkDeviceParams(holder.et_paramValue,holder.tv_paramName, paramName,paramType, defaultValue, checkValue, maxValue, minValue,isFixs,i);
				} 
				//设置VISIABLE
				holder.tv_paramValue.setVisibility(View.GONE);
				holder.iv_enterIcon.setVisibility(View.GONE);
				holder.et_paramValue.setVisibility(View.VISIBLE);
				holder.rl_deviceCheck_rightLayout.setClickable(false);
				// The watcher is attached after the setText above, so filling in the default
				// neither writes back into the map nor re-runs the check.
				MyTextWatcher tw = new MyTextWatcher(i);
				holder.et_paramValue.addTextChangedListener(tw);
				holder.et_paramValue.setTag(i);
			}
			// The divider is hidden under the last row only.
			if(i==paramList.size()-1){
				holder.line_divide1.setVisibility(View.GONE);
			}else{
				holder.line_divide1.setVisibility(View.VISIBLE);
			}
			ll_myList.addView(v);
		}
		isHasData(true);
		bt_operation.setVisibility(View.VISIBLE);
		// 判断是否含有故障
		isHasFault();
	}

	/**
	 * Ties one edit field to its row index. After each edit it copies the whole text into that
	 * row's defaultValue and re-runs changeData, so the map always matches what the field shows.
	 */
	class MyTextWatcher implements TextWatcher {
		private int position;
		public MyTextWatcher(int position) {
			this.position = position;
		}
		
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			paramList.get(position).put("defaultValue", s.toString());
			changeData(position);
		}

	}

	/**
	 * Empty or missing text returns false before RegularCheckUtils.checkDeviceData is consulted.
	 */
	private boolean isRule(String paras) {
		if (WarmhomeUtils.isEmpty(paras)) {
			return false;
		}
		return RegularCheckUtils.checkDeviceData(paras);
	}

	/**
	 * 改变value的值
	 */
	private void changeData(int i) {
		// Re-reads the row's map after an edit or a dialog choice and updates its views the same
		// way addData did. For numeric rows the field text is left alone, since that text is
		// itself the source of the value.
		HashMap<String, String> hm = paramList.get(i);
		String paramType = hm.get("paramType");
		String paramName = hm.get("paramName");
		String defaultValue = hm.get("defaultValue");
		String checkValue = hm.get("checkValue");
		String maxValue = hm.get("maxValue");
		String minValue = hm.get("minValue");
		String isFixs = hm.get("isFixs");

		if ("01".equals(paramType)) {
			if (WarmhomeUtils.isEmpty(defaultValue)) {
				viewHolders.get(i).tv_paramValue.setText("");
			} else if ("Y".equals(defaultValue)) {
				viewHolders.get(i).tv_paramValue.setText("是");
			} else if ("N".equals(defaultValue)) {
				viewHolders.get(i).tv_paramValue.setText("否");
			}
			
			if(!WarmhomeUtils.isEmpty(checkValue) && !WarmhomeUtils.isEmpty(defaultValue)){
				checkDeviceParams(viewHolders.get(i).et_paramValue,viewHolders.get(i).tv_paramName, paramName,paramType, defaultValue, checkValue, maxValue, minValue,isFixs,i);
			}
		} else {
			if (!WarmhomeUtils.isEmpty(maxValue) && !WarmhomeUtils.isEmpty(minValue) && !WarmhomeUtils.isEmpty(defaultValue) && isRule(defaultValue) ) {
				checkDeviceParams(viewHolders.get(i).et_paramValue,viewHolders.get(i).tv_paramName, paramName,paramType, defaultValue, checkValue, maxValue, minValue,isFixs,i);
			} 
			// Focus is returned only when index names this row.
			if(index != -1 && index == i){
				viewHolders.get(i).et_paramValue.requestFocus();
			}
		}
	}

	/**
	 * 判断是否超过阈值
	 */
	private void checkDeviceParams(EditText et,TextView tv,String paramName, String paramType,String value, String checkValue, String maxValue,String minValue,String isFixs,int pos) {
		// Builds the label as the name plus a marker character; for example "Flow" becomes
		// "Flow●", with the marker at 4 to 5. In range, the marker is deleted and isOvers N with
		// isFixs 00 is stored. Out of range, isOvers becomes Y and the marker shows the green
		// image when isFixs is 01; any other isFixs shows red, and values other than 02 are set to
		// 02.
		String s = paramName + "●";
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		BackgroundColorSpan bSpan = new BackgroundColorSpan(mContext.getResources().getColor(R.color.empty));
		// Both spans cover only the marker character, so the image span set later replaces just
		// that character.
		builder.setSpan(new RelativeSizeSpan(1.0f), s.length() - 1, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(bSpan, s.length() - 1, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Yes/no check: any value that differs from checkValue counts as over, for example
		// checkValue Y with value N. The callers ensure checkValue is non-empty.
		if ("01".equals(paramType)) {
			// 判断是否超过阈值
			if (checkValue.equals(value)) {
				// 还原
				builder.delete(s.length() - 1, s.length());
				paramList.get(pos).put("isOvers", "N");
				paramList.get(pos).put("isFixs", "00");
			} else {
				paramList.get(pos).put("isOvers", "Y");

				if ("01".equals(isFixs)) {
					setGreenImageSpan(builder,s.length() - 1, s.length());
					
				} else if ("02".equals(isFixs)) {
					setRedImageSpan(builder,s.length() - 1, s.length());
				} else {
					paramList.get(pos).put("isFixs", "02");
					setRedImageSpan(builder,s.length() - 1, s.length());
				}
				
				// Out-of-range labels get a background, a click listener and their row tag, which
				// let onClick open the fault dialog for that row.
				tv.setBackgroundResource(R.drawable.drawable_rectangle_button_white);
				tv.setOnClickListener(this);
				tv.setTag(pos);
			}
		} else {

			// 判断是否超过阈值
			double defaultValue = Double.parseDouble(value);
			// Numeric check: with min 10, max 20 and value 25, the value exceeds 20, so the row is
			// over. Since both bounds are compared strictly, the values 10 and 20 themselves count
			// as in range.
			double max = Double.parseDouble(maxValue);
			double min = Double.parseDouble(minValue);
			if (defaultValue > max || defaultValue < min) {
				paramList.get(pos).put("isOvers", "Y");

				if ("01".equals(isFixs)) {
					setGreenImageSpan(builder,s.length() - 1, s.length());
					
				} else if ("02".equals(isFixs)) {
					setRedImageSpan(builder,s.length() - 1, s.length());
				} else {
					paramList.get(pos).put("isFixs", "02"); // 未处理设置的值
					// 显示图片icon
					setRedImageSpan(builder,s.length() - 1, s.length());
				}
				
				tv.setBackgroundResource(R.drawable.drawable_rectangle_button_white);
				tv.setOnClickListener(this);
				tv.setTag(pos);
			} else {
				paramList.get(pos).put("isOvers", "N");
				paramList.get(pos).put("isFixs", "00");
				// 还原
				builder.delete(s.length() - 1, s.length());
			}
		}

		// The rebuilt label replaces the old one, and then the button label is refreshed because
		// this row's fault state may have changed.
		tv.setText(builder);
		// 判断是否含有故障
		isHasFault();
	}

	/**
	 * 显示红色图片
	 */
	private void setRedImageSpan(SpannableStringBuilder builder, int pos1,
			int pos2) {
		builder.setSpan(span1, pos1, pos2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 显示绿色图片
	 */
	private void setGreenImageSpan(SpannableStringBuilder builder, int pos1,
			int pos2) {
		builder.setSpan(span2, pos1, pos2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 是否含有数据
	 */
	private void isHasData(boolean isHasData) {
		// The scroll is posted so it runs after the newly added rows are laid out, which leaves
		// the list at its top.
		if (isHasData) {
			sv_paramsInfos.setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
			sv_paramsInfos.post(new Runnable() {
				@Override
				public void run() {
					sv_paramsInfos.scrollTo(0, 0);
				}
			});
		} else {
			sv_paramsInfos.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}
	}

	private Dialog mDialog,faultProcessDialog;
	private TextView tv_dialog_is, tv_dialog_no;
	/**
	 * pos is the row that the open dialog acts on, set when a name label or a yes/no layout is
	 * clicked. paramPos is the first malformed numeric row found by isErrorString.
	 */
	private int pos = -1, paramPos = -1;

	@Override
	public void onClick(View v) {
		// One handler serves the operation button, the name labels, the yes/no row layouts and the
		// fault dialog's controls, and tells them apart by view id.
		switch (v.getId()) {
		case R.id.bt_operation:
			// 关闭键盘
			View view = getWindow().peekDecorView();
			KeyBoardUtils.closeKeyboard(view);
			//判断是否有空值
			if(isHasNullValue()){
				WarmhomeUtils.toast(mContext, "请先完成所有巡检参数设置");
				return;
			}
			//判断数字格式是否正确
			if(isErrorString()){
				if(paramPos != -1){
					viewHolders.get(paramPos).et_paramValue.requestFocus();
					String paramName = paramList.get(paramPos).get("paramName");
					WarmhomeUtils.toast(mContext, paramName+"输入格式不正确，请重新输入");
				}
				return;
			}
			// isHasFault() recomputes the fault state and the button label. If the result differs
			// from the stored flag, the label was outdated, so this press only updates it and the
			// user has to press again.
			isHasFaultTemp = isHasFault;
			if(isHasFaultTemp != isHasFault()){
				return;
			}
			// A fault sends the full parameter list to DeviceCheckFindFaultActivity and waits for
			// its result; otherwise the values are saved directly.
			if (isHasFault) {
				// 发现故障
				LogUtil.i(TAG, "发现故障");
				intent = new Intent(this, DeviceCheckFindFaultActivity.class);
				intent.putExtra("data", paramList);
				startActivityForResult(intent, requestCode_findFault);
			} else {
				// 提交
				LogUtil.i(TAG, "提交");
				saveData();
			}
			break;

		case R.id.tv_paramName:
			// The tag is the row index set in checkDeviceParams. The dialog hint shows the
			// expected value: 是 or 否 from checkValue, or for numeric rows "10~20" with min 10 and
			// max 20, "20以上" with only a max, or "10以下" with only a min. When both bounds are
			// empty, no dialog opens.
			pos = (Integer) v.getTag();
			if (paramList == null || paramList.size() <= 0) {
				return;
			}
			String paramType = paramList.get(pos).get("paramType");
			String checkValue = paramList.get(pos).get("checkValue");
			String maxValue = paramList.get(pos).get("maxValue");
			String minValue = paramList.get(pos).get("minValue");

			if ("01".equals(paramType)) {
				if (!WarmhomeUtils.isEmpty(checkValue)) {
					// 正常值为是否的情况
					if ("Y".equals(checkValue)) {
						showFaultProcessDialog("是");
					} else {
						showFaultProcessDialog("否");
					}
				}
			} else {
				if (!WarmhomeUtils.isEmpty(maxValue)&& !WarmhomeUtils.isEmpty(minValue)) {
					showFaultProcessDialog(minValue + "~" + maxValue);
				} else if (!WarmhomeUtils.isEmpty(maxValue)&& WarmhomeUtils.isEmpty(minValue)) {
					showFaultProcessDialog(maxValue + "以上");
				} else if (WarmhomeUtils.isEmpty(maxValue)&& !WarmhomeUtils.isEmpty(minValue)) {
					showFaultProcessDialog(minValue + "以下");
				}
			}
			break;
		case R.id.rl_deviceCheck_rightLayout:
			pos = (Integer) v.getTag();
			showStatusSelectDialog();
			break;
		// These two cases only switch the two choice icons and isProcessFault; nothing is stored
		// until the confirm button is pressed.
		case R.id.rl_dialog_processed:
			iv_dialog_processedIcon.setImageResource(R.drawable.fu_zhong);
			iv_dialog_notProcessIcon.setImageResource(R.drawable.fu_zhong02);
			isProcessFault = true;
			break;
		case R.id.rl_dialog_notProcess:
			iv_dialog_processedIcon.setImageResource(R.drawable.fu_zhong02);
			iv_dialog_notProcessIcon.setImageResource(R.drawable.fu_zhong);
			isProcessFault = false;
			break;
		// Stores the choice as isFixs 01 (processed) or 02 (not processed) for row pos. changeData
		// then re-runs the check, so the dot turns green or red and the button label updates.
		case R.id.bt_dialog_sure:
			faultProcessDialog.dismiss();
			if (isProcessFault) {
				if (paramList != null && paramList.size() > 0) {
					paramList.get(pos).put("isFixs", "01");
					changeData(pos);
				}
			} else {
				if (paramList != null && paramList.size() > 0) {
					paramList.get(pos).put("isFixs", "02");
					changeData(pos);
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 【判断是否发现故障，返回boolean值】
	 */
	private boolean isHasFault() {
		// Sets both the flag and the button text, so callers use it to refresh the label as well
		// as to read the state.
		if (isFindFault()) {
			bt_operation.setText("发现故障");
			isHasFault = true;
		} else {
			bt_operation.setText("提交");
			isHasFault = false;
		}
		return isHasFault;
	}

	/**
	 * 显示选择状态Dialog
	 */
	private void showStatusSelectDialog() {
		// Builds a new dialog on each call. Its two choices write Y or N into row pos's
		// defaultValue and then re-run changeData.
		mDialog = new Dialog(mContext, R.style.MyDialog);
		mDialog.setContentView(R.layout.layout_dialog_statusselect);
		tv_dialog_is = (TextView) mDialog.findViewById(R.id.tv_dialog_is);
		tv_dialog_no = (TextView) mDialog.findViewById(R.id.tv_dialog_no);

		tv_dialog_is.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (paramList != null && paramList.size() > 0) {
					paramList.get(pos).put("defaultValue", "Y");
					changeData(pos);
				}
			}
		});
		tv_dialog_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (paramList != null && paramList.size() > 0) {
					paramList.get(pos).put("defaultValue", "N");
					changeData(pos);
				}
			}
		});
		mDialog.setCancelable(true);
		mDialog.show();
	}

	private TextView tv_dialog_paramsScopeHint;
	private RelativeLayout rl_dialog_processed, rl_dialog_notProcess;
	private ImageView iv_dialog_processedIcon, iv_dialog_notProcessIcon;
	private Button bt_dialog_sure;

	/**
	 * 显示阈值提示和是否已处理提示
	 */
	private void showFaultProcessDialog(String paramsScope) {
		// Rebuilt on each call; the fields hold this dialog's views so that onClick can change its
		// icons. The range text is appended to the hint text that the layout defines.
		faultProcessDialog = new Dialog(mContext, R.style.MyDialog);
		faultProcessDialog.setContentView(R.layout.layout_dialog_findfault);
		tv_dialog_paramsScopeHint = (TextView) faultProcessDialog.findViewById(R.id.tv_dialog_paramsScopeHint);
		rl_dialog_processed = (RelativeLayout) faultProcessDialog.findViewById(R.id.rl_dialog_processed);
		rl_dialog_notProcess = (RelativeLayout) faultProcessDialog.findViewById(R.id.rl_dialog_notProcess);
		iv_dialog_processedIcon = (ImageView) faultProcessDialog.findViewById(R.id.iv_dialog_processedIcon);
		iv_dialog_notProcessIcon = (ImageView) faultProcessDialog.findViewById(R.id.iv_dialog_notProcessIcon);
		bt_dialog_sure = (Button) faultProcessDialog.findViewById(R.id.bt_dialog_sure);

		tv_dialog_paramsScopeHint.setText(tv_dialog_paramsScopeHint.getText().toString() + paramsScope);

		// The icons start from isProcessFault, which holds the last choice made.
		if (isProcessFault) {
			iv_dialog_processedIcon.setImageResource(R.drawable.fu_zhong);
			iv_dialog_notProcessIcon.setImageResource(R.drawable.fu_zhong02);
		} else {
			iv_dialog_processedIcon.setImageResource(R.drawable.fu_zhong02);
			iv_dialog_notProcessIcon.setImageResource(R.drawable.fu_zhong);
		}

		rl_dialog_processed.setOnClickListener(this);
		rl_dialog_notProcess.setOnClickListener(this);
		bt_dialog_sure.setOnClickListener(this);

		faultProcessDialog.setCancelable(true);
		faultProcessDialog.show();
	}

	/**
	 * 判断是否发现故障
	 */
	private boolean isFindFault() {
		// A row counts as a fault when isOvers is Y and isFixs is anything but 01, so rows marked
		// processed no longer count. A null or empty list means no fault.
		if (paramList != null && paramList.size() > 0) {
			for (int i = 0; i < paramList.size(); i++) {
				String paramType = paramList.get(i).get("paramType");
				String isOvers = paramList.get(i).get("isOvers");
				String isFixs = paramList.get(i).get("isFixs");

				if ("01".equals(paramType)) {
					if ("Y".equals(isOvers) && !"01".equals(isFixs)) {
						return true;
					} 
				} else {
					if ("Y".equals(isOvers)&& !"01".equals(isFixs)) {
						return true;
					} 
				}
			}
		}
		return false;
	}

	/**
	 * 保存数据到本地数据库或者服务器
	 */
	private void saveData() {
		// Online, the screen closes only after the server reports success. Offline, the record is
		// stored locally and the screen closes at once.
		if (WarmhomeUtils.ifConnectNet(mContext)) {
			save2Server();
		} else {
			// 无网络时保存数据到本地
			save2Local();
			setResult(0, new Intent());
			finish();
		}
	}
	
	/**判断是否包含有空值
	 * */
	private boolean isHasNullValue(){
		// Returns true at the first row whose defaultValue is empty or missing; a null or empty
		// list counts as complete.
		if(paramList != null && paramList.size() > 0){
			for(int i=0;i<paramList.size();i++){
				String defaultValue = paramList.get(i).get("defaultValue");
				if(WarmhomeUtils.isEmpty(defaultValue)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**是否包含非法输入值
	 * */
	private boolean isErrorString(){
		// Only type 02 rows are format-checked. The index of the first failing row goes to
		// paramPos, which onClick uses to focus that row and name it in its message.
		if(paramList != null && paramList.size() > 0){
			for(int i=0;i<paramList.size();i++){
				String paramType = paramList.get(i).get("paramType");
				String defaultValue = paramList.get(i).get("defaultValue");
				if("02".equals(paramType) && !RegularCheckUtils.checkDeviceData(defaultValue)){
					paramPos = i;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 提交巡检数据到服务器
	 */
	private void save2Server() {
		// The callback cancels the dialog. On failure the screen stays open so the user can submit
		// again.
		WarmhomeUtils.showDialog("提交中...", mContext);
		WarmhomeUtils.setCancelable(false);
		DeviceCheckUtil.getInstance(mContext, new AutoLoginReturnListener() {
			@Override
			public void back(boolean b) {
				WarmhomeUtils.cancelDialog();
				if (b) {
					WarmhomeUtils.toast(mContext, "提交成功");
					setResult(0, new Intent());
					finish();
				} else {
					WarmhomeUtils.toast(mContext, "提交失败");
				}
			}
		}).sendDeviceCheckData2Server(getMapData());
	}

	/**
	 * 保存的map数据
	 */
	@SuppressLint("SimpleDateFormat")
	private HashMap<String, String> getMapData() {
		// The device serial, location, community, user account and a local timestamp in yyyy-MM-dd
		// HH:mm:ss are always included. The four joined parameter fields are added only when
		// getParamIdsValues returns them.
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());
		hm.put("lng", ScanDetail4DeviceActivity.baiduLocationUtils.lng);
		hm.put("lat", ScanDetail4DeviceActivity.baiduLocationUtils.lat);
		
		String[] params = getParamIdsValues();
		if(params != null && params.length == 4){
			hm.put("paramIds",params[0]);
			hm.put("paramValues",params[1]);
			hm.put("isFixs",params[2]);
			hm.put("isOvers",params[3]);
		}

		hm.put("communityId", WarmhomeContants.USERINFO.getCommunityId());
		hm.put("recordTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		hm.put("userAccount", WarmhomeContants.USERINFO.getLoginname());
		return hm;
	}

	/**
	 * 获得paramIds，paramValues等参数值
	 */
	private String[] getParamIdsValues() {
		// Joins the rows that have a non-empty value into four comma-separated strings in matching
		// order. For rows (id a, value 12, isFixs 00, isOvers N) and (id b, value Y, isFixs 01,
		// isOvers Y), this gives "a,b", "12,Y", "00,01" and "N,Y", with substring cutting each
		// trailing comma. Returns null when no row qualifies.
		String[] ss=null;
		if(paramList != null){
			StringBuffer paramIds = new StringBuffer();
			StringBuffer paramValues = new StringBuffer();
			StringBuffer isFixsValues = new StringBuffer();
			StringBuffer isOversValues = new StringBuffer();
			for(int i=0;i<paramList.size();i++){
				HashMap<String, String> hm = paramList.get(i);
				String paramId = hm.get("paramId");
				String defaultValue = hm.get("defaultValue");
				String isFixs = hm.get("isFixs");
				String isOvers = hm.get("isOvers");
				
				if(!WarmhomeUtils.isEmpty(defaultValue)){
					paramIds.append(paramId+",");
					paramValues.append(defaultValue+",");
					isFixsValues.append(isFixs+",");
					isOversValues.append(isOvers+",");
				}
			}
			if(paramIds.length() > 0){
				ss = new String[]{paramIds.substring(0,paramIds.length()-1),paramValues.substring(0,paramValues.length()-1),isFixsValues.substring(0,isFixsValues.length()-1),isOversValues.substring(0,isOversValues.length()-1)};
			}
			return ss;
		}
		return ss;
	}

	/**
	 * 保存数据到本地数据库
	 */
	private void save2Local() {
		// Hands the same map built for the server to DeviceCheckUtil for local storage, with no
		// callback, and shows the success toast right away.
		DeviceCheckUtil.getInstance(mContext, null).addData2Local(getMapData());
		WarmhomeUtils.toast(mContext, "提交成功");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the fault screen closes this screen, passing result 0 back. A
		// cancelled fault screen leaves the inspection open for further edits.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestCode_findFault:
				setResult(0, new Intent());
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Holds one inflated parameter row's views, which ButterKnife binds when the holder is
	 * constructed.
	 */
	class ViewHolder {
		@Bind(R.id.tv_paramName)
		TextView tv_paramName;
		@Bind(R.id.rl_deviceCheck_rightLayout)
		RelativeLayout rl_deviceCheck_rightLayout;
		@Bind(R.id.et_paramValue)
		EditText et_paramValue;
		@Bind(R.id.line_divide1)
		View line_divide1;
		@Bind(R.id.iv_enterIcon)
		ImageView iv_enterIcon;
		@Bind(R.id.tv_paramValue)
		TextView tv_paramValue;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
}
