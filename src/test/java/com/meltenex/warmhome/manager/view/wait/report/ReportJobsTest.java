/*
 * Drives the report screens end to end under Robolectric: the to-do lists with status tabs,
 * sorting and paging, the filter screen and its chips, the detail and flow log, and accepting,
 * assigning, completing, transferring, supervising, replying and closing. It also covers the
 * customer's own reports, creating a report, appointment slots, evaluation and the multi-select
 * contact picker. Screens are built with Robolectric or reached through AppRun.open, and results
 * are handed back with AppRun.back. Asynchronous loads are awaited with waitFor rather than
 * asserted at once. Each outcome is checked twice: in the text the screens show, and in the
 * backend's "matters" table, read through matter().
 */
package com.meltenex.warmhome.manager.view.wait.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.common.FlowDetailActivity;
import com.meltenex.warmhome.manager.view.mymanager.ReportManageActivity;
import com.meltenex.warmhome.manager.view.wait.ContactsMoreSelectActivity;
import com.meltenex.warmhome.manager.view.wait.ContactsSingleSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.Backend;

import static com.meltenex.warmhome.manager.AppRun.back;
import static com.meltenex.warmhome.manager.AppRun.click;
import static com.meltenex.warmhome.manager.AppRun.open;
import static com.meltenex.warmhome.manager.AppRun.texts;
import static com.meltenex.warmhome.manager.AppRun.toast;
import static com.meltenex.warmhome.manager.AppRun.view;
import static com.meltenex.warmhome.manager.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
	/**
	 * The shared backend from AppRun. Tests read its tables, and some replace a route to change
	 * what a request answers.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Every test starts logged in as the same user. removingAChipDeselectsThatPersonOnce logs
		// in again as another user.
		backend = AppRun.backend();
		AppRun.login("zhangsan", "123456");
	}

	@After
	public void tearDown() throws Exception {
		// Lets pending background work finish after each test.
		AppRun.settle();
	}

	@Test
	public void listsShowStatusCountsFilterByTabAndPage() throws Exception {
		// list() returns only once at least one row has loaded, so the counts below are read from
		// a filled adapter.
		ReportListActivity a = list("01");
		ListView rows = (ListView) a.findViewById(R.id.report_main_listView);
		GridView tabs = (GridView) a.findViewById(R.id.gd_status);
		// The first tab's text begins with its label and then 8, which matches the 8 rows the
		// adapter holds for list type 01.
		assertTrue(texts(view(tabs, 0)).startsWith("全部\n8\n"));
		assertEquals(8, rows.getAdapter().getCount());
		// A tab tap reloads the rows asynchronously, so the new count of 3 is awaited instead of
		// asserted.
		click(tabs, 1);
		waitFor(() -> rows.getAdapter().getCount() == 3);
		// Sorting keeps the same 3 rows but reorders them, so that 1003 comes first.
		a.findViewById(R.id.iv_sort).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 3 && "1003".equals(id(rows, 0)));
		// List type 03 loads 10 rows on its first page.
		ReportListActivity all = list("03");
		ListView allRows = (ListView) all.findViewById(R.id.report_main_listView);
		assertEquals(10, allRows.getAdapter().getCount());
		// Called directly with a null view in place of a pull-up gesture. The next page holds
		// nothing, which shows a toast.
		all.onFooterRefresh(null);
		waitFor(() -> "没有更多数据".equals(toast()));
	}

	@Test
	public void filterByHandlerAndTypeThenRemoveAChip() throws Exception {
		ReportListActivity a = list("03");
		ListView rows = (ListView) a.findViewById(R.id.report_main_listView);
		// On this list the view with id newReport opens the filter screen.
		a.findViewById(R.id.newReport).performClick();
		ReportListFiltrateActivity f = open(a, ReportListFiltrateActivity.class);
		f.findViewById(R.id.rl_filtrate_dutyPerson).performClick();
		// Selects the first person of the first department. back hands the picker's result to the
		// filter screen.
		back(f, pickContact(open(f, ContactsSingleSelectActivity.class), 0, 0));
		f.findViewById(R.id.rl_filtrate_matterType).performClick();
		// Selects the type row whose text contains the given name.
		back(f, pickType(open(f, ReportTypeSelectListActivity.class), "水电维修"));
		f.findViewById(R.id.btn_filtrate_sure).performClick();
		// With both filters applied, only 1009 matches.
		waitFor(() -> rows.getAdapter().getCount() == 1 && "1009".equals(id(rows, 0)));
		GridView chips = (GridView) a.findViewById(R.id.gv_choose);
		// The chips are built through the adapter's getView, so both texts are read even if not
		// laid out. Chip 0 holds the handler and chip 1 the type.
		assertEquals("张三\n水电维修\n", texts(chips.getAdapter().getView(0, null, chips)) + texts(chips.getAdapter().getView(1, null, chips)));
		// Removing the handler chip leaves only the type filter, which widens the result from 1
		// row to 2.
		view(chips, 0).findViewById(R.id.iv_close).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 2);
	}

	@Test
	public void aKeywordWithACommaIsSearchedWhole() throws Exception {
		ReportListActivity a = list("03");
		a.findViewById(R.id.newReport).performClick();
		ReportListFiltrateActivity f = open(a, ReportListFiltrateActivity.class);
		((EditText) f.findViewById(R.id.et_filtrate_eventDetail)).setText("漏水,滴水");
		f.findViewById(R.id.btn_filtrate_sure).performClick();
		waitFor(() -> a.findViewById(R.id.rl_notData).getVisibility() == View.VISIBLE);
	}

	@Test
	public void detailShowsMatterSupervisionAndFlow() throws Exception {
		// detail() waits until the number, prefixed with BS, is on screen. The remaining text is
		// therefore loaded when it is read.
		ReportDetailActivity d = detail("1006", "02");
		String shown = texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains("BS1006") && shown.contains("下水道堵塞") && shown.contains("请尽快处理"));
		// The status row opens the flow log, which loads its nodes on its own, hence the wait.
		d.findViewById(R.id.rl_reportDetail_statusDesc).performClick();
		FlowDetailActivity flow = open(d, FlowDetailActivity.class);
		waitFor(() -> texts(flow.getWindow().getDecorView()).contains("已接单"));
	}

	@Test
	public void acceptAsksTheMaintenanceQuestionFromTheListAndAcceptsFromTheDetail() throws Exception {
		ReportListActivity a = list("01");
		ListView rows = (ListView) a.findViewById(R.id.report_main_listView);
		// row() finds the row by flowInstanceId rather than by position, so reordering does not
		// break the test.
		row(rows, "1004").findViewById(R.id.bt_accept).performClick();
		// Waits until the dialog exists and holds its list, since the dialog may not be there
		// right after the tap.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
		click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), 0);
		waitFor(() -> "接单成功！".equals(toast()));
		// Accepting from the list sets status 03 and records the dialog's answer as
		// isMaintenanceMatter.
		assertEquals("03", matter("1004").get("statusCode").getAsString());
		assertTrue(matter("1004").has("isMaintenanceMatter"));
		ReportDetailActivity d = detail("1005", "01");
		// From the detail, accepting needs no dialog. The detail finishes once the status is 03.
		TextView button = (TextView) d.findViewById(R.id.btn_reportDetail_operation);
		assertEquals("接单", button.getText().toString());
		button.performClick();
		waitFor(() -> "03".equals(matter("1005").get("statusCode").getAsString()) && d.isFinishing());
	}

	@Test
	public void assignRepairWithUnitAndHandler() throws Exception {
		ReportListActivity a = list("01");
		ListView rows = (ListView) a.findViewById(R.id.report_main_listView);
		// The list row's bt_fenpei button starts the distribution screen for 1001.
		row(rows, "1001").findViewById(R.id.bt_fenpei).performClick();
		ReportDistributionActivity r = open(a, ReportDistributionActivity.class);
		r.findViewById(R.id.rl_report_common_distribution_inter1).performClick();
		DisposeUnitActivity unit = open(r, DisposeUnitActivity.class);
		ListView units = (ListView) unit.findViewById(R.id.lv_disposeUnit);
		// The dispose-unit list loads 2 units asynchronously.
		waitFor(() -> units.getAdapter().getCount() == 2);
		click(units, 0);
		back(r, unit);
		r.findViewById(R.id.rl_report_common_distribution_inter2).performClick();
		// Selects the second person of the first department as handler.
		back(r, pickContact(open(r, ContactsSingleSelectActivity.class), 0, 1));
		r.findViewById(R.id.btn_report_distribution_submit).performClick();
		waitFor(() -> r.isFinishing());
		back(a, r);
		// Delivering the result reloads the list, and 1001 drops out, taking the count from 8 to
		// 7.
		waitFor(() -> rows.getAdapter().getCount() == 7);
		JsonObject m = matter("1001");
		// Three fields are joined into one string, so a failure shows all of them at once.
		assertEquals("02 3 AC1", m.get("statusCode").getAsString() + " " + m.get("specifiedUserId").getAsString() + " " + m.get("assistCompId").getAsString());
	}

	@Test
	public void assignPublicMatterKeepsItsUnitAndComplaintNamesTheComplainedStaff() throws Exception {
		// Matter 1002 is assigned through the inter3 row. Its unitId stays 12 afterwards.
		ReportDetailActivity d = detail("1002", "01");
		d.findViewById(R.id.btn_reportDetail_operation).performClick();
		ReportDistributionActivity r = open(d, ReportDistributionActivity.class);
		r.findViewById(R.id.rl_report_common_distribution_inter3).performClick();
		back(r, pickContact(open(r, ContactsSingleSelectActivity.class), 0, 0));
		r.findViewById(R.id.btn_report_distribution_submit).performClick();
		waitFor(() -> "02".equals(matter("1002").get("statusCode").getAsString()));
		assertEquals("12", matter("1002").get("unitId").getAsString());

		// Matter 1003 is assigned through the multi-select picker opened by inter1.
		ReportDetailActivity c = detail("1003", "01");
		c.findViewById(R.id.btn_reportDetail_operation).performClick();
		ReportDistributionActivity rc = open(c, ReportDistributionActivity.class);
		rc.findViewById(R.id.rl_report_common_distribution_inter1).performClick();
		ContactsMoreSelectActivity more = open(rc, ContactsMoreSelectActivity.class);
		ListView depts = (ListView) more.findViewById(R.id.lv_department);
		// The department list has no adapter until it loads, so both null and the count of 2 are
		// checked.
		waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 2);
		// Selects the second person of the first department, switches to the second department and
		// selects its first person. The complained-staff names are stored comma-joined in that
		// order.
		click((ListView) more.findViewById(R.id.lv_contacts), 1);
		click(depts, 1);
		click((ListView) more.findViewById(R.id.lv_contacts), 0);
		more.findViewById(R.id.bt_sure).performClick();
		back(rc, more);
		rc.findViewById(R.id.rl_report_common_distribution_inter2).performClick();
		back(rc, pickContact(open(rc, ContactsSingleSelectActivity.class), 0, 0));
		rc.findViewById(R.id.btn_report_distribution_submit).performClick();
		waitFor(() -> "02".equals(matter("1003").get("statusCode").getAsString()));
		assertEquals("王五,赵六", matter("1003").get("complianEmployNames").getAsString());
	}

	@Test
	public void completeARepairWithFeeAndMaterials() throws Exception {
		// The finish screen is built directly from flowInstanceId and classType extras, without
		// going through a list.
		FinishReport1Activity f = Robolectric.buildActivity(FinishReport1Activity.class,
				new Intent().putExtra("flowInstanceId", "1006").putExtra("classType", 1)).setup().get();
		((EditText) f.findViewById(R.id.et_reportFinish1_desc)).setText("已疏通");
		((EditText) f.findViewById(R.id.et_reportFinish1_serviceCost)).setText("50");
		// This toggle is what makes materialUsedFlag come out as Y.
		f.findViewById(R.id.iv_reportFinish1_select).performClick();
		((EditText) f.findViewById(R.id.et_reportFinish1_materialCost)).setText("10");
		((EditText) f.findViewById(R.id.et_reportFinish1_material)).setText("疏通剂");
		// Three photos are added through AppRun.photo. After the third, the add button turns
		// invisible.
		for (int i = 0; i < 3; i++) {
			AppRun.photo(f, R.id.btn_reportFinish1_addPicture);
		}
		assertEquals(View.INVISIBLE, f.findViewById(R.id.btn_reportFinish1_addPicture).getVisibility());
		f.findViewById(R.id.btn_reportFinish1_sure).performClick();
		waitFor(() -> "04".equals(matter("1006").get("statusCode").getAsString()));
		JsonObject m = matter("1006");
		assertEquals("50 10 疏通剂 Y", m.get("payFee").getAsString() + " " + m.get("materialFee").getAsString() + " "
				+ m.get("materialDesc").getAsString() + " " + m.get("materialUsedFlag").getAsString());
		// donePics keeps the uploaded ids in order. uploadTypes is copied into a TreeMap so its
		// values come out sorted by key, and each of the three uploads carried type 1002.
		assertEquals("[\"F1\",\"F2\",\"F3\"] [1002, 1002, 1002]", m.get("donePics") + " " + new java.util.TreeMap<>(backend.uploadTypes).values());
		waitFor(() -> f.isFinishing());
	}

	@Test
	public void completeAComplaintWithADisposeResultAndADeviceFault() throws Exception {
		// classType 2 with the complained person's id and name as extras.
		FinishReport1Activity f = Robolectric.buildActivity(FinishReport1Activity.class, new Intent().putExtra("flowInstanceId", "1007")
				.putExtra("classType", 2).putExtra("byComplaintPersonId", "E003").putExtra("byComplaintPersonName", "王五")).setup().get();
		// the screen loads the dispose results when it opens; a tap before they are in finds no list
		AppRun.settle();
		// The dialog opens at once because settle has already loaded its options. The second
		// option becomes punishResult.
		f.findViewById(R.id.rl_reportFinish1_inter2).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ListView results = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
		click(results, 1);
		((EditText) f.findViewById(R.id.et_reportFinish1_descValue)).setText("已批评教育");
		f.findViewById(R.id.btn_reportFinish1_sure).performClick();
		waitFor(() -> "04".equals(matter("1007").get("statusCode").getAsString()));
		assertEquals("书面警告", matter("1007").get("punishResult").getAsString());

		// FinishReport2Activity takes a faultId extra as well as the matter id.
		FinishReport2Activity g = Robolectric.buildActivity(FinishReport2Activity.class,
				new Intent().putExtra("flowInstanceId", "1008").putExtra("faultId", "FT01")).setup().get();
		g.findViewById(R.id.rl_reportFinish2_inter1).performClick();
		// The first dialog's first option is picked. The second dialog is confirmed with its
		// preset value.
		click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list), 0);
		g.findViewById(R.id.rl_reportFinish2_inter2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		((EditText) g.findViewById(R.id.et_reportFinish2_failureCauseValue)).setText("主板老化");
		((EditText) g.findViewById(R.id.et_reportFinish2_disposeDescValue)).setText("更换主板");
		((EditText) g.findViewById(R.id.et_reportFinish2_effect)).setText("运行正常");
		((EditText) g.findViewById(R.id.et_reportFinish2_stopTime)).setText("2");
		((EditText) g.findViewById(R.id.et_reportFinish2_materials)).setText("300");
		g.findViewById(R.id.btn_reportFinish2_sure).performClick();
		waitFor(() -> "04".equals(matter("1008").get("statusCode").getAsString()));
		// The dispose description is stored as processRemark.
		assertEquals("更换主板", matter("1008").get("processRemark").getAsString());
	}

	@Test
	public void disposeResultsThatFailedToLoadAreToldOfOnTap() throws Exception {
		// Any punishCodeList request now fails with a Refusal, so the screen ends up with no
		// dispose results.
		backend.route("appMatter/punishCodeList", (p, u) -> {
			throw new Backend.Refusal(1, "服务器忙");
		});
		FinishReport1Activity f = Robolectric.buildActivity(FinishReport1Activity.class, new Intent().putExtra("flowInstanceId", "1007")
				.putExtra("classType", 2)).setup().get();
		// Settles so the failed load has finished before the tap. Without it the tap could race
		// the load.
		AppRun.settle();
		f.findViewById(R.id.rl_reportFinish1_inter2).performClick();
		// The tap shows a toast rather than an empty dialog.
		assertEquals("暂无处理结果选项！", toast());
	}

	@Test
	public void transferReturnsTheNewHandlerToTheList() throws Exception {
		ReportListActivity a = list("03");
		ListView rows = (ListView) a.findViewById(R.id.report_main_listView);
		// bt_change opens the manage screen as a transfer for 1006.
		row(rows, "1006").findViewById(R.id.bt_change).performClick();
		ReportManageActivity m = open(a, ReportManageActivity.class);
		m.findViewById(R.id.rl_report_common_inputView1_inter1).performClick();
		// Selects the first person of the second department.
		back(m, pickContact(open(m, ContactsSingleSelectActivity.class), 1, 0));
		((EditText) m.findViewById(R.id.et_report_common_inputView1_desc)).setText("请赵六处理");
		m.findViewById(R.id.btn_report_common_inputView1_submit).performClick();
		waitFor(() -> m.isFinishing());
		back(a, m);
		// The returned result updates the row's handler name. This is checked right after back,
		// with no wait.
		assertTrue(texts(row(rows, "1006")).contains("赵六"));
		// specifiedUserId becomes 4 for the chosen person.
		assertEquals("4", matter("1006").get("specifiedUserId").getAsString());
	}

	@Test
	public void superviseFromTheDetailCountsOnTheListAndCloseAndReplyChangeTheMatter() throws Exception {
		ReportListActivity a = list("02");
		ListView rows = (ListView) a.findViewById(R.id.report_main_listView);
		// performItemClick is passed 1006's row view with position 0, which opens that matter's
		// detail.
		rows.performItemClick(row(rows, "1006"), 0, 0);
		ReportDetailActivity d = open(a, ReportDetailActivity.class);
		// The operation button's label depends on the loaded detail and list type 02, so it is
		// awaited before tapping.
		waitFor(() -> "督办".equals(AppRun.text(d, R.id.btn_reportDetail_operation)));
		d.findViewById(R.id.btn_reportDetail_operation).performClick();
		ReportManageActivity m = open(d, ReportManageActivity.class);
		((EditText) m.findViewById(R.id.et_report_common_inputView1_desc)).setText("抓紧");
		m.findViewById(R.id.btn_report_common_inputView1_submit).performClick();
		waitFor(() -> m.isFinishing());
		back(d, m);
		// The detail is finished by hand, so that back returns to the list and it refreshes.
		d.finish();
		back(a, d);
		// Supervising adds a second entry to the focus array, and the list row shows that count.
		assertEquals(2, matter("1006").getAsJsonArray("focus").size());
		assertTrue(texts(row(rows, "1006")), texts(row(rows, "1006")).contains("2"));

		ReportListActivity all = list("03");
		ListView allRows = (ListView) all.findViewById(R.id.report_main_listView);
		// Replying from list 03 records a communicate entry on 1005 without changing its status.
		row(allRows, "1005").findViewById(R.id.bt_reply).performClick();
		ReportManageActivity reply = open(all, ReportManageActivity.class);
		((EditText) reply.findViewById(R.id.et_report_common_inputView1_desc)).setText("马上到");
		reply.findViewById(R.id.btn_report_common_inputView1_submit).performClick();
		waitFor(() -> matter("1005").has("communicate"));
		// Closing sets status 05. The row's new label arrives with the list's asynchronous
		// refresh, hence the wait.
		row(allRows, "1005").findViewById(R.id.bt_close).performClick();
		ReportManageActivity close = open(all, ReportManageActivity.class);
		((EditText) close.findViewById(R.id.et_report_common_inputView1_desc)).setText("业主撤销");
		close.findViewById(R.id.btn_report_common_inputView1_submit).performClick();
		waitFor(() -> close.isFinishing());
		back(all, close);
		assertEquals("05", matter("1005").get("statusCode").getAsString());
		waitFor(() -> texts(row(allRows, "1005")).contains("已关闭"));
	}

	@Test
	public void myReportsListAndCreateARepairWithHousePhotoAndAppointment() throws Exception {
		// The customer's own list shows 2 reports for this user.
		MyReportListActivity l = Robolectric.buildActivity(MyReportListActivity.class).setup().get();
		ListView rows = (ListView) l.findViewById(R.id.lv_report);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		l.findViewById(R.id.iv_titleBar_right1).performClick();
		MyReportNewTypeActivity t = open(l, MyReportNewTypeActivity.class);
		// Picks the first category and its first report type.
		MyReportNewActivity n = newReport(t, 0, 0);
		// Picks the second room of the first building. The contact field is then filled
		// asynchronously from that house.
		house(n, 1);
		EditText contact = (EditText) n.findViewById(R.id.et_reportNew_contactValue);
		waitFor(() -> "陈业主".equals(contact.getText().toString()));
		AppRun.photo(n, R.id.btn_reportNew_addPicture);
		// The time dialog is confirmed with its preset slot, so serviceStart is present on the new
		// matter.
		n.findViewById(R.id.tv_reportNew_timeValue).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		((EditText) n.findViewById(R.id.et_reportNew_desc)).setText("阳台地漏堵塞");
		n.findViewById(R.id.btn_reportNew_submit).performClick();
		waitFor(() -> n.isFinishing());
		back(t, n);
		assertTrue(t.isFinishing());
		back(l, t);
		// After both screens return, the list reloads with the new report at the top.
		waitFor(() -> rows.getAdapter().getCount() == 3);
		assertTrue(texts(view(rows, 0)).contains("阳台地漏堵塞"));
		// The report created in this test is stored under 5012. It holds the chosen type, the
		// house 102, the contact and one uploaded picture.
		JsonObject m = matter("5012");
		assertEquals("1010 102 陈业主 [\"F1\"] true", m.get("matterType").getAsString() + " " + m.get("houseId").getAsString() + " "
				+ m.get("applyName").getAsString() + " " + m.get("pics") + " " + m.has("serviceStart"));
	}

	@Test
	public void myReportsAnsweredWithoutAPageShowTheEmptyView() throws Exception {
		// The list route now answers null, which must show the empty view rather than fail.
		backend.route("matter/listCustomerMatter", (p, u) -> null);
		MyReportListActivity l = Robolectric.buildActivity(MyReportListActivity.class).setup().get();
		waitFor(() -> l.findViewById(R.id.rl_notData).getVisibility() == View.VISIBLE);
	}

	@Test
	public void createAPublicReportAtAUnitFoundBySearchAndAFeedback() throws Exception {
		MyReportNewTypeActivity t = Robolectric.buildActivity(MyReportNewTypeActivity.class).setup().get();
		// The second category takes a unit instead of a house, so inter2 opens the building-area
		// picker.
		MyReportNewActivity n = newReport(t, 1, 0);
		n.findViewById(R.id.rl_reportNew_inter2).performClick();
		ReportBuildingAreaActivity ba = open(n, ReportBuildingAreaActivity.class);
		ba.findViewById(R.id.rl_buildingArea_building).performClick();
		BuildingAndAreaSelectActivity sel = open(ba, BuildingAndAreaSelectActivity.class);
		GridView cells = (GridView) sel.findViewById(R.id.gv_buildingAreaSelect);
		// The grid first shows 3 buildings. Typing 13 filters it to 1 cell at once, with no reload
		// to await.
		waitFor(() -> cells.getAdapter().getCount() == 3);
		((EditText) sel.findViewById(R.id.et_buildingAreaSelect_search)).setText("13");
		assertEquals(1, cells.getAdapter().getCount());
		// Tapping the building switches the grid to its units. Tapping position 1 then gives unit
		// 132 and the address stored in applyAddr.
		click(cells, 0);
		click(cells, 1);
		back(ba, sel);
		back(n, ba);
		((EditText) n.findViewById(R.id.et_reportNew_desc)).setText("单元门禁坏了");
		n.findViewById(R.id.btn_reportNew_submit).performClick();
		waitFor(() -> n.isFinishing());
		JsonObject m = matter("5012");
		assertEquals("2010 132 13号楼2单元", m.get("matterType").getAsString() + " " + m.get("unitId").getAsString() + " " + m.get("applyAddr").getAsString());

		// The third category needs only a description. It is stored as 5013 with matterType 3010.
		MyReportNewActivity f = newReport(t, 2, 0);
		((EditText) f.findViewById(R.id.et_reportNew_desc)).setText("建议增加快递柜");
		f.findViewById(R.id.btn_reportNew_submit).performClick();
		waitFor(() -> f.isFinishing());
		assertEquals("3010", matter("5013").get("matterType").getAsString());
	}

	@Test
	public void appointmentSlotsRollOverTheYearEnd() throws Exception {
		// Picks the first house's first room.
		MyReportNewActivity n = newReport(Robolectric.buildActivity(MyReportNewTypeActivity.class).setup().get(), 0, 0);
		house(n, 0);
		EditText contact = (EditText) n.findViewById(R.id.et_reportNew_contactValue);
		// Waits for the contact field, since the slots are offered only for a loaded house.
		waitFor(() -> contact.getText().length() > 0);
		Calendar lateOnNewYearsEve = Calendar.getInstance();
		lateOnNewYearsEve.set(2026, Calendar.DECEMBER, 31, 20, 30);
		// The dialog is opened for 20:30 on the last evening of a year. The preset slot is then
		// the first one next morning, 7:00 to 8:00.
		n.showTimeDialog(lateOnNewYearsEve);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertEquals("1月1日 7:00-8:00", AppRun.text(n, R.id.tv_reportNew_timeValue));
		((EditText) n.findViewById(R.id.et_reportNew_desc)).setText("新年后上门");
		n.findViewById(R.id.btn_reportNew_submit).performClick();
		waitFor(() -> n.isFinishing());
		// The stored serviceStart carries the next year, so the slot rolls over both the day and
		// the year.
		assertEquals("2027-1-1 7:00", matter("5012").get("serviceStart").getAsString());
	}

	@Test
	public void myReportDetailIsEvaluatedOnce() throws Exception {
		MyReportListActivity l = Robolectric.buildActivity(MyReportListActivity.class).setup().get();
		ListView rows = (ListView) l.findViewById(R.id.lv_report);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		// Opens the second report, whose detail carries the done text and can be evaluated.
		click(rows, 1);
		MyReportDetailActivity d = open(l, MyReportDetailActivity.class);
		View evaluate = d.findViewById(R.id.btn_reportDetail_evaluate);
		waitFor(() -> texts(d.getWindow().getDecorView()).contains("已更换灯泡"));
		// The evaluate button is visible only once the detail has loaded.
		assertEquals(View.VISIBLE, evaluate.getVisibility());
		evaluate.performClick();
		MyReportEvaluateActivity e = open(d, MyReportEvaluateActivity.class);
		((RatingBar) e.findViewById(R.id.rb_reportEvaluate_star)).setRating(4);
		((EditText) e.findViewById(R.id.et_reportEvaluate_content)).setText("师傅很专业");
		e.findViewById(R.id.btn_reportEvaluate_submit).performClick();
		waitFor(() -> e.isFinishing());
		back(d, e);
		// After a submitted evaluation the button is hidden, so a report can be evaluated only
		// once.
		waitFor(() -> evaluate.getVisibility() == View.GONE);
		// A rating of 4 is stored as appraiseResult 02.
		assertEquals("02", matter("1009").get("appraiseResult").getAsString());
		d.finish();
		back(l, d);
		// The list row shows the evaluated label after the list refreshes.
		waitFor(() -> texts(view(rows, 1)).contains("已评价"));
	}

	@Test
	public void removingAChipDeselectsThatPersonOnce() throws Exception {
		AppRun.login("lisi", "654321");// one department: the chip's loops run once per department
		ContactsMoreSelectActivity more = Robolectric.buildActivity(ContactsMoreSelectActivity.class,
				new Intent().putExtra("classType", "01")).setup().get();
		ListView people = (ListView) more.findViewById(R.id.lv_contacts);
		GridView chips = (GridView) more.findViewById(R.id.gv_choose);
		// This user's single department lists one person.
		waitFor(() -> people.getAdapter().getCount() == 1);
		click(people, 0);
		assertEquals(1, chips.getAdapter().getCount());
		// Deleting the chip must clear both the chip and that person's selection mark.
		view(chips, 0).findViewById(R.id.iv_contacts_delete).performClick();
		assertEquals(0, chips.getAdapter().getCount());
		assertEquals(View.GONE, view(people, 0).findViewById(R.id.iv_common_selected).getVisibility());
		// A second tap selects the person again, giving one chip. If the deletion had left the
		// person marked, this tap would deselect them instead.
		click(people, 0);
		assertEquals(1, chips.getAdapter().getCount());
	}

	// ---- helpers ----

	/** The type screen's category at pos, and the report type at type in its dialog. */
	private static MyReportNewActivity newReport(MyReportNewTypeActivity t, int pos, int type) throws Exception {
		// The type screen must list 3 categories. The chosen one opens the new-report screen,
		// whose inter1 row shows the type dialog.
		ListView types = (ListView) t.findViewById(R.id.lv_reportType);
		waitFor(() -> types.getAdapter().getCount() == 3);
		click(types, pos);
		MyReportNewActivity n = open(t, MyReportNewActivity.class);
		n.findViewById(R.id.rl_reportNew_inter1).performClick();
		click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list), type);
		return n;
	}

	/** The house picker of the new report: the first building, and its room at pos. */
	private static void house(MyReportNewActivity n, int room) throws Exception {
		// The house grid first shows 3 buildings. After the first building is tapped it shows that
		// building's 2 rooms, and then the room at the given position is tapped.
		n.findViewById(R.id.rl_reportNew_inter2).performClick();
		HouseInfoSelectActivity h = open(n, HouseInfoSelectActivity.class);
		GridView cells = (GridView) h.findViewById(R.id.gv_buildingAreaSelect);
		waitFor(() -> cells.getAdapter().getCount() == 3);
		click(cells, 0);
		waitFor(() -> cells.getAdapter().getCount() == 2);
		click(cells, room);
		back(n, h);
	}

	private ReportListActivity list(String listType) throws Exception {
		// Waits for at least one row, so this helper fits only list types that load some rows.
		ReportListActivity a = Robolectric.buildActivity(ReportListActivity.class, new Intent().putExtra("listType", listType)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.report_main_listView);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		return a;
	}

	private ReportDetailActivity detail(String id, String listType) throws Exception {
		ReportDetailActivity d = Robolectric.buildActivity(ReportDetailActivity.class,
				new Intent().putExtra("flowInstanceId", id).putExtra("listType", listType)).setup().get();
		// Returns once the number, prefixed with BS, is on screen.
		waitFor(() -> texts(d.getWindow().getDecorView()).contains("BS" + id));
		return d;
	}

	private JsonObject matter(String id) {
		// Holds backend.db's monitor during the lookup, so the read does not interleave with other
		// code that synchronizes on it.
		synchronized (backend.db) {
			return Backend.find(backend.table("matters"), "flowInstanceId", id);
		}
	}

	private static String id(ListView rows, int pos) {
		// Reads the flowInstanceId text view inside the row view at pos.
		return ((TextView) view(rows, pos).findViewById(R.id.flowInstanceId)).getText().toString();
	}

	private static View row(ListView rows, String id) {
		// Scans every adapter position. A missing id fails the test with that id in the message.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (id.equals(id(rows, i))) {
				return view(rows, i);
			}
		}
		throw new AssertionError("no row " + id);
	}

	private static Activity pickContact(Activity picker, int dept, int person) throws Exception {
		ListView depts = (ListView) picker.findViewById(R.id.lv_department);
		// The department adapter is null until loaded, hence the null check.
		waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() > 0);
		// Taps the department and then the person straight after, with no wait for the contacts
		// list.
		click(depts, dept);
		click((ListView) picker.findViewById(R.id.lv_contacts), person);
		return picker;
	}

	private static Activity pickType(Activity picker, String name) throws Exception {
		// Waits for the single-select list to load before scanning it.
		ListView types = (ListView) picker.findViewById(R.id.lv_selectSingle);
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			View row = view(types, i);
			if (texts(row).contains(name)) {
				// Taps the row's content view, not the row itself.
				row.findViewById(R.id.tv_listSelect1_content).performClick();
				return picker;
			}
		}
		throw new AssertionError("no type " + name);
	}
}
