/*
 * Shows one notice page in a WebView, loading the "url" extra with the shared token appended. If
 * the static start flag is not 1, the screen records notification type 1, sets the flag, and loads
 * the page only after auto-login succeeds; otherwise it loads at once. Back navigation goes
 * through the web history first, then either finishes or opens MainActivity, depending on
 * notificationType.
 */
package com.meltenex.warmhome.manager.view.notice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.view.main.MainActivity;

@SuppressLint("SetJavaScriptEnabled")
public class NoticeDetailActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private WebView wv_notice_detail;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views are already inflated when the base
		// class runs its setup.
		setContentView(R.layout.activity_notice_detail);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		url = getIntent().getStringExtra("url");
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		wv_notice_detail = (WebView) findViewById(R.id.wv_notice_detail);
		title.setText("公告详情");

		wv_notice_detail.getSettings().setUseWideViewPort(true);
		wv_notice_detail.getSettings().setLoadWithOverviewMode(true);// 缩放网页以适应屏幕
		wv_notice_detail.getSettings().setJavaScriptEnabled(true);// 允许网页执行js脚本
		wv_notice_detail.getSettings().setSupportZoom(true);// 支持缩放
		wv_notice_detail.getSettings().setDomStorageEnabled(true);
		wv_notice_detail.requestFocus();
		// Returning false keeps every link navigation inside this WebView instead of handing it to
		// another app.
		wv_notice_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		
		// A flag other than 1 is treated as a start that has not passed through auto-login. The
		// page waits for the login callback because the token appended to the URL comes from that
		// login.
		if(WarmhomeContants.APPSTART!=1){
			setNotificationType(1);
			WarmhomeContants.APPSTART=1;
			WarmhomeUtils.autoLogin(this, new AutoLoginReturnListener() {
				@Override
				public void back(boolean backBool) {
					if(backBool){
						// The URL is expected to already carry a query string, since the token is
						// joined with "&": "...?id=5" becomes "...?id=5&token=<TOKEN>".
						wv_notice_detail.loadUrl(url+"&token="+WarmhomeContants.TOKEN);
					}
				}		
			});
		}else{
			wv_notice_detail.loadUrl(url+"&token="+WarmhomeContants.TOKEN);
		}
		

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wv_notice_detail.canGoBack()) {
					wv_notice_detail.goBack();
				} else {
					// Type 0 simply closes this screen; type 1, set above for the auto-login path,
					// opens MainActivity instead; any other value leaves the screen as it is.
					switch (notificationType) {
					case 0:
						finish();
						break;
					case 1:
						WarmhomeUtils.startActivity(NoticeDetailActivity.this,
								MainActivity.class, true, null);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key only steps back through web history; when there is none, the base
		// class handles it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_notice_detail.canGoBack()) {
			wv_notice_detail.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// The WebView's child views are removed and the WebView destroyed before super.onDestroy,
		// to release its resources with the activity.
		if (wv_notice_detail != null) {
			wv_notice_detail.removeAllViews();
			wv_notice_detail.destroy();
		}
		super.onDestroy();
	}
}
