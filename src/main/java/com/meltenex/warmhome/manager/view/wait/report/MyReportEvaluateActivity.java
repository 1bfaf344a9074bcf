/*
 * Collects a rating for the report identified by the "flowInstanceId" extra: a text of up to 200
 * characters with a live counter, and a star score. On submit it checks for content, at least one
 * star and a non-empty id, then posts the text and a status code converted from the star count. On
 * resCode 0 it sets result 1 and finishes, which is the signal the detail screen checks before it
 * reloads.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 报事评价
 * 
 */
public class MyReportEvaluateActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	/**
	 * Taken from the intent and may be null; onClick refuses to submit without it.
	 */
	private String flowInstanceId;// 流程ID
	private EditText et_reportEvaluate_content;
	private TextView tv_reportEvaluate_charactersNum;
	private RatingBar rb_reportEvaluate_star;
	private Button btn_reportEvaluate_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myreport_evaluate);
		super.onCreate(savedInstanceState);
		context = this;

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title.setText("报事评价");

		flowInstanceId = getIntent().getStringExtra("flowInstanceId");

		et_reportEvaluate_content = (EditText) findViewById(R.id.et_reportEvaluate_content);
		tv_reportEvaluate_charactersNum = (TextView) findViewById(R.id.tv_reportEvaluate_charactersNum);
		rb_reportEvaluate_star = (RatingBar) findViewById(R.id.rb_reportEvaluate_star);
		btn_reportEvaluate_submit = (Button) findViewById(R.id.btn_reportEvaluate_submit);

		et_reportEvaluate_content.addTextChangedListener(myWatcher);

		btn_reportEvaluate_submit.setOnClickListener(this);

		// 允许用户打分
		rb_reportEvaluate_star.setIsIndicator(false);

		// Starts the counter at zero to match the empty input.
		tv_reportEvaluate_charactersNum.setText("0/200字");

	}

	/**
	 * 编辑框监听器
	 */
	TextWatcher myWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		// Holds the text reported by onTextChanged, which afterTextChanged then reads for the
		// length.
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The counter is written before trimming, so it can briefly read 201/200; the setText
			// below runs the watcher again and corrects it.
			tv_reportEvaluate_charactersNum.setText(temp.length() + "/200字");
			editStart = et_reportEvaluate_content.getSelectionStart();
			editEnd = et_reportEvaluate_content.getSelectionEnd();
			if (temp.length() > 200) {
				WarmhomeUtils.toast(context, "你输入的字数已经超过了限制！");
				// Deletes from one character before the cursor to the selection end. Typing a
				// 201st character at the end removes index 200 only. Because setText re-runs this
				// watcher, a longer paste is trimmed one character per pass, with a toast each
				// time, until 200 remain.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_reportEvaluate_content.setText(s);
				// Puts the cursor back where the removed character was.
				et_reportEvaluate_content.setSelection(tempSelection);
			}
		}
	};

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_reportEvaluate_submit:// 提交评价内容
			String content = et_reportEvaluate_content.getText().toString();
			// The cast truncates, so 2.5 stars becomes 2, and a half star becomes 0, which is
			// rejected below.
			int starNum = (int) rb_reportEvaluate_star.getRating();

			// The checks run in order: empty text first, then no stars, then a missing id, each
			// with its own toast.
			if (WarmhomeUtils.isEmpty(content)) {
				WarmhomeUtils.toast(context, "请先填写评价内容！");
			} else if (starNum == 0) {
				WarmhomeUtils.toast(context, "请打分，最少为一颗星！");
			} else if (WarmhomeUtils.isEmpty(flowInstanceId)) {
				WarmhomeUtils.toast(context, "提交失败！");
			} else {
				// 提交到服务器
				submit2Server();
			}

			break;

		default:
			break;
		}

	}

	private void submit2Server() {
		// 显示加载动画
		WarmhomeUtils.showDialog("提交中...", context);
		WarmhomeUtils.setCancelable(false);

		String content = et_reportEvaluate_content.getText().toString();
		int starNum = (int) rb_reportEvaluate_star.getRating();

		Log.i("mj", "星级：" + starNum);

		// 请求参数
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		pMap.put("appriaseDetail", content);
		// Sends the reversed code, so 4 stars becomes "02".
		pMap.put("appraiseResult", starLevel(starNum));
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportEvaluate, pMap, new CommonParser(), sumbitHandler, context);

	}

	/**
	 * 1-5 星分别对应 05-01
	 */
	private String starLevel(int star) {
		// Any count outside 1 to 5 keeps this default, the same code as five stars.
		String starLevel = "01";

		switch (star) {
		case 1:
			starLevel = "05";
			break;
		case 2:
			starLevel = "04";
			break;
		case 3:
			starLevel = "03";
			break;
		case 4:
			starLevel = "02";
			break;
		case 5:
			starLevel = "01";
			break;
		default:
			break;
		}

		return starLevel;
	}

	Handler sumbitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;

			if (rMap != null && rMap.size() > 0) {
				// Unboxed directly and read with toString, so a non-empty map must contain both
				// "resCode" and "resMsg".
				int resCode = (Integer) rMap.get("resCode");
				String resMsg = rMap.get("resMsg").toString();

				if (resCode == 0) {
					WarmhomeUtils.toast(context, "提交评价成功！");
					// Result code 1 is what the detail screen waits for under request code 1
					// before it reloads.
					setResult(1);
					finish();

				} else {
					WarmhomeUtils.toast(context, resMsg);
				}

			} else {
				WarmhomeUtils.toast(context, "提交评价失败！");
			}
			// 关闭加载动画
			WarmhomeUtils.cancelDialog();
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
