package com.meltenex.warmhome.manager.view.common;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.zbar.lib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
	}

	/** Opens the scanner, hands its camera a preview frame (NV21) holding the QR code of text, and gives back where it went. */
	private static Intent scan(String text) throws Exception {
		final CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.capture_preview)).getHolder();
		for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) scanner.findViewById(R.id.capture_preview)).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(camera).invokePreviewCallback(frame);
		AppRun.waitFor(() -> scanner.isFinishing());
		return shadowOf(scanner).getNextStartedActivity();
	}

	@Test
	public void visitorInvitationIsShownAndTheVisitRecorded() throws Exception {
		AppRun.login("zhangsan", "123456");
		Intent next = scan("inviteId:I001");
		assertEquals(CreateVisitorAccessRecordActivity.class.getName(), next.getComponent().getClassName());
		final CreateVisitorAccessRecordActivity visit = Robolectric.buildActivity(CreateVisitorAccessRecordActivity.class, next).setup().get();
		AppRun.waitFor(() -> "3栋2单元501".equals(((TextView) visit.findViewById(R.id.tv_room)).getText().toString()));
		assertEquals("王五", ((TextView) visit.findViewById(R.id.tv_username)).getText().toString());

		visit.findViewById(R.id.tv_visitor_credentialtype).performClick();
		ListView shown = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			shown = d.findViewById(R.id.lv_tab) != null ? (ListView) d.findViewById(R.id.lv_tab) : shown;
		}
		final ListView types = shown;
		AppRun.waitFor(() -> types.getAdapter().getCount() == 3);
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		assertEquals("护照", ((TextView) visit.findViewById(R.id.tv_visitor_credentialtype)).getText().toString());
		((EditText) visit.findViewById(R.id.et_visitor_name)).setText("孙八");
		((EditText) visit.findViewById(R.id.et_visitor_credentialno)).setText("E1234567");
		((EditText) visit.findViewById(R.id.et_visitor_phone)).setText("13900000000");
		((EditText) visit.findViewById(R.id.et_visitor_relation)).setText("朋友");
		visit.findViewById(R.id.bt_submit).performClick();
		AppRun.waitFor(() -> visit.isFinishing());
		assertEquals("提交成功！", AppRun.toast());
		JsonObject record = backend.table("visitorRecords").get(0).getAsJsonObject();
		assertEquals("I001", Backend.str(record, "inviteId"));
		assertEquals("孙八", Backend.str(record, "name"));
		assertEquals("02", Backend.str(record, "certificateType"));
		assertEquals("E1234567", Backend.str(record, "certificateNo"));
	}

	@Test
	public void expiredOrOtherCommunitysInvitationIsRefused() throws Exception {
		AppRun.login("zhangsan", "123456");
		for (String[] c : new String[][] {{"I002", "邀请已过期"}, {"I003", "无效的邀请，或不是本小区的邀请"}}) {
			final CreateVisitorAccessRecordActivity visit = Robolectric.buildActivity(CreateVisitorAccessRecordActivity.class,
					new Intent().putExtra("inviteId", c[0])).setup().get();
			AppRun.waitFor(() -> visit.isFinishing());
			assertEquals(c[1], AppRun.toast());
		}
		assertEquals(0, backend.table("visitorRecords").size());
	}

	@Test
	public void anyOtherCodeShowsItsText() throws Exception {
		String text = "http://www.example.org/notice?id=7";
		Intent next = scan(text);
		assertEquals(ShowQRCodeContentActivity.class.getName(), next.getComponent().getClassName());
		ShowQRCodeContentActivity show = Robolectric.buildActivity(ShowQRCodeContentActivity.class, next).setup().get();
		assertTrue(AppRun.texts(show.getWindow().getDecorView()).contains(text));
		assertEquals(text, ((TextView) show.findViewById(R.id.tv_content)).getText().toString());
	}
}
