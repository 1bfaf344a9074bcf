package com.meltenex.warmhome.manager.view.wait.zufang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.wait.DepartmentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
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
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
	}

	private static ZufangListActivity list(String listType, final int rows) throws Exception {
		final ZufangListActivity list = Robolectric.buildActivity(ZufangListActivity.class,
				new Intent(AppRun.context(), ZufangListActivity.class).putExtra("listType", listType)).setup().get();
		final AdapterView<?> lv = list.findViewById(R.id.lv_common_listView);
		AppRun.waitFor(() -> lv.getChildCount() == rows);
		return list;
	}

	/** Taps the list's row of a house and returns the detail screen, loaded. */
	private static ZufangDetailActivity open(ZufangListActivity list, String house) throws Exception {
		AdapterView<?> lv = list.findViewById(R.id.lv_common_listView);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (AppRun.texts(lv.getChildAt(i)).contains(house)) {
				lv.performItemClick(lv.getChildAt(i), i, 0);
			}
		}
		final ZufangDetailActivity detail = Robolectric.buildActivity(ZufangDetailActivity.class,
				shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
		AppRun.waitFor(() -> text(detail, R.id.tv_communityName).length() > 0);
		return detail;
	}

	/** A tab of the audit screen. Robolectric launches it without its parent, which the tab takes as its context. */
	private static ZufangCheckTabActivity tab(ZufangCheckRoomActivity check, String id) {
		ZufangCheckTabActivity tab = (ZufangCheckTabActivity) check.mLocalActivityManager.getActivity(id);
		ReflectionHelpers.setField(tab, "mParent", check);
		tab.context = check;
		return tab;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Passes the result a screen set on to the screen that started it, as the system does when it finishes. */
	private static void back(Activity from, Activity to) {
		Intent started = shadowOf(to).peekNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static String rows(ZufangListActivity list) {
		return AppRun.texts(list.findViewById(R.id.lv_common_listView));
	}

	@Test
	public void houseIsPassedWithAContactAndAKey() throws Exception {
		ZufangListActivity list = list("1", 2);
		ZufangDetailActivity detail = open(list, "1栋101");
		assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("3室2厅1卫"));
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.picPager)).getAdapter().getCount());
		assertEquals("审核", text(detail, R.id.bt_com));
		detail.findViewById(R.id.bt_com).performClick();
		ZufangCheckRoomActivity check = Robolectric.buildActivity(ZufangCheckRoomActivity.class,
				shadowOf(detail).peekNextStartedActivityForResult().intent).setup().get();
		ZufangCheckTabActivity pass = tab(check, "tab1");
		pass.findViewById(R.id.bt_submit).performClick();
		assertEquals("请选择物业联系人！", AppRun.toast());
		pass.findViewById(R.id.tv_name).performClick();
		final DepartmentListActivity staff = Robolectric.buildActivity(DepartmentListActivity.class,
				shadowOf(check).peekNextStartedActivityForResult().intent).setup().get();
		final AdapterView<?> people = staff.findViewById(R.id.deparetlistview);
		AppRun.waitFor(() -> people.getChildCount() == 3);
		people.performItemClick(people.getChildAt(1), 1, 0);
		staff.findViewById(R.id.bt_sure).performClick();
		// the audit screen forwards results to LocalActivityManager's current tab, which under Robolectric is not the
		// pass tab (its tabs are never resumed), so the contact goes to the pass tab as the forward would hand it
		pass.onActivityResult(0, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
		assertEquals("吴管家", text(pass, R.id.tv_name));
		pass.findViewById(R.id.tv_key).performClick();
		AdapterView<?> keys = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_tab);
		keys.performItemClick(null, 1, 0);
		((EditText) pass.findViewById(R.id.tv_content)).setText("照片清晰");
		pass.findViewById(R.id.bt_submit).performClick();
		AppRun.waitFor(() -> "操作成功！".equals(AppRun.toast()));
		assertEquals("操作成功！", AppRun.toast());
		JsonObject h = Backend.find(backend.table("rentHouses"), "rentInfoId", "R01");
		assertEquals("3", Backend.str(h, "auditState"));
		assertEquals("N", Backend.str(h, "hasKey"));
		assertEquals("吴管家", Backend.str(h, "traceUserName"));
		// the list after an audit is reloaded in rejectedHouseLeavesTheListOnceEvenAfterAPullUp
	}

	@Test
	public void rejectedHouseLeavesTheListOnceEvenAfterAPullUp() throws Exception {
		final ZufangListActivity list = list("1", 2);
		list.onFooterRefresh(list.findViewById(R.id.prv_common_refreshView));
		ZufangDetailActivity detail = open(list, "1栋101");
		detail.findViewById(R.id.bt_com).performClick();
		ZufangCheckRoomActivity check = Robolectric.buildActivity(ZufangCheckRoomActivity.class,
				shadowOf(detail).peekNextStartedActivityForResult().intent).setup().get();
		ZufangCheckTabActivity reject = tab(check, "tab2");
		assertEquals(View.GONE, reject.findViewById(R.id.rl_fenpei).getVisibility());
		((EditText) reject.findViewById(R.id.tv_content)).setText("照片与房屋不符");
		reject.findViewById(R.id.bt_submit).performClick();
		AppRun.waitFor(() -> "操作成功！".equals(AppRun.toast()));
		assertEquals("2", Backend.str(Backend.find(backend.table("rentHouses"), "rentInfoId", "R01"), "auditState"));
		back(check, detail);
		back(detail, list);
		final AdapterView<?> lv = list.findViewById(R.id.lv_common_listView);
		AppRun.waitFor(() -> !rows(list).contains("1栋101"));
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void houseIsClosedWithACommissionAndItsLogShowsIt() throws Exception {
		final ZufangListActivity list = list("3", 1);
		ZufangDetailActivity detail = open(list, "2栋201");
		assertEquals("处理", text(detail, R.id.bt_com));
		detail.findViewById(R.id.bt_com).performClick();
		Intent i = shadowOf(detail).peekNextStartedActivityForResult().intent;
		assertEquals(ZufangCloseActivity.class.getName(), i.getComponent().getClassName());
		final ZufangCloseActivity close = Robolectric.buildActivity(ZufangCloseActivity.class, i).setup().get();
		((EditText) close.findViewById(R.id.et_commision)).setText("3500");
		((EditText) close.findViewById(R.id.et_rentDescript)).setText("已租出");
		close.findViewById(R.id.bt_submit).performClick();
		AppRun.waitFor(() -> close.isFinishing());
		back(close, detail);
		back(detail, list);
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
