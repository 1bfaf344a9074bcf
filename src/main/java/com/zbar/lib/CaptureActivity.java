/*
 * Scans a QR code with the old Camera API and opens the screen its text points to. The camera
 * opens only once onResume has run and the surface exists. A main-thread handler then runs a loop:
 * it asks for one preview frame, DecodeHandler decodes it on its own thread, a failure asks for
 * the next frame, and auto-focus repeats every AUTO_FOCUS_INTERVAL. A success beeps, vibrates,
 * parses the text into key/value pairs, starts the matching screen and finishes. onPause stops the
 * decode thread, drops pending messages and releases the camera.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.common.CreateVisitorAccessRecordActivity;
import com.meltenex.warmhome.manager.view.common.ShowQRCodeContentActivity;
import com.meltenex.warmhome.manager.view.wait.devicesmanager.ScanDetail4DeviceActivity;
import com.meltenex.warmhome.manager.view.wait.patrol.ScanDetail4PatrolActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：相机预览帧交给解码线程（DecodeHandler）识别二维码，识别后提示音+震动，再按二维码内容跳转：
 * 二维码内容为 "k:v,k:v"：
 * 含 inviteId -> 来访登记（访客邀请码 "inviteId:邀请编号"）；
 * 含 serialNo 及设备信息（typeId/typeName/deviceName/installAt/typeNo）-> 设备信息；
 * 含 serialNo 及 communityId/shortName -> 巡查点；
 * 其它 -> 显示扫描结果。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Delay in milliseconds between one focus finishing and the next focus request.
	 */
	private static final long AUTO_FOCUS_INTERVAL = 1500L;

	private SurfaceView capture_preview;
	private ImageView iv_scan_light;
	private TextView tv_scan_lightTips;

	private Camera camera;
	private Camera.Size previewSize;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide between opening
	 * the camera now and waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Torch state mirrored in the light button; closeCamera resets it to off.
	 */
	private boolean lightOn;
	private HandlerThread decodeThread;
	private DecodeHandler decodeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		capture_preview = (SurfaceView) findViewById(R.id.capture_preview);
		iv_scan_light = (ImageView) findViewById(R.id.iv_scan_light);
		tv_scan_lightTips = (TextView) findViewById(R.id.tv_scan_lightTips);
		findViewById(R.id.rl_scan_light).setOnClickListener(this);
		//扫描线在扫描框内上下移动
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		// The scan line moves from the top to 0.9 of the parent's height every 1.5 s and repeats
		// indefinitely.
		animation.setDuration(1500);
		animation.setRepeatCount(Animation.INFINITE);
		findViewById(R.id.capture_scan_line).startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = capture_preview.getHolder();
		// On the first resume the surface does not exist yet, so the camera waits for
		// surfaceCreated.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
		// If the surface never appeared, the pending callback is removed so it cannot open the
		// camera while paused; onResume adds it again.
		if (!hasSurface) {
			capture_preview.getHolder().removeCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second open when onResume has already opened the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 打开相机预览，启动解码线程和自动对焦
	 */
	private void initCamera(SurfaceHolder holder) {
		try {
			// A device without a back camera gets null here, and the NullPointerException on the
			// next line lands in the same catch.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (IOException | RuntimeException e) {
			if (camera != null) {
				camera.release();
				camera = null;
			}
			Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Read once; every frame sent to the decoder is labelled with this size.
		previewSize = camera.getParameters().getPreviewSize();
		// Rotates only what is shown; the bytes passed to onPreviewFrame keep the sensor's
		// orientation.
		camera.setDisplayOrientation(90);
		camera.startPreview();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), handler);
		// Starts the loop with the first frame request and the first focus request.
		handler.sendEmptyMessage(R.id.restart_preview);
		handler.sendEmptyMessage(R.id.auto_focus);
	}

	private void closeCamera() {
		if (camera != null) {
			// The quit message queues behind any frame still being decoded, and join waits up to
			// 500 ms for the thread to end.
			Message.obtain(decodeHandler, R.id.quit).sendToTarget();
			try {
				decodeThread.join(500L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// Drops decode results and focus requests still queued, so none of them reaches the
			// camera after it is released.
			handler.removeCallbacksAndMessages(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			showLight(false);
		}
	}

	/**
	 * 扫描界面的消息：对焦、请求下一帧、解码结果
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after closeCamera find camera null and are ignored.
			if (camera == null) {
				return;
			}
			if (msg.what == R.id.auto_focus) {
				camera.autoFocus(autoFocusCallback);
			} else if (msg.what == R.id.restart_preview || msg.what == R.id.decode_failed) {
				// A one-shot callback delivers one frame per request, so a new frame is requested
				// only after the previous one failed to decode.
				camera.setOneShotPreviewCallback(previewCallback);
			} else if (msg.what == R.id.decode_succeeded) {
				handleDecode((String) msg.obj);
			}
		}
	};

	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Schedules the next focus whether or not this one succeeded.
			handler.sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL);
		}
	};

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// arg1 and arg2 carry the preview width and height that DecodeHandler needs to read
			// the frame.
			decodeHandler.obtainMessage(R.id.decode, previewSize.width, previewSize.height, data).sendToTarget();
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_scan_light && camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			List<String> flashModes = parameters.getSupportedFlashModes();
			// Without torch support the user gets a toast and the light state stays as it was.
			if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				Toast.makeText(this, R.string.scan_light_notLight, Toast.LENGTH_SHORT).show();
				return;
			}
			parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			showLight(!lightOn);
		}
	}

	private void showLight(boolean on) {
		lightOn = on;
		iv_scan_light.setImageResource(on ? R.drawable.icon_light_open : R.drawable.icon_light_close);
		tv_scan_lightTips.setText(on ? R.string.scan_light_close : R.string.scan_light_open);
	}

	/**
	 * 识别成功：提示后按内容跳转，返回 RESULT_OK
	 */
	private void handleDecode(String content) {
		playBeepSoundAndVibrate();
		Map<String, String> values = new HashMap<String, String>();
		// For example, "serialNo:S1,typeId:3" gives {serialNo=S1, typeId=3}; a pair without
		// exactly one colon, such as "a:b:c", is dropped, and a repeated key keeps its last value.
		for (String pair : content.split(",")) {
			String[] kv = pair.split(":");
			if (kv.length == 2) {
				values.put(kv[0], kv[1]);
			}
		}
		Intent intent;
		// inviteId takes precedence over every other key, and only its value is passed on, not the
		// whole text.
		if (values.containsKey("inviteId")) {
			intent = new Intent(this, CreateVisitorAccessRecordActivity.class);
			intent.putExtra("inviteId", values.get("inviteId"));
		} else {
			// The device check runs before the patrol check, so a code with serialNo, typeId and
			// communityId opens the device screen.
			if (values.containsKey("serialNo") && (values.containsKey("typeId") || values.containsKey("typeName")
					|| values.containsKey("deviceName") || values.containsKey("installAt") || values.containsKey("typeNo"))) {
				intent = new Intent(this, ScanDetail4DeviceActivity.class);
			} else if (values.containsKey("serialNo") && (values.containsKey("communityId") || values.containsKey("shortName"))) {
				intent = new Intent(this, ScanDetail4PatrolActivity.class);
			} else {
				intent = new Intent(this, ShowQRCodeContentActivity.class);
			}
			// The device, patrol and fallback screens receive the raw text and parse it
			// themselves.
			intent.putExtra("content", content);
		}
		startActivity(intent);
		// The caller gets RESULT_OK once the next screen has been started.
		setResult(RESULT_OK);
		finish();
	}

	private void playBeepSoundAndVibrate() {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The sound plays only in normal ringer mode; the 200 ms vibration runs in every mode.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			//create 在声音文件无法打开时返回 null
			MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep);
			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Each scan creates its own player, and it is released as soon as playback
						// ends.
						mp.release();
					}
				});
				mediaPlayer.start();
			}
		}
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200L);
	}
}
