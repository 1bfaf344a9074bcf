/*
 * Collects a note of up to 200 characters and up to three pictures for an action on a work-order
 * flow, then posts them to a server endpoint chosen by the "type" code in the launching Intent.
 * Pictures arrive through onActivityResult from the gallery, the camera or the preview screen.
 * Each is saved as a local copy and appended to bigPicPaths, whose order always matches the three
 * thumbnail slots. On submit, sendData uploads any pictures first; rsHandler joins the returned
 * ids and calls submit2Server, and closeHandler handles the reply, either returning the result to
 * the caller and finishing or showing the server's message. For the transfer type a contact must
 * be picked first, and its userId goes with the request.
 */
package com.meltenex.warmhome.manager.view.mymanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.UploadPictureDialogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.view.common.BigPicActivity3;
import com.meltenex.warmhome.manager.view.wait.ContactsSingleSelectActivity;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ReportManageActivity extends BaseActivity implements OnClickListener{
	public String TAG = ReportManageActivity.class.getSimpleName();
	private Context context;
	private EditText et_report_common_inputView1_desc;
	private ImageView iv_report_common_inputView1_pic1,iv_report_common_inputView1_pic2,iv_report_common_inputView1_pic3;
	private Button btn_report_common_inputView1_addImage,btn_report_common_inputView1_submit;
	private TextView tv_report_common_inputView1_charactersNum,tv_report_common_inputView1_name1;// 字数统计
	private RelativeLayout rl_report_common_inputView1_inter1,rl_report_common_inputView1_picture;
	private View line_common_divider1,line_common_divider2,line_common_divider3,line_common_divider4,line_common_interval1,line_common_interval2;
	
	/**
	 * type is the action code from the Intent, handled for 1002 to 1005. tempPicIndex only grows,
	 * so each saved copy gets its own file name: temp0, temp1 and so on, even after deletions.
	 */
	private int type,tempPicIndex=0;//操作类型
	/**
	 * uri2Server and contentName are set only by initView for a known type. userId and userName
	 * are filled by the contact picker, and specifiedUserId is passed on to that picker.
	 */
	private String flowInstanceId,userName,uri2Server,contentName,bigPicPath,userId,specifiedUserId="";
	/**
	 * Holds local paths of the saved picture copies, with index 0 to 2 matching pic1 to pic3. It
	 * stays null until the first picture is added.
	 */
	private ArrayList<String> bigPicPaths;
	/**
	 * A single Intent field is reused by every click that starts another screen.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_common_inputview1);
		super.onCreate(savedInstanceState);
		context=this;
		
		initView();
	}
	
	void initView() {
		// Without a "type" extra this is 0. Then no branch below matches, and uri2Server and
		// contentName stay null.
		type=getIntent().getIntExtra("type", 0);
		flowInstanceId=getIntent().getStringExtra("flowInstanceId");// 流程id，工单id
		specifiedUserId=getIntent().getStringExtra("specifiedUserId");
		if (!WarmhomeUtils.isEmpty(specifiedUserId)) {
			LogUtil.i(TAG, "已接单人id1："+specifiedUserId);
		}
		
		et_report_common_inputView1_desc=(EditText) findViewById(R.id.et_report_common_inputView1_desc);
		iv_report_common_inputView1_pic1=(ImageView) findViewById(R.id.iv_report_common_inputView1_pic1);
		iv_report_common_inputView1_pic2=(ImageView) findViewById(R.id.iv_report_common_inputView1_pic2);
		iv_report_common_inputView1_pic3=(ImageView) findViewById(R.id.iv_report_common_inputView1_pic3);
		btn_report_common_inputView1_addImage=(Button) findViewById(R.id.btn_report_common_inputView1_addImage);
		tv_report_common_inputView1_charactersNum=(TextView) findViewById(R.id.tv_report_common_inputView1_charactersNum);
		rl_report_common_inputView1_inter1=(RelativeLayout) findViewById(R.id.rl_report_common_inputView1_inter1);
		tv_report_common_inputView1_name1=(TextView) findViewById(R.id.tv_report_common_inputView1_name1);
		btn_report_common_inputView1_submit=(Button) findViewById(R.id.btn_report_common_inputView1_submit);
		rl_report_common_inputView1_picture=(RelativeLayout) findViewById(R.id.rl_report_common_inputView1_picture);
		line_common_divider1=findViewById(R.id.line_common_divider1);
		line_common_divider2=findViewById(R.id.line_common_divider2);
		line_common_divider3=findViewById(R.id.line_common_divider3);
		line_common_divider4=findViewById(R.id.line_common_divider4);
		line_common_interval1=findViewById(R.id.line_common_interval1);
		line_common_interval2=findViewById(R.id.line_common_interval2);
		
		et_report_common_inputView1_desc.addTextChangedListener(myWatcher);
		iv_report_common_inputView1_pic1.setOnClickListener(this);
		iv_report_common_inputView1_pic2.setOnClickListener(this);
		iv_report_common_inputView1_pic3.setOnClickListener(this);
		btn_report_common_inputView1_addImage.setOnClickListener(this);
		btn_report_common_inputView1_submit.setOnClickListener(this);
		
		tv_report_common_inputView1_charactersNum.setText("0/200字");
		
		// Each type picks the endpoint and the form key that carries the description text. Only
		// 1004 and 1005 show the picture row, and only 1004 shows the assignee row and makes it
		// clickable.
		if (type==1002) {//督办
			title.setText("督办");
			uri2Server=WarmhomeContants.createFocus;
			contentName="remark";
		}else if (type==1003) {//关闭
			title.setText("关闭");
			uri2Server=WarmhomeContants.forceCloseUpdate;
			contentName="eventDetail";
		}else if (type==1004) {//转单
			title.setText("转单");
			tv_report_common_inputView1_name1.setText("选择接单人");
			uri2Server=WarmhomeContants.changeUser;
			contentName="eventDetail";
			rl_report_common_inputView1_picture.setVisibility(View.VISIBLE);
			line_common_divider3.setVisibility(View.VISIBLE);
			line_common_divider4.setVisibility(View.VISIBLE);
			line_common_interval2.setVisibility(View.VISIBLE);
			rl_report_common_inputView1_inter1.setVisibility(View.VISIBLE);
			rl_report_common_inputView1_inter1.setOnClickListener(this);
		}else if (type==1005) {//回复
			title.setText("回复");
			uri2Server=WarmhomeContants.createCommunicate;
			contentName="content";
			rl_report_common_inputView1_picture.setVisibility(View.VISIBLE);
			line_common_divider1.setVisibility(View.VISIBLE);
			line_common_divider2.setVisibility(View.VISIBLE);
			line_common_interval1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The text is read before the switch, but only the submit case uses it.
		String desc=et_report_common_inputView1_desc.getText().toString();
		switch (v.getId()) {
		// Each thumbnail opens the preview screen with its 1-based slot and its path. The preview
		// answers under request 10002, and a position other than 0 there means that slot should be
		// deleted.
		case R.id.iv_report_common_inputView1_pic1:
			intent=new Intent(ReportManageActivity.this, BigPicActivity3.class);
			intent.putExtra("position", 1);
			intent.putExtra("localpath",bigPicPaths.get(0));
			startActivityForResult(intent, 10002);
			break;
		case R.id.iv_report_common_inputView1_pic2:
			intent=new Intent(ReportManageActivity.this, BigPicActivity3.class);
			intent.putExtra("position", 2);
			intent.putExtra("localpath",bigPicPaths.get(1));
			startActivityForResult(intent, 10002);
			break;
		case R.id.iv_report_common_inputView1_pic3:
			intent=new Intent(ReportManageActivity.this, BigPicActivity3.class);
			intent.putExtra("position", 3);
			intent.putExtra("localpath",bigPicPaths.get(2));
			startActivityForResult(intent, 10002);
			break;
		// The dialog's gallery and camera choices come back as requests 10000 and 10001 in
		// onActivityResult.
		case R.id.btn_report_common_inputView1_addImage:
			UploadPictureDialogUtil.uploadPictureDialog(this, null);
			break;
		// The picker is told to drop the person who already took the order, and its choice returns
		// under request 1006.
		case R.id.rl_report_common_inputView1_inter1:
			intent=new Intent(context, ContactsSingleSelectActivity.class);
			intent.putExtra("classType", "03");
			intent.putExtra("specifiedUserId", specifiedUserId);
			intent.putExtra("isRemoveOneself", false);
			intent.putExtra("isRemoveReceivedOrderPerson", true);
			startActivityForResult(intent, 1006);
			break;
		case R.id.btn_report_common_inputView1_submit:
			// A transfer needs only a chosen assignee and may go with an empty description. Every
			// other type needs description text.
			if (type==1004) {
				if (WarmhomeUtils.isEmpty(userId)) {
					WarmhomeUtils.toast(context, "请先选择接单人！");
					return;
				}
			}else if (WarmhomeUtils.isEmpty(desc)) {
				WarmhomeUtils.toast(context, "请输入说明信息！");
				return;
			}
			sendData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * delete is the 1-based slot. size is read before the removal, so "delete < size" means a
	 * later slot still holds a picture that must shift left. With three pictures and delete 1,
	 * size is 3: pic1 takes pic2's bitmap, and since 1 < 2, pic2 takes pic3's and pic3 is hidden.
	 * With two pictures and delete 1, pic1 takes pic2's bitmap and pic2 is hidden.
	 */
	void deletePic(int delete) {
		int position=delete-1;
		int size=bigPicPaths.size();
		bigPicPaths.remove(position);
		
		switch (delete) {
		case 1:
			if (delete<size) {
				iv_report_common_inputView1_pic1.setImageBitmap(((BitmapDrawable)iv_report_common_inputView1_pic2.getDrawable()).getBitmap());
				if (delete<(size-1)) {
					iv_report_common_inputView1_pic2.setImageBitmap(((BitmapDrawable)iv_report_common_inputView1_pic3.getDrawable()).getBitmap());
					iv_report_common_inputView1_pic3.setImageBitmap(null);
					iv_report_common_inputView1_pic3.setVisibility(View.GONE);
				}else {
					iv_report_common_inputView1_pic2.setImageBitmap(null);
					iv_report_common_inputView1_pic2.setVisibility(View.GONE);
				}
			}else {
				iv_report_common_inputView1_pic1.setImageBitmap(null);
				iv_report_common_inputView1_pic1.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (delete<size) {
				iv_report_common_inputView1_pic2.setImageBitmap(((BitmapDrawable)iv_report_common_inputView1_pic3.getDrawable()).getBitmap());
				iv_report_common_inputView1_pic3.setImageBitmap(null);
				iv_report_common_inputView1_pic3.setVisibility(View.GONE);
			}else {
				iv_report_common_inputView1_pic2.setImageBitmap(null);
				iv_report_common_inputView1_pic2.setVisibility(View.GONE);
			}
			break;
		case 3:
			iv_report_common_inputView1_pic3.setImageBitmap(null);
			iv_report_common_inputView1_pic3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// At most two pictures remain after a delete, so adding is possible again.
		btn_report_common_inputView1_addImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 发送信息至服务器
	 */
	private void sendData() {
		// The dialog cannot be cancelled. It is closed in rsHandler when the upload fails, or in
		// closeHandler once the final request answers.
		WarmhomeUtils.showDialog("提交中...", context);
		WarmhomeUtils.setCancelable(false);
		// Without pictures the form goes straight to the final request. Otherwise the upload runs
		// first and its handler continues the chain.
		if (bigPicPaths==null||bigPicPaths.size()==0) {
			submit2Server(null);
		}else {
			picSubmit();
		}
	}
	
	private void picSubmit() {
		HttpRequestUtils.postFile2Server(WarmhomeContants.warmhomeuri_uploadpic, bigPicPaths, "1001",new CommonParser(), rsHandler, context, 30000);
	}

	/**
	 * 处理上传图片返回结果
	 */
	@SuppressWarnings("unchecked")
	Handler rsHandler = new Handler() {
		public void handleMessage(Message msg) {
			 // msg.obj is taken as the list of server file ids, and null means the upload failed.
			 ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
			if (fileidList == null) {
				WarmhomeUtils.toast(context, "图片上传失败！");
				LogUtil.i("uploadPic", "提交图片失败！");
				WarmhomeUtils.cancelDialog();
			} else {
				// Each id is followed by a comma, and the last comma is then cut off. For ids 7
				// and 9 the builder holds "7,9,", and "7,9" is sent.
				StringBuilder fileIds=new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					fileIds.append(fileidList.get(i)+",");
				}
				String temp=fileIds.toString();
				LogUtil.i("uploadPic", "图片上传成功："+temp);
				submit2Server(temp.substring(0,temp.length()-1));
			}
		}
	};
	
	/**
	 * fileIds is null when there are no pictures. The description goes under the key chosen for
	 * the type in initView.
	 */
	void submit2Server(String fileIds) {
		String contentDesc=et_report_common_inputView1_desc.getText().toString();
		HashMap<String, String> pMap=new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		pMap.put(contentName, contentDesc);
		if(!WarmhomeUtils.isEmpty(fileIds)){
			pMap.put("fileIds", fileIds);
		}
		// Only a transfer sends the assignee picked under request 1006.
		if (type==1004) {
			pMap.put("userId", userId);
		}
		
		HttpRequestUtils.postRequest(uri2Server, pMap, new CommonParser(), closeHandler, context);
	}
	
	/**
	 * 关闭
	 */
	Handler closeHandler= new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog closes on every reply, whether it succeeds, is refused or is null.
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap=(Map<String, Object>) msg.obj;
			if (rMap!=null) {
				// An "error" value of 0 with statusCode (updateResult 0) means success.
				if (((Integer)rMap.get("error"))==0 && rMap.get("statusCode") != null) {
					// The chosen assignee and the server's status code and description go back to
					// the calling screen in this Intent.
					Intent it =new Intent();
					it.putExtra("userId",userId);
					it.putExtra("userName",userName);
					it.putExtra("statusCode",rMap.get("statusCode").toString());
					it.putExtra("statusDesc",rMap.get("statusDesc").toString());
					ReportManageActivity.this.setResult(RESULT_CANCELED, it);
					
					finish();
				}else {// 服务器拒绝时（updateResult≠0）显示其说明
					// The refusal text is updateDescript when that key exists, and errorMessage
					// otherwise.
					WarmhomeUtils.toast(context, String.valueOf(rMap.containsKey("updateDescript") ? rMap.get("updateDescript") : rMap.get("errorMessage")));
				}
			}else {
				WarmhomeUtils.toast(context, "操作失败！");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery pick. The decoded path holds a colon for id-style URIs. Its part after the colon
		// is used as the _id to look up the file path in the external images table, and that
		// branch goes straight to saving.
		if (requestCode==10000) {//选择图片，从相册中选去、拍照
			if (data!=null) {
				if (bigPicPaths==null) {
					bigPicPaths=new ArrayList<String>();
				}
				
				Uri uri = data.getData();
				try {
					final String encodePath=URLDecoder.decode(uri.getEncodedPath(), "utf-8");
					if(encodePath.contains(":")){
						String wholeID = encodePath.split(":")[1];
						Uri uri2=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						bigPicPath = WarmhomeUtils.getDataColumn(context, uri2, "_id=?",  new String[]{ wholeID });
					}else {
						// Other URIs are queried for their file path column, or their own path is
						// used when the query gives no cursor. Either way, only names ending in
						// jpg or png of at most 10L*1024*1024 = 10,485,760 bytes are accepted.
						String[] proj = {MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(uri, proj, null,null, null);
						if(cursor != null){
							int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							bigPicPath = cursor.getString(colunm_index);
							if (!(bigPicPath.endsWith("jpg")||bigPicPath.endsWith("png"))) {
								Toast.makeText(context, "文件格式错误！", Toast.LENGTH_SHORT).show();
								return;
							}else {
								File pic=new File(bigPicPath);
								if (pic.length() > 10L * 1024 * 1024) {
									Toast.makeText(context, "图片不能超过10M！", Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}else {
							bigPicPath=uri.getPath();
							if (!(bigPicPath.endsWith("jpg")||bigPicPath.endsWith("png"))) {
								WarmhomeUtils.toast(context, "文件格式错误！");
								return;
							}else {
								File pic=new File(bigPicPath);
								if (pic.length() > 10L * 1024 * 1024) {
									WarmhomeUtils.toast(context, "图片不能超过10M！");
									return;
								}
							}
						}
					}
					// A copy is saved under "Upload" with the next temp name, and this copy's path
					// is what gets stored and uploaded.
					bigPicPath=FileUploadUtils.savPic2Local(bigPicPath, null, 100, "Upload", "temp"+tempPicIndex);
					// The list size before the add picks the free slot: 0 gives pic1, 1 gives
					// pic2, 2 gives pic3. Filling the third slot hides the add button, so a fourth
					// picture cannot be chosen.
					switch (bigPicPaths.size()) {
					case 0:
						iv_report_common_inputView1_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_report_common_inputView1_pic1.setVisibility(View.VISIBLE);
						break;
					case 1:
						iv_report_common_inputView1_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_report_common_inputView1_pic2.setVisibility(View.VISIBLE);
						break;
					case 2:
						iv_report_common_inputView1_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_report_common_inputView1_pic3.setVisibility(View.VISIBLE);
						btn_report_common_inputView1_addImage.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					// The index is bumped and the path appended only after the thumbnail is set.
					// Any exception above skips both, so the list and the slots stay in step.
					tempPicIndex++;
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					e.printStackTrace();
					WarmhomeUtils.toast(context, "图片添加失败！");
				}
			}
		}else if (requestCode==10001) {//开启相机进行拍照
			if (bigPicPaths==null) {
				bigPicPaths=new ArrayList<String>();
			}
			
			try {
				bigPicPath = FileUploadUtils.savPic2Local(UploadPictureDialogUtil.myCaptureFile.getPath(), null, 200,
						"Upload", "temp"+tempPicIndex);// 获取保存照片的地址
			} catch (Exception e) {
				// A save error is shown only when the camera reported RESULT_OK. Otherwise the
				// method returns without a message.
				if (resultCode == RESULT_OK) {
					WarmhomeUtils.toast(context, "图片保存失败！");
				}
				return;
			}finally {
				// The shared capture file is cleared whether or not saving worked, so a later
				// result cannot reuse an old photo.
				UploadPictureDialogUtil.myCaptureFile = null;
			}
			
			// Same slot choice as for a gallery pick, again keyed on the list size before the add.
			switch (bigPicPaths.size()) {
			case 0:
				iv_report_common_inputView1_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_report_common_inputView1_pic1.setVisibility(View.VISIBLE);
				break;
			case 1:
				iv_report_common_inputView1_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_report_common_inputView1_pic2.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_report_common_inputView1_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_report_common_inputView1_pic3.setVisibility(View.VISIBLE);
				btn_report_common_inputView1_addImage.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			tempPicIndex++;
			bigPicPaths.add(bigPicPath);
		}else if (requestCode==1006) {//选择一个对象
			if (data!=null) {
				// The picker returns the chosen person as a serialized ContactsListModel2. Its
				// name replaces the row label only when it is not empty.
				ContactsListModel2 employeeList=(ContactsListModel2) data.getSerializableExtra("EmployeeList");
				if (employeeList!=null) {
					userId=employeeList.getUserId();
					userName=employeeList.getName();
					if (!WarmhomeUtils.isEmpty(userName)) {
						tv_report_common_inputView1_name1.setText(userName);
					}
				}
			}
		}else if (requestCode==10002) {
			if (data!=null) {
				int position=data.getIntExtra("position", 0);
				// Position 0 is the default when the preview sent no position, and then nothing is
				// removed.
				if (position==0) {
					return;
				}else if (position==1) {
					deletePic(1);
				}else if (position==2) {
					deletePic(2);
				}else if (position==3) {
					deletePic(3);
				}
			}
		}
	}
	
	/**
	 * temp is saved in onTextChanged and read in afterTextChanged, so the counter shows the length
	 * after each edit.
	 */
	private TextWatcher myWatcher=new TextWatcher() {
		private CharSequence temp;
		private int editStart;  
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp=s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			tv_report_common_inputView1_charactersNum.setText(temp.length()+"/200字");
			editStart = et_report_common_inputView1_desc.getSelectionStart();
			editEnd = et_report_common_inputView1_desc.getSelectionEnd();
			// Over 200 characters, the single character before the cursor is removed. If the 201st
			// is typed at the end, the cursor is at 201 and range 200 to 201 is deleted. This cuts
			// exactly one character, so it suits typing one character at a time.
			if (temp.length() > 200) {//允许小于等于此长度，大于此长度时
				WarmhomeUtils.toast(context, "你输入的字数已经超过了限制！");
				s.delete(editStart-1, editEnd);  
				int tempSelection = editStart-1;  
				// setText runs this watcher again, but the text is now 200 long, so it only
				// updates the counter. The cursor is then put back one place left of where it was.
				et_report_common_inputView1_desc.setText(s); 
				et_report_common_inputView1_desc.setSelection(tempSelection); 
			}
		}
	};
}
