/*
 * Loads pictures into ImageViews by trying, in order, an in-memory map of soft-referenced bitmaps,
 * a cache file under external storage, and then a network download, with a bundled default image
 * as the fallback. Network work runs on a new thread that never touches views or the map. That
 * thread reports back through a Handler made by the caller, whose handleMessage updates the view
 * on the caller's thread. A message whose obj is a map holding "picPath" means success, and any
 * other message means failure. The instance methods share mCache, which the constructor fills with
 * the default bitmap before anything reads it.
 */
package com.meltenex.warmhome.manager.common.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.myinterface.SmallPicOnClickListener;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片加载工具类
 * 
 */
public class PicLoadTool {
    /**
     * Bitmaps are keyed by cache file name, by "default", or by a full file path in
     * loadImage4Attendance. Soft references let the collector reclaim them under memory pressure,
     * so every reader checks get() for null and reloads.
     */
    private HashMap<String, SoftReference<Bitmap>> mCache;
    private List<Thread> threads;
    private Context context;

    /**
     * 构造方法
     * 
     */
    public PicLoadTool(Context context) {
        // The context must be set before setDefaultPic, which reads its resources.
        this.context = context;
        setDefaultPic();
    }

    /**
     * 确认默认图片载入，并放入缓存中
     */
    private void setDefaultPic() {
        // Creating the map here means later get and put calls never meet a null map, so every
        // instance method relies on the constructor having run this.
        mCache = new HashMap<String, SoftReference<Bitmap>>();
        mCache.put("default", new SoftReference<Bitmap>(BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.zufang_main_default)));
    }

    /**
     * 显示网络图片
     */
    @SuppressWarnings("static-access")
    private void getNetBitmap(final String strUrl, final Handler handler,
            final String fileName) {
        LogUtil.i("d", "getBitmap from net");
        // A new thread is started for each request. It only downloads and saves, and leaves all
        // view and cache updates to the handler.
        new Thread() {
            public void run() {
                HttpURLConnection con = null;
                try {
                    LogUtil.i("getNetBitmap", strUrl);
                    URL url = new URL(strUrl);
                    con = (HttpURLConnection)url.openConnection();
                    con.setDoInput(true);
                    con.setRequestProperty("token", WarmhomeContants.TOKEN);
                    con.connect();
                    InputStream in = con.getInputStream();
                    Bitmap bm = BitmapFactory.decodeStream(in);
                    // decodeStream returns null when the body is not a decodable image. That case
                    // is reported as what=1 with no obj, which the handler treats the same as an
                    // exception.
                    if(bm != null){
                        // The bitmap is written to a local file, and only its path crosses
                        // threads. The handler re-reads the file instead of receiving the bitmap.
                        String picPath = FileUploadUtils.savPic2Local(null, bm, 2048, "Download", fileName);
                        Message msg = new Message();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("picPath", picPath);
                        msg.obj = map;
                        handler.sendMessage(msg);
                    }else{
                        handler.sendEmptyMessage(1);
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
     * 本地下载图片后显示在相应的imageview,然后保存到本地，保存图片到map
     * 
     * @param path
     *            图片路径
     * @param type
     *            图片所属类型
     * @param iv
     */
    public void loadImage4List(String path, String type, final ImageView iv) {
        // A Handler built this way binds to the calling thread's Looper, so this method must be
        // called from a thread that has one, normally the UI thread. handleMessage then runs
        // there.
        Handler handler = new Handler() {
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) msg.obj;
                if (map != null) {
                    String picPath = map.get("picPath");
                    Bitmap bt = WarmhomeUtils.readBitMap4FilePath(context, picPath);
                    iv.setImageBitmap(bt);
                    // The cache key is what follows the last "=" in the saved path. With no "=",
                    // lastIndexOf gives -1, so the whole path becomes the key.
                    String fileName = picPath.substring(picPath.lastIndexOf("=") + 1,
                            picPath.length());
                    mCache.put(fileName, new SoftReference<Bitmap>(bt));
                } else {
                    // In the failure branch obj is null for what=1 messages, so the default image
                    // is shown. It is re-decoded first if its soft reference was cleared.
                    SoftReference<Bitmap> bt = mCache.get("default");
                    if (bt == null || bt.get() == null) {
                        mCache.put("default", new SoftReference<Bitmap>(BitmapFactory
                                .decodeResource(
                                        context.getResources(),
                                        R.drawable.zufang_main_default)));
                    }
                    iv.setImageBitmap(mCache.get("default").get());
                }
            }
        };
        // A null or empty path skips all lookups and shows the default image straight away.
        if (path == null || "".equals(path)) {
            SoftReference<Bitmap> bt = mCache.get("default");
            if (bt == null || bt.get() == null) {
                mCache.put("default", new SoftReference<Bitmap>(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.zufang_main_default)));
            }
            iv.setImageBitmap(mCache.get("default").get());
        } else {
            try {
                // Decoding turns escapes such as %2F into "/" before the name is extracted.
                // "utf-8" is a standard charset, so the catch only logs and the path stays as
                // given.
                path = URLDecoder.decode(path, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String fileName = toCacheFileName(path);
            SoftReference<Bitmap> bt = mCache.get(fileName);
            // A cleared soft reference counts as a miss, the same as a missing entry.
            if (bt == null || bt.get() == null) {
                String sdk = Environment.getExternalStorageDirectory().toString();
                // When external storage is not mounted, the root gets a "-ext" suffix, so the
                // existence check looks in a sibling directory instead.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    sdk += "-ext";
                }
                // 存储文件路径
                String ALBUM_PATH = sdk + "/warmhome/imgcache/"
                        + type + "/" + fileName;
                // For example, type "house" and file "a.jpg" give <storage
                // root>/warmhome/imgcache/house/a.jpg.
                File exitFile = new File(ALBUM_PATH);
                if (exitFile.exists()) {
                    Bitmap bt1 = WarmhomeUtils.readBitMap4FilePath(context, ALBUM_PATH);
                    mCache.put(fileName, new SoftReference<Bitmap>(bt1));
                    iv.setImageBitmap(bt1);
                } else {
                    // Only a cache-file miss reaches the network. The handler above then shows and
                    // caches the result.
                    getNetBitmap(path, handler, fileName);
                }
            } else {
                iv.setImageBitmap(bt.get());
            }
        }
    }

    /**
     * 加载小图
     * 
     * @param context
     * @param smallPicPath
     * @param bigPicPath
     * @param type
     * @param iv
     * @param hasBigUrl
     */
    @SuppressWarnings("static-access")
    public static void loadSmallPic(final Context context, String smallPicPath,
            final String bigPicPath, String type,
            final ImageView iv, final boolean hasBigUrl) {
        // The same Looper rule applies as in loadImage4List. Here the bitmap is decoded straight
        // from the file, and nothing is stored in mCache, which a static method cannot reach.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) msg.obj;
                if (map != null) {
                    String picPath = map.get("picPath");
                    iv.setImageBitmap(BitmapFactory.decodeFile(picPath));
                    // The big-picture click is attached only when hasBigUrl is true and a picture
                    // loaded. The default branch leaves any existing listener in place.
                    if (hasBigUrl) {
                        iv.setOnClickListener(new SmallPicOnClickListener(context,
                                bigPicPath));
                    }
                } else {
                    // 加载默认图片
                    iv.setImageResource(R.drawable.zufang_main_default);
                }
            }
        };
        // 调用加载图片方法
        loadImage(smallPicPath, type, handler);
    }

    /**
     * 加载大图
     * 
     * @param picPath
     * @param type
     * @param iv
     */
    public static void loadBigPic(String picPath, String type, ImageView iv) {
        // hasBigUrl is false, so the null context and big path are never read and no click
        // listener is attached.
        loadSmallPic(null, picPath, null, type, iv, false);
    }

    /**
     * 加载图片
     */
    @SuppressWarnings("static-access")
    private static void loadImage(String path, String type, Handler handler) {
        // A null or empty path sends no message at all, so the ImageView keeps whatever it already
        // shows.
        if (path != null && !"".equals(path)) {
            try {
                path = URLDecoder.decode(path, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String fileName = toCacheFileName(path);
            String sdk = Environment.getExternalStorageDirectory().toString();
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdk += "-ext";
            }
            // 存储文件路径
            String ALBUM_PATH = sdk + "/warmhomemanager/imgcache/"
                    + type + "/" + fileName;
            // Cache files are looked up under warmhomemanager/imgcache, which is a different
            // folder from the warmhome/imgcache used by loadImage4List.
            File exitFile = new File(ALBUM_PATH);
            // A hit is delivered through the same handler as a download, so the handler has one
            // success path whether the file was cached or fetched.
            if (exitFile.exists()) {
                Message msg = new Message();
                Map<String, String> map = new HashMap<String, String>();
                map.put("picPath", ALBUM_PATH);
                msg.obj = map;
                handler.sendMessage(msg);
            } else {
                // On a miss, the download is handed to HttpRequestUtils.getNetBitmap with the same
                // handler and file name.
                HttpRequestUtils.getNetBitmap(path, handler, fileName);
            }
        }
    }

    /**
     * 取图片地址中最后一个"="之后的文件名，只保留最后一级名称
     */
    private static String toCacheFileName(String path) {
        String name = new File(path.substring(path.lastIndexOf("=") + 1, path.length())).getName();
        // A bare "." or ".." would point the cache path at the type folder or its parent, so the
        // dots become "_" or "__".
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * 
     * @param bitmap
     * @param pixels
     *            圆角大小
     */
    private static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // Draws into a new ARGB_8888 bitmap, which leaves the source unchanged and gives the
        // corners an alpha channel.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so the area outside the rounded rectangle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the picture is
        // clipped to it, and the grey only supplies opacity. For example, pixels 10 on a 100x100
        // bitmap gives a 10 px radius in both directions.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public void loadImage4Attendance(String path, ImageView iv) {
        // The full file path serves as both the cache key and the file to read. If it is neither
        // cached nor on disk, nothing is set and the view keeps its current image.
        SoftReference<Bitmap> bt = mCache.get(path);
        if (bt == null || bt.get() == null) {
            File exitFile = new File(path);
            if (exitFile.exists()) {
                Bitmap bt1 = WarmhomeUtils.readBitMap4FilePath(context, path);
                mCache.put(path, new SoftReference<Bitmap>(bt1));
                iv.setImageBitmap(bt1);
            }
        } else {
            iv.setImageBitmap(bt.get());
        }
    }
}
