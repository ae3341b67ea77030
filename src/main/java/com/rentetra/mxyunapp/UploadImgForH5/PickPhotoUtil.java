package com.rentetra.mxyunapp.UploadImgForH5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;

import com.rentetra.mxyunapp.MainActivity;

import java.io.File;

//页面上传图片：拍照、从相册或文件选择，结果由 MainActivity.onActivityResult 交回页面
public class PickPhotoUtil {
    public static final int REQUEST_TAKE_PHOTO = 0x110;
    public static final int REQUEST_PICK_PHOTO = 273;
    public static final int REQUEST_PICK_FILE = 274;
    public static final int REQUEST_CANCEL = 275;

    public static ValueCallback<Uri[]> mFilePathCallback;
    public static ValueCallback<Uri> mFilePathCallback4;
    public static String photoPath;

    private final Activity mActivity;

    public PickPhotoUtil(Activity activity) {
        mActivity = activity;
    }

    public void showChoosePhotoDialog() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "从相册选择", "从文件选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else if (which == 1) {
                            mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            mActivity.startActivityForResult(intent, REQUEST_PICK_FILE);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //未选择：经 onActivityResult(275) 把 null 交回页面
                        ((MainActivity) mActivity).onActivityResult(REQUEST_CANCEL, Activity.RESULT_CANCELED, null);
                    }
                })
                .show();
    }

    private void takePhoto() {
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
}
