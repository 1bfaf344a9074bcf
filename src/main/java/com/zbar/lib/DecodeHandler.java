/*
 * Runs on the scanner's decode thread. Each decode message carries one NV21 preview frame with its
 * width and height; the frame is decoded as a QR code with zxing and answered to the result
 * handler with the text or a failure, so the scanner can request the next frame. A quit message
 * stops this thread's looper.
 */
package com.zbar.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltenex.warmhome.manager.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * 在解码线程中解析相机预览帧里的二维码（zxing），结果发回扫描界面：
 * decode_succeeded（obj 为二维码文本）或 decode_failed
 */
final class DecodeHandler extends Handler {

	private final Handler resultHandler;
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	DecodeHandler(Looper looper, Handler resultHandler) {
		super(looper);
		this.resultHandler = resultHandler;
		// Byte-mode QR text is read as UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.decode) {
			decode((byte[]) msg.obj, msg.arg1, msg.arg2);
		} else if (msg.what == R.id.quit) {
			getLooper().quit();
		}
	}

	/**
	 * 预览帧为 NV21 格式，前 width*height 字节即亮度数据
	 */
	private void decode(byte[] data, int width, int height) {
		// The crop is the whole frame and is not mirrored; only the first width*height bytes are
		// read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
			Message.obtain(resultHandler, R.id.decode_succeeded, text).sendToTarget();
		} catch (ReaderException e) {
			Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
		} finally {
			// Clears the reader's state before the next frame.
			reader.reset();
		}
	}
}
