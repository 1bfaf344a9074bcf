/*
 * Checks the main screen and the work screens it leads to, with counts built from fixed backend
 * rows. setUp loads the rows every count is computed from, so each asserted count follows from
 * those rows and the logged-in user. The helper opens() presses a view and reduces the next
 * started intent to its short class name plus typeFlag or listType; every navigation is asserted
 * that way. work() builds CommonActivity4Main for one listType, and querySet edits the querySet
 * row in the force table before a login.
 */
package com.meltenex.warmhome.manager.view.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import standin.Backend;

import static com.meltenex.warmhome.manager.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Backend from AppRun.backend(); its tables are loaded in setUp and read by the assertions.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
		// the records the counts are made of, the same for every test whatever the other seeds hold; a matter or complaint
		// counts for the user when his list shows it: unassigned or his own
		table("matters", "[{communityId:C01,statusCode:'01'},{communityId:C01,statusCode:'02',specifiedUserId:'1'},"
				+ "{communityId:C01,statusCode:'02',specifiedUserId:'3'},{communityId:C01,statusCode:'04',specifiedUserId:'1'},"
				+ "{communityId:C01,statusCode:'04',specifiedUserId:'3'},{communityId:C02,statusCode:'01'}]");
		// Every matter is given the same applyTime after its table is loaded.
		backend.table("matters").forEach(m -> m.getAsJsonObject().addProperty("applyTime", "2026-12-01 09:00:00"));
		table("complaints", "[{communityId:C01,statusCode:'01'},{communityId:C01,statusCode:'02',specifiedUserId:'3'},{communityId:C01,statusCode:'04'}]");
		// Rent houses count by auditState: state 1 and 3 rows feed the waiting counts, 2 and 4 the
		// done counts.
		table("rentHouses", "[{communityId:C01,auditState:'1'},{communityId:C01,auditState:'2'},{communityId:C01,auditState:'3'},"
				+ "{communityId:C01,auditState:'3'},{communityId:C01,auditState:'4'}]");
		table("deviceCheckPlans", "[{communityId:C01}]");
		table("deviceMaintainPlans", "[]");
		// Only the C01 plans count for the user's community, so the patrol count is 2.
		table("patrolPlans", "[{communityId:C01,serialNo:P1,startTime:'2020-01-01 08:00:00',spaceTime:'1'},"
				+ "{communityId:C01,serialNo:P2,startTime:'2020-01-02 08:00:00',spaceTime:'1'},{communityId:C02,serialNo:P3,startTime:'2020-01-01 08:00:00',spaceTime:'1'}]");
		table("patrolRecords", "[]");
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
	}

	private void table(String name, String rows) {
		// Loads a JSON array of rows under the given table name through the backend's db.
		backend.db.add(name, JsonParser.parseString(rows));
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a view and names the screen it opened, with its listType or typeFlag. */
	private static String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		String name = i.getComponent().getClassName();
		// typeFlag wins over listType and is read as an int with default 0.
		String extra = i.hasExtra("typeFlag") ? String.valueOf(i.getIntExtra("typeFlag", 0)) : i.getStringExtra("listType");
		// For example, a ReportListActivity intent with listType 01 gives ReportListActivity:01,
		// and an intent with neither extra gives the bare name.
		return name.substring(name.lastIndexOf('.') + 1) + (extra == null ? "" : ":" + extra);
	}

	private static CommonActivity4Main work(String listType) {
		return Robolectric.buildActivity(CommonActivity4Main.class,
				new Intent(AppRun.context(), CommonActivity4Main.class).putExtra("listType", listType)).setup().get();
	}

	@Test
	public void mainScreenShowsTheCountNoticesBannerMenuAndMore() throws Exception {
		AppRun.login("zhangsan", "123456");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The waiting count 9 is the sum of the seven waiting-work counts asserted in the next
		// test: 2+1+1+2+1+0+2.
		AppRun.waitFor(() -> "9".equals(text(main, R.id.tv_wait_count)) && text(main, R.id.tv_notices_in_content).length() > 0);
		assertEquals("停水通知", text(main, R.id.tv_notices_out_content));
		// The notice time is held in the view's hint, not its text.
		assertEquals("2026-12-10 09:00:00", ((TextView) main.findViewById(R.id.tv_notices_out_time)).getHint().toString());
		assertEquals("年终总结会", text(main, R.id.tv_notices_in_content));
		AppRun.waitFor(() -> ((ImageView) main.findViewById(R.id.iv_main_advert)).getDrawable() != null);
		// The banner address is cached under main_banner in app_cache_data once loaded.
		assertEquals(backend.url("banner.png"), main.getSharedPreferences("app_cache_data", Context.MODE_PRIVATE).getString("main_banner", ""));
		assertTrue(shown(main, R.id.ll_manager) && shown(main, R.id.ll_attendance));

		main.findViewById(R.id.icon_menu).performClick();
		// The slide menu is the first child of slideHolder.
		View menu = ((android.view.ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(AppRun.texts(menu).contains("张三\n阳光花园\n"));

		main.findViewById(R.id.report_main_newreport).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		ListView items = (ListView) more.findViewById(R.id.listView1);
		// Populating the items creates the row views without a layout pass, so getChildAt(1) has a
		// row to click.
		shadowOf(items).populateItems();
		assertEquals("扫一扫\n报事\n离线数据更新\n", AppRun.texts(items));
		items.performItemClick(items.getChildAt(1), 1, 1);
		Intent report = shadowOf(main).getNextStartedActivity();
		// The short class name may keep a package part, so the regex strips everything up to the
		// last dot.
		assertEquals("MyReportNewTypeActivity", report.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertTrue(report.getBooleanExtra("isToListPage", false));
		assertEquals("NoticeListActivity", opens(main, R.id.rl_notices_out));
	}

	@Test
	public void waitingWorkShowsARowPerCountAndTheMeterRowsAndEachCountOpensItsList() throws Exception {
		AppRun.login("zhangsan", "123456");
		final CommonActivity4Main w = work("01");
		AppRun.waitFor(() -> shown(w, R.id.ll_report) && shown(w, R.id.rl_readingMeterEntering));
		assertEquals("待办工作", text(w, R.id.title));
		// Worked from setUp's rows for the user with id 1. Matters: the 01 row plus the 02 row
		// assigned to him give 2. Complaints: only the unassigned 01 row gives 1. Rent houses give
		// 1 for state 1 and 2 for state 3. There is 1 check plan and no maintain plan, and 2
		// patrol plans in C01.
		assertEquals("2条 1条 1条 2条 1条 0条 2条", text(w, R.id.customerMatterAmount) + " " + text(w, R.id.customerComplainAmount) + " "
				+ text(w, R.id.zufangCheckComplainAmount) + " " + text(w, R.id.zufangFinishComplainAmount) + " "
				+ text(w, R.id.deviceCheckAmount) + " " + text(w, R.id.deviceMaintainAmount) + " " + text(w, R.id.cruiseAmount));
		assertEquals("ReportListActivity:01", opens(w, R.id.customerMatterAmount));
		assertEquals("SuggestListActivity:01", opens(w, R.id.customerComplainAmount));
		// Rent-house lists are chosen by typeFlag: 1 and 3 from the waiting screen, 2 and 4 from
		// the done screen.
		assertEquals("ZufangListActivity:1", opens(w, R.id.zufangCheckComplainAmount));
		assertEquals("ZufangListActivity:3", opens(w, R.id.zufangFinishComplainAmount));
		assertEquals("DeviceCheckListActivity", opens(w, R.id.deviceCheckAmount));
		assertEquals("DeviceMaintainListActivity", opens(w, R.id.deviceMaintainAmount));
		assertEquals("PatrolList4WaitActivity", opens(w, R.id.cruiseAmount));
		assertEquals("MeterTypeSelectListActivity:1", opens(w, R.id.bt_changeMeterRegister_count));
		assertEquals("MeterTypeSelectListActivity:2", opens(w, R.id.bt_readingMeterEntering_count));
	}

	@Test
	public void doneWorkShowsTheDoneCountsOnly() throws Exception {
		AppRun.login("zhangsan", "123456");
		final CommonActivity4Main w = work("04");
		AppRun.waitFor(() -> shown(w, R.id.ll_report));
		// Done counts: only the 04 matter assigned to user 1 gives 1, the state 2 rent house 1 and
		// the state 4 rent house 1.
		assertEquals("已办工作 1条 1条 1条", text(w, R.id.title) + " " + text(w, R.id.customerMatterAmount) + " "
				+ text(w, R.id.zufangCheckComplainAmount) + " " + text(w, R.id.zufangFinishComplainAmount));
		assertTrue(!shown(w, R.id.ll_suggest) && !shown(w, R.id.ll_deviceCheck) && !shown(w, R.id.rl_changeMeterRegister));
		assertEquals("ReportListActivity:04", opens(w, R.id.customerMatterAmount));
		assertEquals("ZufangListActivity:2", opens(w, R.id.zufangCheckComplainAmount));
		assertEquals("ZufangListActivity:4", opens(w, R.id.zufangFinishComplainAmount));
	}

	@Test
	public void superviseNewWorkAndPersonalCentreEachShowTheirOneRow() throws Exception {
		AppRun.login("zhangsan", "123456");
		CommonActivity4Main w = work("02");
		// listType 02 shows the supervise title with only the report row.
		assertTrue(text(w, R.id.title).equals("督办工作") && shown(w, R.id.ll_report) && !shown(w, R.id.ll_myreport));
		assertEquals("ReportListActivity:02", opens(w, R.id.customerMatterAmount));
		// These screens use one-digit listType codes, 4 and 5, unlike the two-digit 01, 02 and 04.
		w = work("4");
		assertTrue(text(w, R.id.title).equals("新建工作") && shown(w, R.id.ll_myreport) && !shown(w, R.id.ll_report));
		assertEquals("MyReportListActivity", opens(w, R.id.mycustomerMatterAmount));
		w = work("5");
		assertTrue(text(w, R.id.title).equals("个人中心") && shown(w, R.id.ll_attendance) && !shown(w, R.id.ll_myreport));
		assertEquals("AttendanceMainActivity", opens(w, R.id.attendanceAmount));
	}

	private void querySet(String flag) {
		// Sets the flag on every force row whose code is querySet; the change is seen at the next
		// login.
		for (JsonElement f : backend.table("force")) {
			if ("querySet".equals(Backend.str(f.getAsJsonObject(), "code"))) {
				f.getAsJsonObject().addProperty("flag", flag);
			}
		}
	}

	@Test
	public void comprehensiveQueryIsThereWhenTurnedOnAndCountsEachList() throws Exception {
		querySet("N");
		AppRun.login("zhangsan", "123456");
		assertTrue(!shown(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.ll_manager));
		querySet("Y");
		AppRun.login("zhangsan", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main, R.id.ll_manager));
		main.findViewById(R.id.ll_manager).performClick();
		// Loaded after the main screen is built but before the query screen starts, so only the
		// query screen's counts see these rows.
		table("deviceCheckRecords", "[{communityId:C01}]");
		table("deviceMaintainRecords", "[{communityId:C01},{communityId:C01}]");
		table("deviceFaults", "[{communityId:C01},{communityId:C02}]");
		table("devices", "[{communityId:C01},{communityId:C01},{communityId:C01}]");
		table("patrolProblems", "[{communityId:C01},{communityId:C01}]");
		table("patrolPoints", "[{communityId:C01}]");
		final ComprehensiveQueryActivity q = Robolectric.buildActivity(ComprehensiveQueryActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The report count ends in its unit suffix only once the counts have arrived.
		AppRun.waitFor(() -> text(q, R.id.btn_report_count).endsWith("条"));
		// Report count 5 is every C01 matter whatever its status. Faults give 1 because the C02
		// row is left out. Patrols give 0 since patrolRecords is empty, and the other counts equal
		// their row counts.
		assertEquals("综合查询 5条 1条 2条 1条 3条 0条 2条 1条", text(q, R.id.title) + " " + text(q, R.id.btn_report_count) + " "
				+ text(q, R.id.btn_deviceCheck_count) + " " + text(q, R.id.btn_deviceMaintain_count) + " "
				+ text(q, R.id.btn_deviceFault_count) + " " + text(q, R.id.btn_deviceComprehensive_count) + " "
				+ text(q, R.id.btn_residentialPatrol_count) + " " + text(q, R.id.btn_patrolProblem_count) + " "
				+ text(q, R.id.btn_residentialSituation_count));
		// The comprehensive query opens the report list with listType 03.
		assertEquals("ReportListActivity:03", opens(q, R.id.btn_report_count));
		assertEquals("DeviceCommonListActivity:check", opens(q, R.id.btn_deviceCheck_count));
		assertEquals("DeviceCommonListActivity:maintain", opens(q, R.id.btn_deviceMaintain_count));
		assertEquals("DeviceCommonListActivity:fault", opens(q, R.id.btn_deviceFault_count));
		assertEquals("DeviceCommonListActivity:comprehensive", opens(q, R.id.btn_deviceComprehensive_count));
		assertEquals("PatrolCommonListActivity:patrol", opens(q, R.id.btn_residentialPatrol_count));
		assertEquals("PatrolCommonListActivity:question", opens(q, R.id.btn_patrolProblem_count));
		assertEquals("PatrolCommonListActivity:comprehensive", opens(q, R.id.btn_residentialSituation_count));
	}

	@Test
	public void logOutAsksThenForgetsTheLoginAndShowsTheLoginScreen() throws Exception {
		AppRun.login("zhangsan", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_menu).performClick();
		main.findViewById(R.id.ll_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		// Logging out sets logined to 0; the default of 1 makes a missing key fail the check.
		assertEquals(0, main.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).getInt("logined", 1));
		assertTrue(JPushInterface.isPushStopped(main) && main.isFinishing());
		// After confirming, the next screen started is LoginActivity.
		assertEquals(LoginActivity.class, AppRun.nextActivity(main));
	}
}
