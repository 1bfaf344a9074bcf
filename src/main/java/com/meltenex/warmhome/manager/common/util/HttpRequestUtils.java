/*
 * Runs the app's HTTP work on background threads and reports results to a caller's Handler. It
 * covers form-encoded POSTs parsed by a MyParser, multipart image uploads that collect file ids,
 * image downloads saved to local storage, and an APK download with progress messages. The public
 * POST and upload entry points first auto-login when a Context is given and the shared token is
 * empty, then hand off to worker methods. A worker that sees status 502 clears the token and
 * either asks a retry handler to log in and repeat the call once, or reports failure. Token and
 * cookie are static fields of WarmhomeContants, shared by every thread here.
 */
package com.meltenex.warmhome.manager.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** 

 * <p>文件描述：http请求类</> 

 */

public class HttpRequestUtils {
	/**
	 * Holds the latest upload request, overwritten for each file by whichever upload thread ran
	 * last; shutDownPostFile aborts whatever this holds at that moment.
	 */
	private static HttpPost httppost;

	/**
	 * 
	 * <p>描述：post方式请求</p>
	 * <p>超时：30秒</p>
	 * @param uri 链接地址
	 * @param data  参数
	 * @param parser 解析器
	 * @param handler 主线程handler
	 * @param context 当前上下文对象(为了自动登录
	 */
	public static void postRequest(final String uri,
			final Map<String, String> data, final MyParser parser,
			final Handler handler, final Context context) {
		// Uses 30000 ms, which postRequest4TimeOut applies separately to connecting and to each
		// socket read.
		postRequest(uri, data, parser, handler, context, 30000);
	}

	/**
	 * 
	 * <p>描述：post方式请求</p>
	 * 
	 * @param uri  			 链接地址
	 * @param data 			 参数
	 * @param parser 		 解析器
	 * @param handler		 主线程handler
	 * @param context		 当前上下文对象(为了自动登录
	 */
	public static void postRequest(final String uri,
			final Map<String, String> data, final MyParser parser,
			final Handler handler, final Context context, final int timeOut) {

		// 自动登录后的处理
		final Handler timeoutHandler = new Handler() {
			// Built with the no-argument Handler constructor, so it is bound to the calling
			// thread's Looper and runs there when a worker reports 502. The retry passes a null
			// retry handler, so a second 502 ends in a what=1 failure message instead of looping.
			public void handleMessage(android.os.Message msg) {
				WarmhomeUtils.autoLogin(context,
						new AutoLoginReturnListener() {

							@Override
							public void back(boolean b) {
								if (b) {
									postRequest4TimeOut(uri, data, parser,
											handler, timeOut, null);
								} else {
									handler.sendEmptyMessage(1);
								}

							}

						});
			}

		};

		// 自动调用
		if (context != null && WarmhomeUtils.isEmpty(WarmhomeContants.TOKEN)) {
			// Only taken when a Context exists and the token is empty; the request then goes
			// without a retry handler because the token was just obtained. With a null context the
			// request is sent even without a token.
			WarmhomeUtils.autoLogin(context, new AutoLoginReturnListener() {
				@Override
				public void back(boolean b) {
					if (b) {
						postRequest4TimeOut(uri, data, parser, handler,
								timeOut, null);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			});
		} else {
			// Keeps the retry handler so that an expired token (status 502) leads to exactly one
			// re-login and resend.
			postRequest4TimeOut(uri, data, parser, handler, timeOut,
					timeoutHandler);
		}

	}

	/**
	 * Starts a new thread per call. On status 200 with a parser, the handler gets a Message with
	 * what 0 and obj set to the parsed map; every failure path sends an empty message with what 1.
	 */
	public static void postRequest4TimeOut(final String uri,
			final Map<String, String> data, final MyParser parser,
			final Handler handler, final int timeOut,
			final Handler timeoutHandler) {
		new Thread() {
			public void run() {
				try {
					// Each call gets its own client; timeOut is in milliseconds, so 30000 allows
					// up to 30 s to connect and up to 30 s between received packets.
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
					httpClient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, timeOut);

					HttpPost postMethod = new HttpPost(uri);
					postMethod.addHeader("Content-Type",
							"application/x-www-form-urlencoded;charset=UTF-8");
					LogUtil.i("conect", "请求网络:"+uri.toString());
					// The token header is added whenever the token is non-null, including an empty
					// string.
					if (WarmhomeContants.TOKEN!=null) {
						postMethod.addHeader("token", WarmhomeContants.TOKEN);
					}
					// 自定义属性
					postMethod.addHeader("appCode", WarmhomeContants.packageName); // 包名
					// The Cookie header is added on every request, carrying the last value saved
					// from a Set-Cookie response header.
					postMethod.addHeader("Cookie", WarmhomeContants.Cookie );
					// 处理参数
					List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
					// A null map gives an empty form body rather than an error.
					if (data != null) {
						Iterator<Entry<String, String>> iterator = data
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Entry<String, String> entry = iterator.next();
							postData.add(new BasicNameValuePair(entry.getKey(),
									entry.getValue()));
						}
					}

					LogUtil.i("conParams", postData.toString());

					// Encodes the body as UTF-8 to match the charset declared in the Content-Type
					// header.
					HttpEntity entity = new UrlEncodedFormEntity(postData,
							HTTP.UTF_8);
					postMethod.setEntity(entity);
					HttpResponse response = httpClient.execute(postMethod);

					// -----------------------------------------保存Cookie---------------------------------------------------
					Header[] hds = response.getHeaders("Set-Cookie");
					// Each Set-Cookie header overwrites the stored cookie, so only the last one
					// survives; headers A then B leave B.
					int length = hds.length;
					for (int i = 0; i < length; i++) {
						WarmhomeContants.Cookie = hds[i].getValue();
					}
					// -----------------------------------------保存Cookie---------------------------------------------------
					
					String ret = EntityUtils.toString(response.getEntity(),
							"utf-8");

					// The body is read before the status check, so it is logged for every status,
					// not only 200.
					LogUtil.i("return", uri.toString()+"---"+ ret);

					int status = response.getStatusLine().getStatusCode();
					LogUtil.i("response-status", status + "");
					if (status == 200) {
						LogUtil.i("conResult", "连上了.....");

						// With no parser, a successful response sends nothing to the handler.
						if (parser == null) {
							return;
						}

						JSONObject resultjson = null;
						// A body that is not a JSON object throws JSONException, which is reported
						// as what=1.
						resultjson = new JSONObject(ret);
						Map<String, Object> rMap = null;
						rMap = parser.parser(resultjson);
						Message msg = new Message();
						msg.obj = rMap;
						handler.sendMessage(msg);
					} else if (status == 502) {
						// Clearing the token makes later calls through postRequest treat the
						// session as logged out and auto-login first.
						WarmhomeContants.TOKEN = null;
						if (timeoutHandler != null) {
							timeoutHandler.sendEmptyMessage(0);// 通知重新自动登录
						} else {
							handler.sendEmptyMessage(1);// 通知网络请求时出错
						}
					} else {
						handler.sendEmptyMessage(1);// 通知网络请求时出错
					}
				} catch (UnsupportedEncodingException e) {
					handler.sendEmptyMessage(1);// 通知网络请求时出错
					e.printStackTrace();

				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(1);// 通知网络请求时出错
					e.printStackTrace();

				} catch (JSONException e) {
					handler.sendEmptyMessage(1);// 通知网络请求时出错
					e.printStackTrace();

				} catch (IOException e) {
					handler.sendEmptyMessage(1);// 通知网络请求时出错
					e.printStackTrace();

				}
			};
		}.start();
	}

	/**
	 * 上传图片方法
	 * 
	 * @param url
	 *            请求链接
	 * @param filenames
	 *            文件地址
	 * @param fileType
	 *            文件类型
	 * @param parser
	 *            解析器
	 * @param handler
	 *            主线程hendler
	 * @param context
	 *            上下文
	 * @param timeOut
	 *            超时时间
	 */
	public static void postFile2Server(final String url,final ArrayList<String> filenames,final String fileType, final MyParser parser, 
			final Handler handler, final Context context,final int timeOut) {
		// 自动登录后的处理
				Handler timeoutHandler = new Handler() {
					// Same retry pattern as postRequest: a 502 during an upload triggers one login
					// and then reruns the whole file list with no retry handler.
					public void handleMessage(android.os.Message msg) {
						WarmhomeUtils.autoLogin(context,
								new AutoLoginReturnListener() {

									@Override
									public void back(boolean b) {
										if (b) {
											postFile2Server(url, filenames, fileType, parser, handler, timeOut, null);
										} else {
											handler.sendEmptyMessage(1);
										}

									}

								});
					}

				};

				// 自动调用
				if (context != null && WarmhomeUtils.isEmpty(WarmhomeContants.TOKEN)) {
					// Logs in first when a Context exists and there is no token, then uploads
					// without a retry handler.
					WarmhomeUtils.autoLogin(context, new AutoLoginReturnListener() {
						@Override
						public void back(boolean b) {
							if (b) {
								postFile2Server(url, filenames, fileType, parser, handler, timeOut, null);
								
								
							} else {
								handler.sendEmptyMessage(1);
							}
						}
					});
				} else {
					//已经登录了
					postFile2Server(url, filenames, fileType, parser, handler, timeOut, timeoutHandler);
				}
	}

	
	/**
	 * Uploads the files one at a time, in order, each as a multipart body with parts "file" and
	 * "fileType". The fileId from each successful parsed reply is added to fileidList, which is
	 * sent as msg.obj only after the loop ends. Any failure returns at once, so the remaining
	 * files are not sent and the ids gathered so far are not delivered.
	 */
	private static void postFile2Server(final String url,final ArrayList<String> filenames,final String fileType, final MyParser parser,
			final Handler handler, final int timeOut, final Handler timeOutHandler ) {
		final 	ArrayList<String>  fileidList = new ArrayList<String>(); 

		
		new Thread() {

			@Override
			public void run() {

				// 打印日志
				if (!WarmhomeUtils.isEmpty(url)) {
					LogUtil.i("conect", "url：" + url);
				}if (filenames!=null && filenames.size()>0) {
					LogUtil.i("conParams", "params：" + filenames.toString());
				}
				
				
				// One client and request per upload: shared ones were taken over or shut down by an overlapping upload.
				final HttpClient httpclient = new DefaultHttpClient();// 连接
				
				// The timeouts apply to each request, not to the whole batch; three files with
				// 10000 ms each can take well over 10 s in total.
				httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
				try {
			//开始上传
				
					for (int i = 0; i < filenames.size(); i++) {
						
						// The logged position counts from 1, so i=0 is logged as the first image.
						LogUtil.i("conParams", "开始上传第"+(i+1)+"张图片" );
						
						final HttpPost httppost = new HttpPost(url);
						// Stored before execute so that shutDownPostFile can abort the file
						// currently being sent.
						HttpRequestUtils.httppost = httppost;// the one shutDownPostFile aborts

						File file = new File(filenames.get(i)); 

						// A missing path is only logged and skipped; it adds no id and does not
						// stop the loop.
						if (!file.exists()) {
							LogUtil.i("return", filenames.get(i) + ":图片不存在" );
						} else {
							FileBody bin = new FileBody(file);
							
							// ---------------------处理token---------------------------
							
							if (WarmhomeUtils.isStringRule(WarmhomeContants.TOKEN)) {
								httppost.addHeader("token", WarmhomeContants.TOKEN);
								
							} else {
								handler.sendEmptyMessage(1);
								
							}

							MultipartEntity reqEntity = new MultipartEntity();
							reqEntity.addPart("file", bin);// file为请求后台的File上传参数
							reqEntity
									.addPart("fileType", new StringBody(fileType));

							httppost.setEntity(reqEntity);

							HttpResponse response = httpclient.execute(httppost);
						
							int statusCode = response.getStatusLine().getStatusCode();

							LogUtil.i("response-status", statusCode + "");

							if (statusCode == 200) {

								LogUtil.i("conResult","连上了.....");
								
								HttpEntity resEntity = response.getEntity();
								String ret = EntityUtils.toString(resEntity);

								LogUtil.i("return", ret);

								if (parser != null) {

									JSONObject data;
									data = new JSONObject(ret);

									Map<String, Object> rMap = parser
											.parser(data);
									// Counts as success only when the parsed map is non-null and
									// its "uploadResult" equals 0; anything else sends what=0 and
									// stops.
									if (rMap != null
											&& ((Integer) rMap.get("uploadResult")).intValue()==0){//如果返回结果正确
									
										fileidList.add((String) rMap.get("fileId"));
										
										LogUtil.i("return", "第"+(i+1)+"张图片上传成功！");
										
										
									} else {
										
										LogUtil.i("return", "第"+(i+1)+"张图片上传失败！");
										handler.sendEmptyMessage(0);
										return;
									}
								} else {
									// Without a parser the thread ends after the first file that
									// gets a 200 response, sending no message and leaving later
									// files unsent.
									return;
								}
							}  else if (statusCode == 502) {
								// Same 502 handling as postRequest4TimeOut: clear the token, then
								// either trigger the re-login handler or report what=1.
								WarmhomeContants.TOKEN = null;
								if (timeOutHandler != null) {
									timeOutHandler.sendEmptyMessage(0);// 通知重新自动登录
								} else {
									handler.sendEmptyMessage(1);
								}
								return;
							} else {
								
								LogUtil.i("return", "第"+(i+1)+"张图片上传失败！");
								handler.sendEmptyMessage(0);
								return;
							}

						} 
					
				}
								
							// Reached only when no file failed. For example, three paths with one
							// missing and two accepted give a list of two ids, and an empty list
							// of names gives an empty list.
							Message msg = new Message();
							msg.obj=fileidList;
							
							handler.sendMessage(msg);
						

				} catch (ParseException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				
				} catch (JSONException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} finally {
				
					
					try {
						// Runs on every exit, including the early returns inside the loop, so each
						// upload's client always releases its connections.
						httpclient.getConnectionManager().shutdown();
					} catch (Exception ignore) {
					}
				}
			}

		}.start();

	}
	
	
	
	/**
	 * Aborts the request stored last in httppost; any exception is ignored, including when no
	 * upload has run yet.
	 */
	public static void shutDownPostFile(){
		try {
			httppost.abort();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取网络图片
	 * 
	 * @param strUrl
	 *            URL来源
	 * @param handler
	 *            线程间
	 */
	public static void getNetBitmap(final String strUrl, final String strUrl2,
			final String tablename, final Handler handler, final String iv) {
		// Sends the token with the request, decodes the stream into a Bitmap and saves it under
		// "Download" through savPic2Local with no file name. On success the map echoes strUrl,
		// strUrl2, tablename and iv, so the receiver can match the saved path to the request that
		// asked for it.
		LogUtil.i("d", "getBitmap from net");
		new Thread() {
			public void run() {
				String picPath;
				URL url = null;
				HttpURLConnection con = null;
				
				try {
					// The URL is percent-decoded before it is opened, so "%2F" in strUrl becomes
					// "/"; the map still reports the undecoded strUrl.
					url = new URL(URLDecoder.decode(strUrl, "utf-8"));
					con = (HttpURLConnection) url.openConnection();
					con.setDoInput(true);
					con.setRequestProperty("token", WarmhomeContants.TOKEN);
					con.connect();
					InputStream in = con.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(in);
					picPath = null;
					// A stream that does not decode as an image leaves picPath null, which is
					// reported as what=1.
					if (bm != null) {
						picPath = FileUploadUtils.savPic2Local(null, bm, 2048,
								"Download", null);
					}
					// 将图片路径返回到主线程
					if (picPath != null) {
						Message msg = new Message();
						Map<String, String> map = new HashMap<String, String>();
						map.put("picurl", strUrl);
						map.put("local", picPath);
						map.put("picurl2", strUrl2);
						map.put("tablename", tablename);
						map.put("iv", iv);
						msg.obj = map;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(1);// 通知网络请求时出错
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					// Disconnects on every path, including after a failure.
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}.start();
	}

	public static void getNetBitmap(final String strUrl,
			final Handler handler, final String fileName) {
		LogUtil.i("d", "getBitmap from net");
		new Thread() {
			public void run() {
				String picPath;
				URL url = null;
				HttpURLConnection con = null;
				try {
					// Unlike the other overload, the URL is used exactly as given, without
					// decoding.
					url = new URL(strUrl);
					con = (HttpURLConnection) url.openConnection();
					con.setDoInput(true);
					con.setRequestProperty("token", WarmhomeContants.TOKEN);
					con.connect();
					InputStream in = con.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(in);
					if (bm != null) {
						// Saves under the caller's fileName; the result map uses the key
						// "picPath", not "local" as in the other overload.
						picPath = FileUploadUtils.savPic2Local(null, bm, 2048,
								"Download", fileName);
						// 将图片路径返回到主线程
						Message msg = new Message();
						Map<String, String> map = new HashMap<String, String>();
						map.put("picPath", picPath);
						msg.obj = map;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(1);// 通知网络请求时出错
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * 加载网络资源方法：更新APP <uses-permission
	 * android:name="android.permission.INTERNET"></uses-permission>
	 * 
	 * @param path 下载地址
	 * @param handler 用于通知下载进度
	 * @param newVersionNo 新版本号
	 * @return 下载后的安装文件
	 */
	public static File getFileFromServer(String path, Handler handler,
			String newVersionNo) throws Exception {
		// Runs entirely on the calling thread and blocks until the download finishes; Android
		// forbids network access on the main thread, so callers must run it elsewhere. Errors are
		// thrown to the caller instead of being sent to the handler.
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		conn.setConnectTimeout(15000);

		DecimalFormat df = new DecimalFormat("0.0");

		// Formats the size in megabytes with one decimal; 5242880 bytes gives "5.0M".
		String total = df.format(conn.getContentLength() / 1024f / 1024f)
				+ "M";

		// The first message carries the total byte count in arg2; later ones carry bytes received
		// so far in arg1, so the receiver can compute progress as arg1/arg2.
		Message ms = new Message();
		ms.obj = "0M/" + total;
		ms.arg2 = conn.getContentLength();
		handler.sendMessage(ms);

		InputStream is = conn.getInputStream();

		String sdk = Environment.getExternalStorageDirectory().toString();

		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// When external storage is not mounted, "-ext" is appended to the storage path, so the
			// download goes to a different directory.
			sdk += "-ext";
		}

		String ALBUM_PATH = sdk + "/warmhomemanager/download/";

		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		// Data is first written to temp.apk; FileOutputStream truncates any file left there by an
		// earlier download.
		File file = new File(ALBUM_PATH, "temp.apk");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos = new FileOutputStream(file);

		BufferedInputStream bis = new BufferedInputStream(is);
		byte[] buffer = new byte[1024];
		int len;
		int total2 = 0;

		try {
			// Sends one progress message per read, and each read returns at most 1024 bytes, so a
			// 2 MB file produces at least 2048 messages.
			while ((len = bis.read(buffer)) != -1) {

				fos.write(buffer, 0, len);
				total2 += len;

				Message mstemp = new Message();
				mstemp.arg1 = total2;
				mstemp.obj = df.format(total2 / 1024f / 1024f) + "M/" + total;
				handler.sendMessage(mstemp);
			}
		} finally {
			// The output file is closed even when reading fails; the input streams are closed only
			// when the loop completes normally.
			fos.close();
		}
		bis.close();
		is.close();

		File newFile = new File(ALBUM_PATH, "WarmHomeManagerAndroidClient"
				+ newVersionNo + ".apk");

		// Renames temp.apk to include the version; for "2.1" the target is
		// WarmHomeManagerAndroidClient2.1.apk, the File that is returned.
		file.renameTo(newFile);

		return newFile;

	}

}
