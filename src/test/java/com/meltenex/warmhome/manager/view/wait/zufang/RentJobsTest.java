/*
 * Tests the rental-house jobs under Robolectric: auditing a house from its detail (pass with a
 * contact and key, or reject), closing a house with a commission, and the flow log. The audit
 * screen embeds its tabs as activities, so the class-level Config swaps in shadows that run
 * Android's own TabHost code and give embedded activities a parent. setUp also turns off a
 * platform flag that tab launching would otherwise need. Screens are chained by hand: each started
 * intent is peeked from the caller's shadow and built with Robolectric, and back returns the
 * result. Outcomes are checked in the backend's "rentHouses" table and in the list text read
 * through houses().
 */
package com.meltenex.warmhome.manager.view.wait.zufang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.wait.DepartmentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;

import static com.meltenex.warmhome.manager.AppRun.back;
import static com.meltenex.warmhome.manager.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RentJobsTest.RealTabHost.class, RentJobsTest.RealTabSpec.class, RentJobsTest.EmbeddedActivity.class})
public class RentJobsTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
		AppRun.login("zhangsan", "123456");
		// the audit screen hosts its tabs through LocalActivityManager, whose launch asks for the SDK sandbox package when
		// this platform flag is on, which Robolectric's package manager can't answer
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		// The flag set is installed by reflection into Flags' static FEATURE_FLAGS field, so later
		// reads of the flag return false.
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
	}

	private static ZufangListActivity list(String listType, final int rows) throws Exception {
		final ZufangListActivity list = Robolectric.buildActivity(ZufangListActivity.class,
				new Intent(AppRun.context(), ZufangListActivity.class).putExtra("listType", listType)).setup().get();
		final AdapterView<?> lv = list.findViewById(R.id.lv_common_listView);
		// Counts the list's child views rather than the adapter's count.
		AppRun.waitFor(() -> lv.getChildCount() == rows);
		return list;
	}

	/** Taps the list's row of a house and returns the detail screen, loaded. */
	private static ZufangDetailActivity open(ZufangListActivity list, String house) throws Exception {
		// The detail is started for a result. Its intent is therefore peeked from the list's
		// shadow and built here, and the list later gets the result through back.
		AppRun.clickRow(list.findViewById(R.id.lv_common_listView), house);
		final ZufangDetailActivity detail = Robolectric.buildActivity(ZufangDetailActivity.class,
				shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
		// The community name is filled once the detail has loaded, so the rest of the screen can
		// then be read.
		AppRun.waitFor(() -> text(detail, R.id.tv_communityName).length() > 0);
		return detail;
	}

	/*
	 * The audit screen's tabs are activities embedded through TabHost + LocalActivityManager. Robolectric's own shadows stand
	 * in for that hosting: its TabHost keeps a list of specs and never launches a tab's content (so LocalActivityManager's
	 * current tab, where the screen forwards the staff picker's result, stays the last tab created, not the one shown), its
	 * Activity answers getParent() with null (the tab's context) and finishes an embedded activity alone. These run
	 * Android's own TabHost, and give an embedded activity its parent and finish it through the parent, as Android does.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Declares no methods, so the TabSpec code that runs is Android's own.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(Activity.class)
	public static class EmbeddedActivity extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Reads Activity's private mParent field, which is set only for activities embedded by
			// a parent.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}

		@Implementation
		protected void finish() {
			// An embedded activity is finished through its parent's finishFromChild. The shadow's
			// own finish then runs as well, whether or not there is a parent.
			if (getParent() != null) {
				getParent().finishFromChild(realActivity);
			}
			super.finish();
		}
	}

	/** A view of the audit screen's tab on show. */
	private static View shown(ZufangCheckRoomActivity check, int id) {
		// Reads the screen's tabHost field directly and searches only the view of the tab
		// currently shown.
		return check.tabHost.getCurrentView().findViewById(id);
	}

	/** The houses the list shows, one a line. */
	private static String houses(ZufangListActivity list) {
		StringBuilder sb = new StringBuilder();
		AdapterView<?> lv = list.findViewById(R.id.lv_common_listView);
		// A list with no adapter yields an empty string. Rows are built through getView, so
		// laid-out views are not needed.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			String t = ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.zf_fblist_housedetail)).getText().toString();
			sb.append(t.substring(t.indexOf('\u3000') + 1)).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void houseIsPassedWithAContactAndAKeyAndLeavesTheList() throws Exception {
		// List type 1 shows 2 houses.
		final ZufangListActivity list = list("1", 2);
		ZufangDetailActivity detail = open(list, "1栋101");
		assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("3室2厅1卫"));
		// The detail's picture pager holds 2 pictures.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.picPager)).getAdapter().getCount());
		assertEquals("审核", text(detail, R.id.bt_com));
		detail.findViewById(R.id.bt_com).performClick();
		final ZufangCheckRoomActivity check = Robolectric.buildActivity(ZufangCheckRoomActivity.class,
				shadowOf(detail).peekNextStartedActivityForResult().intent).setup().get();
		// The first tab is shown by default. Submitting before a contact is chosen only shows a
		// toast.
		assertEquals("tab1", check.tabHost.getCurrentTabTag());
		shown(check, R.id.bt_submit).performClick();
		assertEquals("请选择物业联系人！", AppRun.toast());
		shown(check, R.id.tv_name).performClick();
		final DepartmentListActivity staff = Robolectric.buildActivity(DepartmentListActivity.class,
				shadowOf(check).peekNextStartedActivityForResult().intent).setup().get();
		final AdapterView<?> people = staff.findViewById(R.id.deparetlistview);
		AppRun.waitFor(() -> people.getChildCount() == 3);
		// Picks the second of the 3 staff rows.
		people.performItemClick(people.getChildAt(1), 1, 0);
		staff.findViewById(R.id.bt_sure).performClick();
		// back hands the staff result to the audit screen, which forwards it to the current tab.
		// This is why the real tab hosting is needed.
		back(check, staff);
		assertEquals("吴管家", ((TextView) shown(check, R.id.tv_name)).getText().toString());
		shown(check, R.id.tv_key).performClick();
		AdapterView<?> keys = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_tab);
		// Picks key option 1 with a null view. It is stored as hasKey N.
		keys.performItemClick(null, 1, 0);
		((EditText) shown(check, R.id.tv_content)).setText("照片清晰");
		shown(check, R.id.bt_submit).performClick();
		AppRun.waitFor(() -> check.isFinishing());
		assertEquals("操作成功！", AppRun.toast());
		JsonObject h = Backend.find(backend.table("rentHouses"), "rentInfoId", "R01");
		// Passing the audit sets auditState 3 and records the chosen contact as traceUserName.
		assertEquals("3", Backend.str(h, "auditState"));
		assertEquals("N", Backend.str(h, "hasKey"));
		assertEquals("吴管家", Backend.str(h, "traceUserName"));
		// the detail closes on the audit's result and the list reloads without the house
		back(detail, check);
		assertTrue(detail.isFinishing());
		back(list, detail);
		AppRun.waitFor(() -> "2栋202\n".equals(houses(list)));
	}

	@Test
	public void rejectedHouseLeavesTheListOnceEvenAfterAPullUp() throws Exception {
		final ZufangListActivity list = list("1", 2);
		// The list has already been pulled up once, so the reload after the audit must still show
		// the remaining house only once.
		list.onFooterRefresh(list.findViewById(R.id.prv_common_refreshView));
		ZufangDetailActivity detail = open(list, "1栋101");
		detail.findViewById(R.id.bt_com).performClick();
		final ZufangCheckRoomActivity check = Robolectric.buildActivity(ZufangCheckRoomActivity.class,
				shadowOf(detail).peekNextStartedActivityForResult().intent).setup().get();
		// On the second tab the contact row is hidden.
		check.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals(View.GONE, shown(check, R.id.rl_fenpei).getVisibility());
		((EditText) shown(check, R.id.tv_content)).setText("照片与房屋不符");
		// a colleague has audited the house meanwhile: the server refuses and the screen stays
		synchronized (backend.db) {
			// Changed under backend.db's lock, like every other read and write of the table in
			// this class.
			Backend.find(backend.table("rentHouses"), "rentInfoId", "R01").addProperty("auditState", "2");
		}
		shown(check, R.id.bt_submit).performClick();
		AppRun.waitFor(() -> "操作失败！".equals(AppRun.toast()));
		assertTrue(!check.isFinishing());
		synchronized (backend.db) {
			// After the state is restored, the same submit succeeds and the screen finishes with
			// auditState 2.
			Backend.find(backend.table("rentHouses"), "rentInfoId", "R01").addProperty("auditState", "1");
		}
		shown(check, R.id.bt_submit).performClick();
		AppRun.waitFor(() -> check.isFinishing());
		assertEquals("2", Backend.str(Backend.find(backend.table("rentHouses"), "rentInfoId", "R01"), "auditState"));
		back(detail, check);
		back(list, detail);
		AppRun.waitFor(() -> "2栋202\n".equals(houses(list)));
	}

	@Test
	public void houseIsClosedWithACommissionAndItsLogShowsIt() throws Exception {
		// List type 3 shows 1 house, and its detail offers the process action.
		final ZufangListActivity list = list("3", 1);
		ZufangDetailActivity detail = open(list, "2栋201");
		assertEquals("处理", text(detail, R.id.bt_com));
		detail.findViewById(R.id.bt_com).performClick();
		// The action is checked to start the close screen before that screen is built from the
		// intent.
		Intent i = shadowOf(detail).peekNextStartedActivityForResult().intent;
		assertEquals(ZufangCloseActivity.class.getName(), i.getComponent().getClassName());
		final ZufangCloseActivity close = Robolectric.buildActivity(ZufangCloseActivity.class, i).setup().get();
		((EditText) close.findViewById(R.id.et_commision)).setText("3500");
		((EditText) close.findViewById(R.id.et_rentDescript)).setText("已租出");
		close.findViewById(R.id.bt_submit).performClick();
		AppRun.waitFor(() -> close.isFinishing());
		back(detail, close);
		back(list, detail);
		// Closing leaves list type 3 empty, so its empty view shows.
		AppRun.waitFor(() -> list.findViewById(R.id.rl_notData).getVisibility() == View.VISIBLE);
		// the flow log, opened from the detail's status, ends with the closing
		detail = open(list("4", 2), "2栋201");
		detail.findViewById(R.id.tv_statusDesc).performClick();
		final ZufangFlowDetailActivity flow = Robolectric.buildActivity(ZufangFlowDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		final AdapterView<?> nodes = flow.findViewById(R.id.lv_flowdetail);
		AppRun.waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 3);
		String last = AppRun.texts(nodes.getAdapter().getView(2, null, nodes));
		assertTrue(last.contains("托管成功"));
		// The last of the 3 nodes holds the closing, with the entered commission and description.
		assertTrue(last.contains("佣金3500元 已租出"));
	}

	@Test
	public void logNodeWithoutAContactHidesTheContactLine() throws Exception {
		final ZufangFlowDetailActivity flow = Robolectric.buildActivity(ZufangFlowDetailActivity.class,
				new Intent(AppRun.context(), ZufangFlowDetailActivity.class).putExtra("rentInfoId", "R02")).setup().get();
		final AdapterView<?> nodes = flow.findViewById(R.id.lv_flowdetail);
		AppRun.waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 1);
		assertEquals(View.GONE, nodes.getAdapter().getView(0, null, nodes).findViewById(R.id.contactPerson).getVisibility());
	}
}
