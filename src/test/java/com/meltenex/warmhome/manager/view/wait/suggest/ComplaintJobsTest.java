/*
 * Covers complaints end to end under Robolectric: the to-do list, the detail, assigning through
 * the staff list (also after a double tap opens it twice), accepting, and completing with a
 * compensation. Each test logs in and then drives screens built by Robolectric or reached through
 * AppRun.open. Results travel back through AppRun.back, and the outcome is checked in the
 * backend's "complaints" table, read under backend.db's lock.
 */
package com.meltenex.warmhome.manager.view.wait.suggest;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.wait.DepartmentListActivity;
import com.meltenex.warmhome.manager.view.wait.FinishReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

import static com.meltenex.warmhome.manager.AppRun.back;
import static com.meltenex.warmhome.manager.AppRun.click;
import static com.meltenex.warmhome.manager.AppRun.open;
import static com.meltenex.warmhome.manager.AppRun.texts;
import static com.meltenex.warmhome.manager.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complaints: the to-do list, the detail, assigning through the staff list, accepting and completing. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
		// All three tests run as the same logged-in user.
		AppRun.login("zhangsan", "123456");
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
	}

	@Test
	public void listShowsADetailThatIsAssignedThroughTheStaffList() throws Exception {
		SuggestListActivity l = Robolectric.buildActivity(SuggestListActivity.class, new Intent().putExtra("listType", "01")).setup().get();
		ListView rows = (ListView) l.findViewById(R.id.report_main_listView);
		// List type 01 loads 3 complaints. clickRow opens the row whose text holds the given
		// words.
		waitFor(() -> rows.getAdapter().getCount() == 3);
		AppRun.clickRow(rows, "客服电话无人接听");
		SuggestDetailActivity d = open(l, SuggestDetailActivity.class);
		// Waits for the TS-prefixed number before reading the assigned person from the detail.
		waitFor(() -> texts(d.getWindow().getDecorView()).contains("TS3001"));
		assertTrue(texts(d.getWindow().getDecorView()).contains("赵六"));
		d.findViewById(R.id.fenpei).performClick();
		DepartmentListActivity staff = open(d, DepartmentListActivity.class);
		ListView people = (ListView) staff.findViewById(R.id.deparetlistview);
		waitFor(() -> people.getAdapter().getCount() == 4);
		// Selects the third person on the staff list.
		click(people, 2);
		staff.findViewById(R.id.bt_sure).performClick();
		waitFor(() -> staff.isFinishing());
		back(d, staff);
		// The staff list's result closes the detail as well, and the list reloads without 3001,
		// going from 3 rows to 2.
		assertTrue(d.isFinishing());
		back(l, d);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		JsonObject c = complaint("3001");
		// Assignment sets status 02 and specifiedUserId 4.
		assertEquals("02 4", c.get("statusCode").getAsString() + " " + c.get("specifiedUserId").getAsString());
	}

	@Test
	public void aStaffListOpenedTwiceByADoubleTapKeepsItsRowsWhenTheTopOneCloses() throws Exception {
		SuggestDetailActivity d = detail("3001");
		// Two taps queue two start intents. Each is taken in order from the detail's shadow and
		// built into its own staff list.
		d.findViewById(R.id.fenpei).performClick();
		d.findViewById(R.id.fenpei).performClick();
		DepartmentListActivity first = Robolectric.buildActivity(DepartmentListActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		ActivityController<DepartmentListActivity> second = Robolectric.buildActivity(DepartmentListActivity.class,
				shadowOf(d).getNextStartedActivity()).setup();
		ListView people = (ListView) first.findViewById(R.id.deparetlistview);
		ListView people2 = (ListView) second.get().findViewById(R.id.deparetlistview);
		waitFor(() -> people.getAdapter().getCount() == 4 && people2.getAdapter().getCount() == 4);
		// The second list is destroyed before anything is picked. The first must keep its loaded
		// rows and still assign.
		second.pause().stop().destroy();
		click(people, 2);
		first.findViewById(R.id.bt_sure).performClick();
		waitFor(() -> first.isFinishing());
		assertEquals("4", complaint("3001").get("specifiedUserId").getAsString());
	}

	@Test
	public void acceptThenCompleteWithACompensation() throws Exception {
		SuggestDetailActivity d = detail("3002");
		assertEquals(View.VISIBLE, d.findViewById(R.id.acceptreport).getVisibility());
		// Accepting finishes the detail and sets status 03.
		d.findViewById(R.id.acceptreport).performClick();
		waitFor(() -> d.isFinishing());
		assertEquals("03", complaint("3002").get("statusCode").getAsString());

		// A fresh detail is opened, so it shows the complete button for the accepted complaint.
		SuggestDetailActivity d2 = detail("3002");
		d2.findViewById(R.id.finishreport).performClick();
		FinishReportActivity f = open(d2, FinishReportActivity.class);
		((EditText) f.findViewById(R.id.finish_howmuch)).setText("100");
		((EditText) f.findViewById(R.id.finish_detaildesc)).setText("已退还多收费用");
		f.findViewById(R.id.finish_sure).performClick();
		waitFor(() -> f.isFinishing());
		back(d2, f);
		assertTrue(d2.isFinishing());
		JsonObject c = complaint("3002");
		// Completing sets status 04 and stores the entered amount as payFee.
		assertEquals("04 100", c.get("statusCode").getAsString() + " " + c.get("payFee").getAsString());
	}

	// ---- helpers ----

	private SuggestDetailActivity detail(String id) throws Exception {
		// Builds the detail for list type 01 and waits until its TS-prefixed number shows.
		SuggestDetailActivity d = Robolectric.buildActivity(SuggestDetailActivity.class,
				new Intent().putExtra("flowInstanceId", id).putExtra("listType", "01")).setup().get();
		waitFor(() -> texts(d.getWindow().getDecorView()).contains("TS" + id));
		return d;
	}

	private JsonObject complaint(String id) {
		// Holds backend.db's monitor during the lookup, so the read does not interleave with other
		// code that synchronizes on it.
		synchronized (backend.db) {
			return Backend.find(backend.table("complaints"), "flowInstanceId", id);
		}
	}
}
