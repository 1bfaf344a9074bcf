/*
 * Prepares photos for upload in two stages: compress turns a bitmap into JPEG bytes under a KB
 * cap, and write stores those bytes under the external image cache. The public methods differ in
 * where the image comes from and in how they fail: getImage returns null, savPic2Local throws
 * IOException, and savPic2Local4Compress returns "".
 */
package com.meltenex.warmhome.manager.common.file;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片压缩与本地保存（sdcard/warmhomemanager/imgcache/目录名/文件名）
 */
public class FileUploadUtils {

	/**
	 * 读取图片并压缩到maxKB以内，读不出时返回null
	 */
	public static Bitmap getImage(String path, int maxKB) {
		Bitmap bitmap = readSampled(path);
		if (bitmap == null) {
			return null;
		}
		// Decoded from the compressed bytes, so the returned bitmap shows the loss of whatever
		// JPEG quality compress settled on.
		byte[] bytes = compress(bitmap, maxKB);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 把图片（srcPath的文件，为null时用bm）压缩到maxKB以内保存到本地
	 * 
	 * @param dirName  imgcache下的目录
	 * @param fileName 文件名，为null时生成一个新的
	 * @return 保存后的路径
	 * @throws IOException 图片读不出或写不进
	 */
	public static String savPic2Local(String srcPath, Bitmap bm, int maxKB, String dirName, String fileName)
			throws IOException {
		// srcPath wins when both sources are given. With both null, bitmap is null and the call
		// throws.
		Bitmap bitmap = srcPath != null ? readSampled(srcPath) : bm;
		if (bitmap == null) {
			throw new IOException("图片读取失败:" + srcPath);
		}
		return write(compress(bitmap, maxKB), dirName, fileName != null ? fileName : newFileName());
	}

	/**
	 * 压缩到maxKB以内保存到Upload目录，压不到或保存失败时返回""
	 */
	public static String savPic2Local4Compress(Bitmap bm, int maxKB) {
		byte[] bytes = compress(bm, maxKB);
		// Checked again because compress stops at quality 10 even when the image is still larger
		// than maxKB.
		if (bytes.length / 1024 > maxKB) {
			return "";
		}
		try {
			return write(bytes, "Upload", newFileName());
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 取媒体库中图片的文件路径
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
				selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first matching row is read, and an empty result gives null. The finally
			// block closes the cursor whether a path is returned or not.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static Bitmap readSampled(String path) {
		return WarmhomeUtils.readBitMap4FilePathCompress(null, path, WarmhomeContants.maxWidth, WarmhomeContants.maxHeight);
	}

	/**
	 * JPEG质量每次降10，直到不超过maxKB（最低10）
	 */
	private static byte[] compress(Bitmap bitmap, int maxKB) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Sizes are compared in whole KB, so anything under maxKB + 1 KB passes; with maxKB 30,
		// 31,000 bytes counts as 30 and stops. At most ten encodings run, at qualities 100 down to
		// 10.
		while (out.size() / 1024 > maxKB && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	private static String write(byte[] bytes, String dirName, String fileName) throws IOException {
		String sdk = Environment.getExternalStorageDirectory().toString();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdk += "-ext";
		}
		File dir = new File(sdk + WarmhomeContants.path_cache_image + dirName);
		// The mkdirs result is not checked. If the directory is still missing, the
		// FileOutputStream below throws FileNotFoundException, which is an IOException.
		dir.mkdirs();
		File file = new File(dir, fileName);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(bytes);
		} finally {
			fos.close();
		}
		return file.getPath();
	}

	private static String newFileName() {
		// A random UUID keeps a new name from clashing with earlier saves in the same directory.
		return UUID.randomUUID().toString() + ".jpg";
	}
}
