/*
 * Shows a picture-source dialog and starts either the system image picker or the camera, with the
 * result going to a fragment or an Activity. Tapping a button dismisses the dialog, checks the
 * matching permission through DeviceUtil, and launches only if that check passes. Request code
 * 10000 marks a picked image and 10001 a camera photo, and the caller tells them apart in
 * onActivityResult. The camera writes to the static myCaptureFile, so the result handler reads the
 * photo from there.
 */
package com.meltenex.warmhome.manager.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseFragment;

import java.io.File;
import java.io.IOException;

public class UploadPictureDialogUtil
{
	public static Context mContext;
	
	/**
	 * Set by each takePhoto call to the file the camera is asked to fill; a later call replaces
	 * it.
	 */
	public static File myCaptureFile;
	
	/**
	 * 显示选择图片的Dialog窗口
	 * @param context
	 * @param fragment
	 */
	public static void uploadPictureDialog(Context context, final BaseFragment fragment)
	{
		final Context context2 = context;
		final Dialog picDialog = new Dialog(context,R.style.MyDialog);
		picDialog.setContentView(R.layout.layout_dialog_selectpicture);
		
		Button btn_selectPicture_pictureBook = (Button) picDialog.findViewById(R.id.btn_selectPicture_pictureBook);
		Button btn_selectPicture_camera = (Button) picDialog.findViewById(R.id.btn_selectPicture_camera);
		
		btn_selectPicture_pictureBook.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				picDialog.dismiss();
				// If the permission check returns false, nothing is launched here, and the dialog
				// has already been dismissed.
				if (DeviceUtil.readWritePermission(context2))
				{
					uploadPicture(context2,fragment);
				}
			}
		});
		
		btn_selectPicture_camera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				picDialog.dismiss();
				if (DeviceUtil.cameraPermission(context2))
				{
					takePhoto(context2,fragment);
				}
			}
		});
		
		setDialogWidthAndHeight(picDialog, context);
		picDialog.show();
	}
	
	/**
	 * 设置dialog的height和width。
	 * @param dialong
	 * @param context
	 */
	public static void setDialogWidthAndHeight(Dialog dialong, Context context) {
		Window dialogWindow = dialong.getWindow();
		// The context must be an Activity; otherwise this cast throws ClassCastException.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		// Uses 80% of the display width, so a 1080 px screen gives 864; the height is left
		// unchanged.
		p.width = (int) (d.getWidth() * 0.8);//宽

		dialogWindow.setGravity(Gravity.CENTER);// 窗口的位置
		dialogWindow.setAttributes(p); // 设置生效

	}

	/**
	 * 通过调用系统的选择图片的界面，进行图片的选择。
	 * 
	 * @param context
	 * @param fragment
	 */
	public static void uploadPicture(Context context,BaseFragment fragment)
	{
		Intent intent = new Intent();
		
		intent.setType("image/*");
		
		intent.setAction(Intent.ACTION_GET_CONTENT);
		
		// A fragment takes priority, so its own onActivityResult receives the result; if both
		// arguments are null, nothing starts.
		if (fragment!=null)
		{
			fragment.startActivityForResult(intent, 10000);
		}
		else if (context!=null)
		{
			((Activity) context).startActivityForResult(intent, 10000);
		}
	}
	
	/**
	 * 进行拍照
	 * @param context 
	 * @param fragment 
	 */
	public static void takePhoto(Context context,BaseFragment fragment)
	{
		String ALBUM_PATH="";
		String sdk = Environment.getExternalStorageDirectory().toString();
		// When external storage is not mounted, "-ext" is appended to its path, which gives a
		// sibling directory name instead.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			sdk += "-ext";
		}
		ALBUM_PATH= sdk + WarmhomeContants.path_cache_image+"Upload/";
		File dirFile = new File(ALBUM_PATH);
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		// Any earlier capture at this path is deleted and an empty file is created, so each photo
		// starts from a fresh file.
		myCaptureFile = new File(ALBUM_PATH+"tempLocal");
		if(myCaptureFile.exists()){
			myCaptureFile.delete();
		}
        try { 
        	myCaptureFile.createNewFile();
        } catch (IOException e) {
            // A failed create is only logged; the camera intent is still sent with this file's
            // Uri.
            e.printStackTrace();
        }
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));   
		if (fragment!=null)
		{
			fragment.startActivityForResult(intent, 10001);
		}
		else if (context!=null)
		{
			((Activity) context).startActivityForResult(intent, 10001);
		}
	}
}
