/*
 * Robolectric tests that drive the device inspection and maintenance screens through whole jobs
 * against the backend that AppRun supplies, then check both what the screens show and the rows
 * that backend stored. Every test logs in first, and AppRun.settle runs after it. A screen is
 * built with Robolectric.buildActivity from the intent that the previous screen started, so the
 * steps follow the app's own navigation. Results that may arrive after the triggering call returns
 * are awaited with AppRun.waitFor. The helpers at the end open the device screen for a QR code,
 * open its inspection screen, run the main screen's offline data update and collect the visible
 * text under a view.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.SharePreferencesContants;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.view.main.MainActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device jobs against the stand-in, one test each. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	/**
	 * A scanned code is comma-separated key:value pairs, and the scanner hands it on unchanged as
	 * the "content" extra. Several tests wait for DT-100, its typeNo, to appear on the device
	 * screen.
	 */
	static final String QR = "serialNo:SN001,communityId:C01,typeId:T01,typeName:电梯,deviceName:1号楼电梯,installAt:1号楼,typeNo:DT-100";
	/**
	 * The backend whose tables the tests read after a submit to see what the app sent.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
		AppRun.login("zhangsan", "123456");
		// Fine location is granted so that screens reading the position set by AppRun.position are
		// not refused it.
		shadowOf((android.app.Application) AppRun.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after every test, whether the test passed or failed.
		AppRun.settle();
	}

	@Test
	public void dueListsPageAndTheirScanButtonsOpenTheScanner() throws Exception {
		DeviceCheckListActivity check = Robolectric.buildActivity(DeviceCheckListActivity.class).setup().get();
		ListView list = (ListView) check.findViewById(R.id.lv_common_listView);
		// The first page holds 5 rows. One footer refresh loads a sixth, and a second finds
		// nothing more, so the list raises its end-of-list toast.
		AppRun.waitFor(() -> list.getAdapter().getCount() == 5);
		// Only the first row's corner mark is checked, on a row view built fresh from the adapter.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_check_cornerMark).getVisibility());
		check.onFooterRefresh(null);
		AppRun.waitFor(() -> list.getAdapter().getCount() == 6);
		check.onFooterRefresh(null);
		AppRun.waitFor(() -> "没有更多了！".equals(AppRun.toast()));
		check.findViewById(R.id.iv_titleBar_right1).performClick();
		// AppRun.nextActivity gives the class of the intent the screen started: the title bar's
		// right button opens the scanner.
		assertEquals(CaptureActivity.class, AppRun.nextActivity(check));

		DeviceMaintainListActivity maintain = Robolectric.buildActivity(DeviceMaintainListActivity.class).setup().get();
		ListView list2 = (ListView) maintain.findViewById(R.id.lv_common_listView);
		AppRun.waitFor(() -> list2.getAdapter().getCount() == 3);
		String rows = AppRun.texts(list2.getAdapter().getView(0, null, list2));
		// Passing the row text as the message makes a failure print what the row actually showed.
		assertTrue(rows, rows.contains("1号楼电梯") && rows.contains("例行保养") && rows.contains("2026-12-01"));
		maintain.findViewById(R.id.iv_titleBar_right1).performClick();
		assertEquals(CaptureActivity.class, AppRun.nextActivity(maintain));
	}

	@Test
	public void aScannedQrCodeOpensTheDeviceAndItsSixTabs() throws Exception {
		// AppRun.scan returns the intent the scanner produces for the code, and its "content"
		// extra must equal the code.
		Intent scanned = AppRun.scan(QR);
		assertEquals(QR, scanned.getStringExtra("content"));

		ScanDetail4DeviceActivity screen = Robolectric.buildActivity(ScanDetail4DeviceActivity.class, scanned).setup().get();
		View content = screen.findViewById(R.id.layout_fragment);
		// Tab 0 counts as loaded once the typeNo from the code is shown. The loop below then
		// covers tabs 1 to 5.
		AppRun.waitFor(() -> AppRun.texts(content).contains("DT-100"));
		// Text expected per tab index. Index 0 is left blank because tab 0 is already checked by
		// the wait above.
		String[] expected = { "", "每月10日", "李四", "每半年", "定期保养", "已处理" };
		for (int tab = 1; tab < 6; tab++) {
			tab(screen, tab);
			// A final copy is needed because a lambda can only capture effectively final locals,
			// and the loop variable changes.
			final String want = expected[tab];
			// shown is used rather than AppRun.texts, so hidden views left by other tabs cannot
			// match and list rows are built from their adapter.
			AppRun.waitFor(() -> shown(content).contains(want));
		}
	}

	@Test
	public void anInspectionOutOfRangeReportsAFaultWithAPhotoAndWhereItWasDone() throws Exception {
		// With this position set, the stored record's latitude is expected to start with 31.23.
		AppRun.position(31.23, 121.47);
		ScanDetail4DeviceActivity screen = deviceScreen(QR);
		screen.findViewById(R.id.bt_check).performClick();
		DeviceCheckCreateActivity create = Robolectric.buildActivity(DeviceCheckCreateActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ViewGroup rows = (ViewGroup) create.findViewById(R.id.ll_myList);
		// The form has two parameter rows, and row 1 takes a typed value.
		AppRun.waitFor(() -> rows.getChildCount() == 2);
		((EditText) rows.getChildAt(1).findViewById(R.id.et_paramValue)).setText("50");
		TextView button = (TextView) create.findViewById(R.id.bt_operation);
		// A value of 50 lies outside the row's 10~40 range, so the action button reads the fault
		// label instead of the submit label.
		assertEquals("发现故障", button.getText().toString());
		// Tapping the parameter name opens a dialog that shows the allowed range.
		rows.getChildAt(1).findViewById(R.id.tv_paramName).performClick();
		assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("10~40"));
		ShadowDialog.getLatestDialog().dismiss();
		button.performClick();

		DeviceCheckFindFaultActivity fault = AppRun.open(create, DeviceCheckFindFaultActivity.class);
		AppRun.photo(fault, R.id.btn_new_addPicture);
		assertEquals(View.VISIBLE, fault.findViewById(R.id.iv_new_pic1).getVisibility());
		// Submitting without a description is refused with a toast, and the screen stays open. The
		// second submit, after text is set, finishes it.
		AppRun.tap(fault, R.id.bt_submit);
		AppRun.waitFor(() -> "请输入问题描述".equals(AppRun.toast()));
		((EditText) fault.findViewById(R.id.et_new_desc)).setText("机房过热");
		AppRun.tap(fault, R.id.bt_submit);
		AppRun.waitFor(() -> fault.isFinishing());

		JsonObject record = AppRun.last(backend.table("deviceCheckRecords"));
		assertEquals("Y", record.get("isFault").getAsString());
		// Only the first five characters are compared, so any extra digits of precision do not
		// matter.
		assertEquals("31.23", record.get("lat").getAsString().substring(0, 5));
		// LocalDate.now().plusDays(30) gives ISO yyyy-MM-dd text, so the plan's nextCheckTime must
		// be today plus 30 days in that exact form.
		assertEquals(java.time.LocalDate.now().plusDays(30).toString(), // the due list's next date moves on
				backend.table("deviceCheckPlans").get(0).getAsJsonObject().get("nextCheckTime").getAsString());
		JsonObject found = AppRun.last(backend.table("deviceFaults"));
		assertEquals("机房过热", found.get("problemRemark").getAsString());
		// uploadTypes maps an uploaded picture's id to the type sent with it. The fault's first
		// picture must have gone up as type 1033.
		assertEquals("1033", backend.uploadTypes.get(found.getAsJsonArray("pics").get(0).getAsString()));
		// AppRun.back returns the fault screen's result to the inspection screen, which must then
		// finish as well.
		AppRun.back(create, fault);
		assertTrue(create.isFinishing());
	}

	@Test
	public void aMaintenanceIsSubmittedWithItsTypeLevelItemsAndStopTime() throws Exception {
		ScanDetail4DeviceActivity screen = deviceScreen(QR);
		screen.findViewById(R.id.bt_maintain).performClick();
		DeviceMaintainCreateActivity create = Robolectric.buildActivity(DeviceMaintainCreateActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// The test waits until the form's main layout is shown before tapping anything in it.
		AppRun.waitFor(() -> create.findViewById(R.id.sl_maintain_mainLayout).getVisibility() == View.VISIBLE);
		create.findViewById(R.id.tv_maintainType_temp).performClick();
		create.findViewById(R.id.tv_maintainLevel_01).performClick();
		ListView items = (ListView) create.findViewById(R.id.lv_maintainCreate_listView);
		// Idling the main looper runs the tasks posted by the type and level taps, so row 0 is
		// built from the updated list.
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping row 0's project area marks that item. The record below expects paramIds M3 with
		// isFixs Y.
		items.getAdapter().getView(0, null, items).findViewById(R.id.rl_maintainDetails_project).performClick();
		((EditText) create.findViewById(R.id.et_stopTime)).setText("2");
		((EditText) create.findViewById(R.id.et_new_desc)).setText("更换钢丝绳");
		create.findViewById(R.id.bt_submit).performClick();
		AppRun.waitFor(() -> create.isFinishing());

		JsonObject record = AppRun.last(backend.table("deviceMaintainRecords"));
		// Joining the six fields compares them in one assertion, so a failure shows them all: type
		// 02, level 01, item M3 marked Y, stop time 2, then the remark.
		assertEquals("02,01,M3,Y,2,更换钢丝绳", String.join(",", record.get("maintainType").getAsString(),
				record.get("maintainLevel").getAsString(), record.get("paramIds").getAsString(),
				record.get("isFixs").getAsString(), record.get("stopTime").getAsString(), record.get("remark").getAsString()));
	}

	@Test
	public void recordDetailsShowTheInspectionWithItsFaultTheFaultAndTheMaintenance() throws Exception {
		// Detail screens are built straight from intents carrying record ids, with no list step.
		// CR2 is opened as a fault inspection.
		DeviceCheckDetailActivity check = Robolectric.buildActivity(DeviceCheckDetailActivity.class, new Intent()
				.putExtra("checkRecordId", "CR2").putExtra("isFault", "Y")).setup().get();
		View root = check.getWindow().getDecorView();
		AppRun.waitFor(() -> shown(root).contains("导轨缺油"));
		check.findViewById(R.id.tv_param).performClick();
		// After the parameter tab is tapped, the name and the value must appear joined by a line
		// break in the collected text.
		AppRun.waitFor(() -> shown(root).contains("机房温度\n45"));

		DeviceFaultDetailActivity fault = Robolectric.buildActivity(DeviceFaultDetailActivity.class,
				new Intent().putExtra("faultId", "F9")).setup().get();
		AppRun.waitFor(() -> AppRun.texts(fault.getWindow().getDecorView()).contains("水泵漏水"));

		DeviceMaintainRecordDetailActivity maintain = Robolectric.buildActivity(DeviceMaintainRecordDetailActivity.class,
				new Intent().putExtra("maintainRecordId", "MR1").putExtra("maintainLevel", "例行保养")
						.putExtra("maintainType", "定期保养")).setup().get();
		View m = maintain.getWindow().getDecorView();
		AppRun.waitFor(() -> shown(m).contains("例行保养完成") && shown(m).contains("轿厢清洁"));
	}

	@Test
	public void queryListsFilterByTheChosenChipsAndOpenTheDevicesLedger() throws Exception {
		DeviceCommonListActivity checks = Robolectric.buildActivity(DeviceCommonListActivity.class,
				new Intent().putExtra("listType", "check")).setup().get();
		ListView checkRows = (ListView) checks.findViewById(R.id.lv_common_listView);
		// Two inspection rows before filtering; choosing a duty person leaves one.
		AppRun.waitFor(() -> checkRows.getAdapter().getCount() == 2);
		checks.findViewById(R.id.newReport).performClick();
		DeviceListFiltrateActivity byPerson = AppRun.open(checks, DeviceListFiltrateActivity.class);
		byPerson.findViewById(R.id.rl_filtrate_dutyPerson).performClick();
		// receiveResult delivers a contact as if the picker had returned it with RESULT_OK. The
		// contact is built from JSON by Gson and placed under the EmployeeList key.
		shadowOf(byPerson).receiveResult(shadowOf(byPerson).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("EmployeeList",
				new Gson().fromJson("{\"employeeId\":\"E001\",\"name\":\"张三\"}", ContactsListModel2.class)));
		byPerson.findViewById(R.id.bt_filtrate_sure).performClick();
		AppRun.waitFor(() -> checkRows.getAdapter().getCount() == 1);
		assertTrue(AppRun.texts(checkRows.getAdapter().getView(0, null, checkRows)).contains("张三"));

		DeviceCommonListActivity faults = Robolectric.buildActivity(DeviceCommonListActivity.class,
				new Intent().putExtra("listType", "fault")).setup().get();
		ListView list = (ListView) faults.findViewById(R.id.lv_common_listView);
		AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
		faults.findViewById(R.id.newReport).performClick();
		Intent filter = shadowOf(faults).getNextStartedActivity();
		// This filter screen is built from the exact intent the list started, so it carries
		// whatever extras the fault list put in.
		DeviceListFiltrateActivity filtrate = Robolectric.buildActivity(DeviceListFiltrateActivity.class, filter).setup().get();
		TextView notDone = (TextView) filtrate.findViewById(R.id.bt_filtrate_faultStatus2);
		assertEquals("未处理", notDone.getText().toString());
		notDone.performClick();
		filtrate.findViewById(R.id.bt_filtrate_sure).performClick();
		AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
		// A selected-condition bar shows while a filter applies. Cancelling it brings back both
		// rows.
		assertEquals(View.VISIBLE, faults.findViewById(R.id.rl_common_selectedCondition).getVisibility());
		faults.findViewById(R.id.bt_common_cancleSelected).performClick();
		AppRun.waitFor(() -> list.getAdapter().getCount() == 2);

		View row = list.getAdapter().getView(0, null, list);
		// Row 0's ledger button starts a screen for its serialNo. A tap on the row itself, at
		// position 0 with id 0, opens the fault detail by faultId.
		row.findViewById(R.id.btn_device_ledger).performClick();
		assertEquals("SN003", shadowOf(faults).getNextStartedActivity().getStringExtra("serialNo"));
		list.performItemClick(row, 0, 0);
		assertEquals("F9", shadowOf(faults).getNextStartedActivity().getStringExtra("faultId"));
	}

	@Test
	public void theOfflinePackageFromTheMoreMenuFeedsTheDeviceScreensWithoutNetwork() throws Exception {
		// The offline package is fetched while the network is still up.
		updateOffline(Robolectric.buildActivity(MainActivity.class).setup().get());

		// Offline, a code holding only serialNo and typeName still yields DT-100, so the device
		// data must come from the saved package.
		AppRun.offline();
		ScanDetail4DeviceActivity screen = deviceScreen("serialNo:SN001,typeName:电梯");
		AppRun.waitFor(() -> AppRun.texts(screen.findViewById(R.id.layout_fragment)).contains("DT-100"));
		screen.findViewById(R.id.bt_check).performClick();
		DeviceCheckCreateActivity create = Robolectric.buildActivity(DeviceCheckCreateActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ViewGroup rows = (ViewGroup) create.findViewById(R.id.ll_myList);
		// The rows are expected right after setup, with no wait, as they come from the saved
		// package.
		assertEquals(2, rows.getChildCount());
		assertTrue(AppRun.texts(rows).contains("机房温度"));
	}

	// ---- the rules and error paths these jobs rest on ----

	@Test
	public void withoutNetworkAnInspectionIsQueuedAndTheMainScreenSendsItLater() throws Exception {
		// The main screen runs its own data update on start. Its success toast is awaited before
		// the network goes away.
		AppRun.network(ConnectivityManager.TYPE_WIFI);
		Robolectric.buildActivity(MainActivity.class).setup();
		AppRun.waitFor(() -> "数据更新成功".equals(AppRun.toast()));
		AppRun.offline();
		DeviceCheckCreateActivity create = checkScreen(deviceScreen(QR));
		ViewGroup rows = (ViewGroup) create.findViewById(R.id.ll_myList);
		((EditText) rows.getChildAt(1).findViewById(R.id.et_paramValue)).setText("25");
		create.findViewById(R.id.bt_operation).performClick();
		assertTrue(create.isFinishing());
		// The count is taken after the offline submit, so only the later resend from the main
		// screen can raise it by one.
		int before = backend.table("deviceCheckRecords").size();

		AppRun.network(ConnectivityManager.TYPE_WIFI);
		Robolectric.buildActivity(MainActivity.class).setup();
		AppRun.waitFor(() -> backend.table("deviceCheckRecords").size() == before + 1);
		JsonObject record = AppRun.last(backend.table("deviceCheckRecords"));
		assertEquals("N", record.get("isFault").getAsString());
		assertEquals("25", record.getAsJsonArray("params").get(1).getAsJsonObject().get("paramValue").getAsString());
		// The queue is the "data" string in device_check_create_local. The empty default makes a
		// missing key count as an emptied queue.
		AppRun.waitFor(() -> AppRun.context().getSharedPreferences("device_check_create_local", Context.MODE_PRIVATE)
				.getString("data", "").isEmpty());
	}

	@Test
	public void aFaultHandledOnTheSpotIsSubmittedWithoutTheFaultScreen() throws Exception {
		DeviceCheckCreateActivity create = checkScreen(deviceScreen(QR));
		ViewGroup rows = (ViewGroup) create.findViewById(R.id.ll_myList);
		TextView button = (TextView) create.findViewById(R.id.bt_operation);
		// Answering no in row 0's dialog marks it abnormal, which turns the button to the fault
		// label.
		rows.getChildAt(0).findViewById(R.id.rl_deviceCheck_rightLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no).performClick();
		assertEquals("发现故障", button.getText().toString());
		rows.getChildAt(0).findViewById(R.id.tv_paramName).performClick();
		Dialog handled = ShadowDialog.getLatestDialog();
		// Marking the fault as processed on the spot turns the button back to submit. The record
		// is then stored with isFault N and row 0 isFix 01.
		handled.findViewById(R.id.rl_dialog_processed).performClick();
		handled.findViewById(R.id.bt_dialog_sure).performClick();
		assertEquals("提交", button.getText().toString());
		((EditText) rows.getChildAt(1).findViewById(R.id.et_paramValue)).setText("25");
		button.performClick();
		AppRun.waitFor(() -> create.isFinishing());
		JsonObject record = AppRun.last(backend.table("deviceCheckRecords"));
		assertEquals("N", record.get("isFault").getAsString());
		assertEquals("01", record.getAsJsonArray("params").get(0).getAsJsonObject().get("isFix").getAsString());
	}

	@Test
	public void anInspectionNeedsEveryValueInNumberFormatAndStaysOpenWhenTheServerFails() throws Exception {
		DeviceCheckCreateActivity create = checkScreen(deviceScreen(QR));
		EditText temperature = (EditText) ((ViewGroup) create.findViewById(R.id.ll_myList)).getChildAt(1)
				.findViewById(R.id.et_paramValue);
		View button = create.findViewById(R.id.bt_operation);
		// An empty value is refused first. Text such as 2.5.1, which is not a number, is then
		// refused by a toast naming the parameter.
		button.performClick();
		assertEquals("请先完成所有巡检参数设置", AppRun.toast());
		temperature.setText("2.5.1");
		button.performClick();
		assertEquals("机房温度输入格式不正确，请重新输入", AppRun.toast());
		temperature.setText("25");
		// Once the backend is stopped, the submit fails with a toast and the screen must stay
		// open.
		backend.stop();
		button.performClick();
		AppRun.waitFor(() -> "提交失败".equals(AppRun.toast()));
		assertTrue(!create.isFinishing());
	}

	@Test
	public void theOfflinePackageIsKeptUntilTheServersVersionChanges() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String first = updateOffline(main);
		// The package from the first update must contain the building text but not the renamed
		// device. A second update with nothing changed must return the identical string.
		assertTrue(first.contains("1号楼") && !first.contains("1号楼客梯"));
		assertEquals(first, updateOffline(main));
		// Renaming the first device in the backend table must show up in the next update's
		// package.
		backend.table("devices").get(0).getAsJsonObject().addProperty("deviceName", "1号楼客梯");
		assertTrue(updateOffline(main).contains("1号楼客梯"));
	}

	// ---- helpers ----

	/** The more menu's offline data update, once done: the package the phone keeps. */
	private static String updateOffline(MainActivity main) throws Exception {
		// Opens the more menu and taps the entry at position 2 of its dialog list, which the tests
		// use as the offline data update.
		main.findViewById(R.id.report_main_newreport).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		// Clearing earlier toasts stops an older success toast from satisfying the wait below.
		ShadowToast.reset();
		AppRun.waitFor(() -> "数据更新成功".equals(AppRun.toast()));
		// Returns the stored package from DeviceOfflineData under NAME_DATA_C, or an empty string
		// if none was stored.
		return AppRun.context().getSharedPreferences("DeviceOfflineData", Context.MODE_PRIVATE)
				.getString(SharePreferencesContants.NAME_DATA_C, "");
	}

	/** The inspection screen of the device screen, once its parameter rows are there. */
	private static DeviceCheckCreateActivity checkScreen(ScanDetail4DeviceActivity screen) throws Exception {
		screen.findViewById(R.id.bt_check).performClick();
		DeviceCheckCreateActivity create = Robolectric.buildActivity(DeviceCheckCreateActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ViewGroup rows = (ViewGroup) create.findViewById(R.id.ll_myList);
		// The form is returned only after both parameter rows exist, so callers can index rows 0
		// and 1 at once.
		AppRun.waitFor(() -> rows.getChildCount() == 2);
		return create;
	}

	/** The device screen the scanner opens for a code. */
	private static ScanDetail4DeviceActivity deviceScreen(String qr) {
		// Builds the device screen from a "content" extra, as the scanner's result would, without
		// going through the scanner.
		return Robolectric.buildActivity(ScanDetail4DeviceActivity.class,
				new Intent(AppRun.context(), ScanDetail4DeviceActivity.class).putExtra("content", qr)).setup().get();
	}

	private static void tab(ScanDetail4DeviceActivity screen, int position) {
		GridView tabs = (GridView) screen.findViewById(R.id.gd_status);
		// The clicked view comes from the adapter, and position doubles as the item id.
		tabs.performItemClick(tabs.getAdapter().getView(position, null, tabs), position, position);
	}

	/** The visible texts under a view, a list's rows as its adapter makes them (a list not laid out yet has no children). */
	private static String shown(View v) {
		// A hidden view contributes nothing, and neither do its children. For example, a tab's
		// content that is GONE cannot match a wait.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Every adapter row is rebuilt with getView, so rows count even before layout creates
		// child views.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			StringBuilder sb = new StringBuilder();
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				sb.append(shown(list.getAdapter().getView(i, null, list)));
			}
			return sb.toString();
		}
		if (v instanceof ViewGroup) {
			// A view that is both a ViewGroup and a TextView gives its own text first, then its
			// children's.
			StringBuilder sb = new StringBuilder(v instanceof TextView ? AppRun.texts(v) : "");
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(shown(((ViewGroup) v).getChildAt(i)));
			}
			return sb.toString();
		}
		return AppRun.texts(v);
	}
}
