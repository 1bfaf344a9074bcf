/*
 * Covers what follows a scanned QR code. AppRun.scan hands a text to the app and returns the
 * intent it started, which each test then builds as a real activity. An invitation code leads to
 * the visitor form: the form loads the invitation from the backend, takes the visitor's details
 * and, on submit, stores them in the visitorRecords table. An invitation the server refuses closes
 * the form with the server's reason, and any other text is shown unchanged.
 */
package com.meltenex.warmhome.manager.view.common;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {
	/**
	 * Backend from AppRun.backend(), read for the visitorRecords table.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
	}

	@Test
	public void visitorInvitationIsShownAndTheVisitRecorded() throws Exception {
		AppRun.login("zhangsan", "123456");
		// A text of the form inviteId:<id> is routed to the visitor form.
		Intent next = AppRun.scan("inviteId:I001");
		assertEquals(CreateVisitorAccessRecordActivity.class.getName(), next.getComponent().getClassName());
		final CreateVisitorAccessRecordActivity visit = Robolectric.buildActivity(CreateVisitorAccessRecordActivity.class, next).setup().get();
		// Waiting on the room text is how the test knows the invitation I001 has loaded.
		AppRun.waitFor(() -> "3栋2单元501".equals(AppRun.text(visit, R.id.tv_room)));
		assertEquals("王五", AppRun.text(visit, R.id.tv_username));

		visit.findViewById(R.id.tv_visitor_credentialtype).performClick();
		ListView shown = null;
		// Every shown dialog is checked and the last one holding lv_tab is kept, since the screen
		// may show other dialogs too.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			shown = d.findViewById(R.id.lv_tab) != null ? (ListView) d.findViewById(R.id.lv_tab) : shown;
		}
		final ListView types = shown;
		// The picker's list fills after the dialog shows, with three credential types.
		AppRun.waitFor(() -> types.getAdapter().getCount() == 3);
		// Row index 1 is picked; its label must appear in the form's credential field.
		AppRun.click(types, 1);
		assertEquals("护照", AppRun.text(visit, R.id.tv_visitor_credentialtype));
		((EditText) visit.findViewById(R.id.et_visitor_name)).setText("孙八");
		((EditText) visit.findViewById(R.id.et_visitor_credentialno)).setText("E1234567");
		((EditText) visit.findViewById(R.id.et_visitor_phone)).setText("13900000000");
		((EditText) visit.findViewById(R.id.et_visitor_relation)).setText("朋友");
		visit.findViewById(R.id.bt_submit).performClick();
		// Submitting finishes the form after the record is accepted.
		AppRun.waitFor(() -> visit.isFinishing());
		assertEquals("提交成功！", AppRun.toast());
		JsonObject record = backend.table("visitorRecords").get(0).getAsJsonObject();
		assertEquals("I001", Backend.str(record, "inviteId"));
		assertEquals("孙八", Backend.str(record, "name"));
		// The picked row index 1 is stored as certificate type 02, so the stored codes count from
		// one with two digits.
		assertEquals("02", Backend.str(record, "certificateType"));
		assertEquals("E1234567", Backend.str(record, "certificateNo"));
	}

	@Test
	public void anInvitationTheServerRefusesShowsItsReasonAndRecordsNothing() throws Exception {
		AppRun.login("zhangsan", "123456");
		// Starts the form directly with the inviteId extra, skipping the scan; I002 is an
		// invitation the backend refuses.
		final CreateVisitorAccessRecordActivity visit = Robolectric.buildActivity(CreateVisitorAccessRecordActivity.class,
				new Intent().putExtra("inviteId", "I002")).setup().get();
		AppRun.waitFor(() -> visit.isFinishing());
		assertEquals("邀请已过期", AppRun.toast());
		// A refusal stores no visitor record.
		assertEquals(0, backend.table("visitorRecords").size());
	}

	@Test
	public void anyOtherCodeShowsItsText() throws Exception {
		String text = "http://www.example.org/notice?id=7";
		// Plain text that is not an invitation, with no login needed, opens
		// ShowQRCodeContentActivity.
		Intent next = AppRun.scan(text);
		assertEquals(ShowQRCodeContentActivity.class.getName(), next.getComponent().getClassName());
		ShowQRCodeContentActivity show = Robolectric.buildActivity(ShowQRCodeContentActivity.class, next).setup().get();
		assertTrue(AppRun.texts(show.getWindow().getDecorView()).contains(text));
		// The text is shown unchanged in tv_content.
		assertEquals(text, AppRun.text(show, R.id.tv_content));
	}
}
