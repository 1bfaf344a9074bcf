/*
 * Robolectric tests for patrol rounds, run against the backend AppRun supplies. They cover the due
 * list and its paging, scanning a patrol point, and submitting a check online, offline, while
 * backing out and with a problem and photos. They also cover filtering the record lists and the
 * point's ledger. Every test logs in first, and AppRun.settle runs after it. Two helpers build the
 * common list screen for a list type and open the scan screen from the scanner's intent for a
 * code.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.view.main.MainActivity;
import com.meltenex.warmhome.manager.view.wait.ContactsSingleSelectActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatrolJobsTest {
	/**
	 * The backend whose tables are read to see what the screens sent.
	 */
	private Backend b;

	@Before
	public void setUp() throws Exception {
		b = AppRun.backend();
		AppRun.login("zhangsan", "123456");
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
	}

	@Test
	public void dueRoundsPageOnAndTheScanButtonOpensTheScanner() throws Exception {
		final PatrolList4WaitActivity a = Robolectric.buildActivity(PatrolList4WaitActivity.class).setup().get();
		final ListView list = a.findViewById(R.id.lv_mylist);
		// The first page holds 5 rounds, and a footer refresh brings the count to 6.
		AppRun.waitFor(() -> list.getAdapter().getCount() == 5);
		a.onFooterRefresh(null);
		AppRun.waitFor(() -> list.getAdapter().getCount() == 6);
		assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("地下车库"));
		a.findViewById(R.id.iv_titleBar_right1).performClick();
		assertEquals(CaptureActivity.class, AppRun.nextActivity(a));
	}

	@Test
	public void scannedPointCheckedIsPostedWithThePositionAndLeavesTheDueList() throws Exception {
		// The stored latitude and longitude are later compared to this position within 0.01.
		AppRun.position(31.2304, 121.4737);
		ScanDetail4PatrolActivity d = scan("serialNo:P001,communityId:C01,shortName:东门");
		// The title shows the shortName taken from the scanned code.
		assertEquals("东门", ((android.widget.TextView) d.findViewById(R.id.title)).getText().toString());
		// The test waits for the static location helper to have a latitude before finishing, so
		// the check is posted with a position.
		AppRun.waitFor(() -> ScanDetail4PatrolActivity.baiduLocationUtils.lat != null);
		d.findViewById(R.id.bt_finish).performClick();
		AppRun.waitFor(d::isFinishing);
		JsonObject r = AppRun.last(b.table("patrolRecords"));
		assertEquals("P001", Backend.str(r, "serialNo"));
		assertEquals("N", Backend.str(r, "isFault"));
		assertEquals("张三", Backend.str(r, "checkEmployee"));
		assertEquals(31.23, Double.parseDouble(Backend.str(r, "lat")), 0.01);
		assertEquals(121.47, Double.parseDouble(Backend.str(r, "lng")), 0.01);
		// A freshly loaded due list still holds 5 rounds, and none of them may be the point just
		// checked.
		PatrolList4WaitActivity a = Robolectric.buildActivity(PatrolList4WaitActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_mylist);
		AppRun.waitFor(() -> list.getAdapter().getCount() == 5);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(!AppRun.texts(list.getAdapter().getView(i, null, list)).contains("东门"));
		}
	}

	@Test
	public void backWhileTheCheckIsSentSendsItOnce() throws Exception {
		ScanDetail4PatrolActivity d = scan("serialNo:P001,communityId:C01,shortName:东门");
		int before = b.table("patrolRecords").size();
		d.findViewById(R.id.bt_finish).performClick();
		// Back is pressed right after finish, while the check is being sent. After settling, the
		// table must have grown by exactly one.
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.waitFor(d::isFinishing);
		AppRun.settle();
		assertEquals(before + 1, b.table("patrolRecords").size());
	}

	@Test
	public void checkWithoutNetworkWaitsAndTheMainScreenSendsItLater() throws Exception {
		ScanDetail4PatrolActivity d = scan("serialNo:P004,communityId:C01,shortName:3号楼楼道");
		AppRun.offline();
		d.findViewById(R.id.bt_finish).performClick();
		// Without a network, the screen closes at once with the saved toast, and the table stays
		// at its 5 starting rows.
		assertTrue(d.isFinishing());
		assertEquals("巡查数据已保存！", AppRun.toast());
		assertEquals(5, b.table("patrolRecords").size());
		AppRun.network(ConnectivityManager.TYPE_WIFI);
		Robolectric.buildActivity(MainActivity.class).setup();
		// When a main screen starts on wifi, it sends the queue. The "data" string in
		// patrol_create_local is empty once that is done.
		AppRun.waitFor(() -> "".equals(AppRun.context().getSharedPreferences("patrol_create_local", Context.MODE_PRIVATE)
				.getString("data", "")));
		assertEquals(6, b.table("patrolRecords").size());
		assertEquals("P004", Backend.str(AppRun.last(b.table("patrolRecords")), "serialNo"));
	}

	@Test
	public void problemWithPhotosUploadsThePhotosThenTheRecord() throws Exception {
		ScanDetail4PatrolActivity d = scan("serialNo:P005,communityId:C01,shortName:中心花园");
		d.findViewById(R.id.bt_problem).performClick();
		PatrolProblemCreateActivity c = AppRun.open(d, PatrolProblemCreateActivity.class);
		EditText text = c.findViewById(R.id.et_new_desc);
		// The description starts filled with the point's shortName.
		assertEquals("中心花园", text.getText().toString());
		AppRun.photo(c, R.id.btn_new_addPicture);
		AppRun.photo(c, R.id.btn_new_addPicture);
		// Two photos make the second thumbnail visible.
		assertEquals(View.VISIBLE, c.findViewById(R.id.iv_new_pic2).getVisibility());
		text.setText("中心花园 垃圾桶破损");
		c.findViewById(R.id.bt_submit).performClick();
		AppRun.waitFor(c::isFinishing);
		// Returning the problem screen's result to the scan screen must finish that screen too.
		AppRun.back(d, c);
		assertTrue(d.isFinishing());
		JsonObject f = AppRun.last(b.table("patrolProblems"));
		assertEquals("中心花园 垃圾桶破损", Backend.str(f, "problemRemark"));
		assertEquals(2, f.getAsJsonArray("pics").size());
		// The upload stored as F2 must have been sent with type 1033.
		assertEquals("1033", b.uploadTypes.get("F2"));
		// Sending a problem also stores a patrol record for the point, marked as a fault.
		assertEquals("Y", Backend.str(AppRun.last(b.table("patrolRecords")), "isFault"));
	}

	@Test
	public void patrolRecordsFilteredByStatePersonAndPlaceThenAChipRemoved() throws Exception {
		PatrolCommonListActivity l = list("patrol");
		ListView rows = l.findViewById(R.id.lv_common_listView);
		// 4 patrol records before filtering. The status, situation, person and place choices
		// narrow them to 1.
		AppRun.waitFor(() -> rows.getAdapter().getCount() == 4);
		l.findViewById(R.id.newReport).performClick();
		PatrolListFiltrateActivity f = Robolectric.buildActivity(PatrolListFiltrateActivity.class,
				shadowOf(l).getNextStartedActivity()).setup().get();
		f.findViewById(R.id.bt_filtrate_normal).performClick();
		f.findViewById(R.id.bt_filtrate_questionSituation22).performClick();
		f.findViewById(R.id.rl_filtrate_person).performClick();
		Intent pick = shadowOf(f).getNextStartedActivity();
		// The person row opens the single contact picker. Its result is then delivered as if a
		// contact had been chosen.
		assertEquals(ContactsSingleSelectActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EmployeeList",
				new Gson().fromJson("{\"employeeId\":\"E003\",\"name\":\"王五\"}", ContactsListModel2.class)));
		((EditText) f.findViewById(R.id.et_filtrate_patrolPlaceContent)).setText("东");
		f.findViewById(R.id.bt_filtrate_sure).performClick();
		AppRun.waitFor(() -> rows.getAdapter().getCount() == 1);
		assertTrue(AppRun.texts(rows.getAdapter().getView(0, null, rows)).contains("王五"));
		GridView chips = l.findViewById(R.id.gv_common_selectedCondition);
		// The test expects 4 chips after this filter. Removing the chip at index 3 widens the list
		// to 2 rows.
		assertEquals(4, chips.getAdapter().getCount());
		chips.getAdapter().getView(3, null, chips).findViewById(R.id.iv_close).performClick();
		AppRun.waitFor(() -> rows.getAdapter().getCount() == 2);
	}

	@Test
	public void comprehensiveFilteredByThePatrolTypePicker() throws Exception {
		PatrolCommonListActivity l = list("comprehensive");
		ListView rows = l.findViewById(R.id.lv_common_listView);
		AppRun.waitFor(() -> rows.getAdapter().getCount() == 5);
		l.findViewById(R.id.newReport).performClick();
		PatrolListFiltrateActivity f = AppRun.open(l, PatrolListFiltrateActivity.class);
		f.findViewById(R.id.rl_filtrate_patrolType).performClick();
		PatrolTypeSelectListActivity t = AppRun.open(f, PatrolTypeSelectListActivity.class);
		ListView types = t.findViewById(R.id.lv_selectSingle);
		// The adapter is checked for null first, because the type list has none until it loads.
		AppRun.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
		shadowOf(types).performItemClick(1);
		// Choosing type 1 and going back passes it to the filter screen.
		AppRun.back(f, t);
		f.findViewById(R.id.bt_filtrate_sure).performClick();
		AppRun.waitFor(() -> rows.getAdapter().getCount() == 3);
		assertTrue(AppRun.texts(rows.getAdapter().getView(0, null, rows)).contains("卫生巡查"));
	}

	@Test
	public void ledgerShowsPlanRecordsAndProblemsAndAQuestionRowOpensItsDetail() throws Exception {
		PatrolLedgerActivity g = Robolectric.buildActivity(PatrolLedgerActivity.class,
				new Intent().putExtra("serialNo", "P003")).setup().get();
		AppRun.waitFor(() -> AppRun.texts(g.findViewById(R.id.ll_ledger_layout)).contains("王五"));
		assertTrue(AppRun.texts(g.findViewById(R.id.ll_ledger_layout)).contains("检查照明、积水和消防栓"));
		GridView tabs = g.findViewById(R.id.gd_ledger_status);
		// Tab 1 of the ledger shows the point's records, and tab 2 shows its problems. Each is
		// awaited by text on the same layout.
		shadowOf(tabs).performItemClick(1);
		AppRun.waitFor(() -> AppRun.texts(g.findViewById(R.id.ll_ledger_layout)).contains("2026-10-15 14:00:00"));
		shadowOf(tabs).performItemClick(2);
		AppRun.waitFor(() -> AppRun.texts(g.findViewById(R.id.ll_ledger_layout)).contains("已疏通排水沟"));

		PatrolCommonListActivity l = list("question");
		ListView rows = l.findViewById(R.id.lv_common_listView);
		AppRun.waitFor(() -> rows.getAdapter().getCount() == 2);
		shadowOf(rows).performItemClick(0);
		// The detail screen is built from the intent that the row tap started.
		PatrolProblemDetailActivity p = Robolectric.buildActivity(PatrolProblemDetailActivity.class,
				shadowOf(l).getNextStartedActivity()).setup().get();
		ListView cards = p.findViewById(R.id.lv_common_listView);
		AppRun.waitFor(() -> cards.getAdapter().getCount() == 1);
		assertTrue(AppRun.texts(cards.getAdapter().getView(0, null, cards)).contains("西门道闸无法抬杆"));
	}

	// ---- helpers ----

	private static PatrolCommonListActivity list(String type) {
		// The listType extra picks which list the screen shows; the tests pass patrol,
		// comprehensive or question.
		return Robolectric.buildActivity(PatrolCommonListActivity.class, new Intent().putExtra("listType", type)).setup().get();
	}

	/** The scanner shown the QR code: the screen it opens for the code. */
	private static ScanDetail4PatrolActivity scan(String code) throws Exception {
		Intent it = AppRun.scan(code);
		// The scanner must pass the code on unchanged before the scan screen is built from its
		// intent.
		assertEquals(code, it.getStringExtra("content"));
		return Robolectric.buildActivity(ScanDetail4PatrolActivity.class, it).setup().get();
	}
}
