/*
 * Lets the Unity game get an image file from the gallery or the camera, and shrink a JPEG into a
 * size box. init must run first with an Activity, because every other method casts the stored
 * context to Activity. openPhotoLibrary and openCamera each post a system picker launch to the UI
 * thread under its own request code. onPickFinish takes the returned request code, result code and
 * intent, settles on a JPEG name in the cache directory, and sends it to the Unity object
 * "GameMain", or an empty string on failure. The camera path hands its target file name to
 * onPickFinish through two static fields.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagePickerHelper {
    private static final String TAG = ImagePickerHelper.class.getName();
    /**
     * Request codes that tell onPickFinish which picker produced the result.
     */
    public static final int INTENT_TAKE_PICTURE = 1001;
    public static final int INTENT_GET_PHOTO = 1002;
    /**
     * Request code handed to the permission check for the camera.
     */
    public static final int CAMERACODE = 2;
    /**
     * Set by init and cast to Activity on each use, so it must hold an Activity.
     */
    private static Context sContext = null;
    // 临时存储图片的地址
    private static String sTempFilePath = null;
    // 临时存储图片的名称
    private static String sTempFileName = null;

    /**
     * 判断是否存在该Activity
     */
    public static boolean isIntentAvailable(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, as
        // startActivity needs; an empty list gives false.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 初始化
     */
    public static void init(Context context){
        sContext = context;
    }

    /**
     * 打开相册
     */
    public static boolean openPhotoLibrary(){
        ((Activity)sContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent getPhotoIntent = new Intent();
                getPhotoIntent.setType("image/*");
                getPhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
                ((Activity) sContext).startActivityForResult(getPhotoIntent,INTENT_GET_PHOTO);
            }
        });
        // True means only that the launch was posted to the UI thread, not that a picker opened.
        return true;
    }

    /**
     * 打开相机
     */
    public static boolean openCamera(){
        // 摄像机权限检查
        if (DeviceInfoHelper.checkPermission(sContext, Manifest.permission.CAMERA, CAMERACODE) != 0) {
            // A nonzero check result stops here; permissionCallback calls openCamera again once
            // the permission is granted.
            return false;
        }
        final PackageManager packageManager = ((Activity)sContext).getPackageManager();
        // 判断是否有摄像头
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return false;
        }
        // Cleared before the checks, so a launch that never happens leaves onPickFinish with nulls
        // instead of an earlier capture's file.
        sTempFilePath = null;
        sTempFileName = null;
        if (sContext == null || !isIntentAvailable(sContext, MediaStore.ACTION_IMAGE_CAPTURE)) {
            return false;
        }
        ((Activity)sContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //如果未指定此参数，则照片返回到data Intent的data扩展中，此data中是Bitmap
                long timestamp = System.currentTimeMillis() / 1000;
                // Named by whole seconds, so 5000 ms gives "imagepicker_5.jpg"; two captures in
                // the same second get the same name.
                String tmp_file_name = String.format("imagepicker_%s.jpg",timestamp);
                String tmp_file_path = Unity3DHelper.getSdcardCachePath() + File.separator + tmp_file_name;
                Uri tmp_file_uri = Uri.fromFile(new File(tmp_file_path));
                // Kept in statics because the camera result arrives later, in onPickFinish, which
                // reads these two fields.
                sTempFilePath = tmp_file_path;
                sTempFileName = tmp_file_name;
                Log.d("_____","HELLO ->" + sTempFilePath + " "+ sTempFileName );
                // With EXTRA_OUTPUT the camera writes the full image to this file, so onPickFinish
                // checks only the file and never reads a bitmap from the intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmp_file_uri);
                ((Activity)sContext).startActivityForResult(takePictureIntent, INTENT_TAKE_PICTURE);
            }

            });
        return true;
    }

    /**
     * 当选择完毕得到结果
     */
    public static void onPickFinish(int requestCode,int resultCode,Intent data) {
        // Empty means failure; whatever value this holds at the end is sent to Unity on every
        // path.
        String tmp_file_name = "";
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            // The camera already wrote the JPEG, so this branch only checks that the file exists
            // and reuses its name.
            if(requestCode == INTENT_TAKE_PICTURE){
                // 拿摄像机临时存储的图片
                if (null != sTempFilePath && null != sTempFileName) {
                    File f = new File(sTempFilePath);
                    if (f.exists()) {
                        tmp_file_name = sTempFileName;
                    } else {
                        Log.e(TAG, "file " + sTempFilePath + " does not exist");
                    }
                } else {
                    Log.e(TAG, "uri and file name is null");
                }
            }else if(requestCode == INTENT_GET_PHOTO){
                // 拿相册选择的图片
                // Uri为图片地址
                Uri selectedImage = data.getData();
                // The gallery URI is decoded and written out again as a cache JPEG, so Unity
                // receives a plain file name either way.
                try {
                    // 打开图片流
                    InputStream inputstream = ((Activity)sContext).getContentResolver().openInputStream(selectedImage);
                    try {
                        // 解码
                        bitmap = BitmapFactory.decodeStream(inputstream);
                    } catch (OutOfMemoryError e) {
                        // 报错，内存不足
                        e.printStackTrace();
                    }
                    // Reached after decoding even when it ran out of memory; bitmap then stays
                    // null.
                    inputstream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Null when the stream could not be opened or decoded, or memory ran out.
                if (null != bitmap) {
                    // 系统的1970.1.1 到现在的秒数
                    long timestamp = System.currentTimeMillis() / 1000;
                    // Same second-based naming as openCamera, in the same cache directory.
                    tmp_file_name = String.format("imagepicker_%s.jpg", timestamp);
                    String tmp_file_path = Unity3DHelper.getSdcardCachePath() + File.separator + tmp_file_name;
                    Log.d("___","HELLO -> onpickfinish ->" + tmp_file_path);
                    File tmp_file = new File(tmp_file_path);
                    try {
                        // 图片存储
                        BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(tmp_file));
                        // Quality 100 keeps the re-encode as close to the source as JPEG allows.
                        // If writing fails, an empty name is sent.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output_stream);
                        output_stream.flush();
                        output_stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        tmp_file_name = "";
                    }
                } else {
                    Log.e(TAG, "onPickFinish bitmap is null!!!");
                }
            }
        } else {
            Log.e(TAG, "resultCode = " + resultCode);
        }
        // Only the file name is sent, not the directory.
        Log.d("______","HELLO ->" + tmp_file_name);
        // 传值调用到unity3d
        UnityPlayer.UnitySendMessage("GameMain","ImagePicker_OnPickFinish",tmp_file_name);
    }

    /**
     * 调整图片
     */
    public static boolean resizeJpegImage(String src_jpeg_file_path, String dest_jpeg_file_path, int width, int height, int quality) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(src_jpeg_file_path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (null == bitmap) {
            Log.d("__","HELLO -> bitmap is null");
            return false;
        }
        int src_width = bitmap.getWidth();
        int src_height = bitmap.getHeight();
        int dest_width = width;
        int dest_height = height;
        // Fits the image in width x height keeping its aspect ratio and never enlarges it:
        // 4000x3000 into 1024x1024 scales the wider side, giving 1024 x (1024*3000/4000) =
        // 1024x768, with integer division rounding down.
        if (src_width <= width && src_height <= height) {
            dest_width = src_width;
            dest_height = src_height;
        } else {
            if (src_width > src_height) {
                dest_height = (dest_width * src_height / src_width);
            } else {
                dest_width = (dest_height * src_width / src_height);
            }
        }
        // filter false means nearest-neighbour sampling, which is faster but rougher.
        Bitmap resized_bitmap = Bitmap.createScaledBitmap(bitmap, dest_width, dest_height, false);
        if (null == resized_bitmap) {
            Log.d("__","HELLO -> resize bitmap is null");
            return false;
        }
        File tmp_file = new File(dest_jpeg_file_path);
        try {
            BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(tmp_file));
            // quality is passed straight to the JPEG encoder, on its 0 to 100 scale.
            resized_bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output_stream);
            output_stream.flush();
            output_stream.close();
        } catch (Exception e) {
            Log.d("__","HELLO -> exception");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The camera permission asked for by openCamera was granted: open the camera now.
     */
    public static void permissionCallback(){
        // The boolean result is dropped; the outcome reaches Unity only through onPickFinish.
        openCamera();
    }

}
