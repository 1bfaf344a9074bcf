/*
 * Hosts a two-tab audit screen for one rental house. Both tabs run ZufangCheckTabActivity inside a
 * LocalActivityManager, with classType 01 for the pass tab and 02 for the fail tab, and each gets
 * the house id. Results of child screens started from the tabs arrive at this host, which hands
 * them to the tab currently shown.
 */
package com.meltenex.warmhome.manager.view.wait.zufang;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;

//房屋审核
public class ZufangCheckRoomActivity extends BaseActivity {
	Context context;
	TabHost tabHost;
	TabWidget tabWidget;
	LocalActivityManager mLocalActivityManager;
	String rentInfoId;// 房屋Id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_zufang_roomcheck);
		super.onCreate(savedInstanceState);
		// The manager needs dispatchCreate before the TabHost is set up with it in initView; true
		// keeps only one embedded activity resumed at a time.
		mLocalActivityManager = new LocalActivityManager(this, true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		initView();
	}

	void initView() {
		context = this;
		title.setText("审核");
		rentInfoId = getIntent().getStringExtra(
				"rentInfoId");// 房屋Id
		// 实例化选项卡主窗口
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// 与LocalActivityManager(内嵌activity管理器)进行关联
		tabHost.setup(mLocalActivityManager);
		// 取得选项卡窗口的小部件
		tabWidget = tabHost.getTabWidget();
		// 下面是添加选项卡

		View tab1 = LayoutInflater.from(this).inflate(
				R.layout.layout_zufang_checkroom_tabspec, null);
		TextView text1 = (TextView) tab1.findViewById(R.id.tab_label);
		text1.setText("通过");
		text1.setBackgroundResource(R.drawable.zufang_fbroom_tab_left);

		View tab2 = LayoutInflater.from(this).inflate(
				R.layout.layout_zufang_checkroom_tabspec, null);
		TextView text2 = (TextView) tab2.findViewById(R.id.tab_label);
		text2.setBackgroundResource(R.drawable.zufang_fbroom_tab_right);
		text2.setText("不通过");
		Intent tab1It = new Intent(context,
				ZufangCheckTabActivity.class);
		Intent tab2It = new Intent(context,
				ZufangCheckTabActivity.class);
		// classType selects the pass or fail form inside the shared tab activity.
		tab1It.putExtra("classType", "01");
		tab1It.putExtra("rentInfoId", rentInfoId);
		tab2It.putExtra("classType", "02");
		tab2It.putExtra("rentInfoId", rentInfoId);
		

		// Both embedded activities are started now under the same ids the tab specs use below.
		mLocalActivityManager.startActivity("tab1", tab1It).getDecorView();
		mLocalActivityManager.startActivity("tab2", tab2It).getDecorView();

		// 在选项卡中加入子窗口
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tab1).setContent(tab1It));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tab2).setContent(tab2It));
		
	}
	/**
	 * The tab forms launch children through their parent, so results land here and are passed to
	 * the visible tab; this is how the contact picker's result reaches the pass form.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Activity tabActivity = mLocalActivityManager.getCurrentActivity();  
        if (tabActivity!=null && tabActivity instanceof ZufangCheckTabActivity) {  
               ((ZufangCheckTabActivity) tabActivity).onActivityResult(requestCode, resultCode, data);  
        }  
    }
	
	
}
