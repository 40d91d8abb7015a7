/*
 * Shows the signed-in user's avatar, name and phone, and lets the user replace the avatar with a
 * camera shot or a gallery image. Tapping the head row opens a dialog whose two entries start the
 * camera or an image picker, and onActivityResult routes each result by its request code. A
 * gallery pick first goes through a square crop screen and returns under RESULT_REQUEST_CODE,
 * while a camera shot is used as it is. Both paths show the bitmap at once, send it as a JPEG in a
 * signed upload request, and on a failed or rejected upload reload the stored avatar and show a
 * toast.
 */
package com.example.newniceclient.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyInformationActivity.java
 * @Description: 我的账户信息
 */
public class MyInformationActivity extends BaseFragmentActivity {
    private CircleImageView head_image;
    private RelativeLayout my_head;
    private TextView tv_my_name;
    private TextView tv_my_phone;
    /**
     * The request codes tell the three kinds of result apart in onActivityResult, so they must
     * stay distinct from each other.
     */
    private static final int IMAGE_REQUEST_CODE = 0;// 用于启动图库时 返回图片
    private static final int CAMERA_REQUEST_CODE = 1;// 用调用系统相机时 返回图片
    private static final int RESULT_REQUEST_CODE = 2;// 图片裁剪时 返回图片
    private static final int CAMERA_REQUEST = 1888;

    @Override
    public void setContentView() {
        setContentView(R.layout.my_information);
        showTitleGoBack();
        setTitleCenter("我的资料");
        // init runs after the layout is set because it looks up its views by id in that layout.
        init();
    }

    /**
     * 功能描述 : 初始化控件
     *
     */
    private void init() {
        my_head = (RelativeLayout) getID(R.id.my_head);

        head_image = (CircleImageView) getID(R.id.head_image);
        // Loads the stored avatar URL into the round image view asynchronously, using the shared
        // display options.
        ImageLoader.getInstance().displayImage(Util.getHeadImg(this), head_image, Util.getDisplayIMGOptions());

        tv_my_name = (TextView) getID(R.id.tv_my_name);
        tv_my_name.setText(Util.getUserName(this));

        tv_my_phone = (TextView) getID(R.id.tv_my_phone);
        tv_my_phone.setText(Util.getPhone(this));

        head_image = (CircleImageView) getID(R.id.head_image);
    }

    /**
     * 功能描述 : 点击事件
     *
     * @param v
     */
    public void onClink(View v) {
        // Only the head row reacts; any other id reaches default and does nothing.
        switch (v.getId()) {
            case R.id.my_head:
                showDialog();
                break;
            default:

                break;
        }
    }

    private void showDialog(){
        final AlertDialog alertDialog =new AlertDialog.Builder(MyInformationActivity.this).create();
        Window window = alertDialog.getWindow();
        // show() comes before the window's setContentView because showing the dialog installs its
        // default content, which would replace a layout set earlier; the two rows are then found
        // through the window.
        alertDialog.show();
        window.setContentView(R.layout.head_dialog);

        RelativeLayout  camera =(RelativeLayout) window.findViewById(R.id.camera);
        RelativeLayout  album =(RelativeLayout) window.findViewById(R.id.album);

        camera.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                // The dialog is closed once the camera is launched, so it is not still open when
                // the result comes back.
                alertDialog.dismiss();
            }
        });

        album.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                // GET_CONTENT with any image type lets the user pick from any provider; the chosen
                // image's URI arrives in data.getData() under IMAGE_REQUEST_CODE.
                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 功能描述 : 提供返回意图
     *
     * @param requestCode 请求码
     * @param resultCode 响应码
     * @param data 意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result skips all handling and only reaches the super call at the end.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:// 如果是直接从相册获取
                    // A gallery pick is not uploaded here; it is sent to the crop screen, whose
                    // result comes back under RESULT_REQUEST_CODE.
                    startPhotoZoom(data.getData());
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                case CAMERA_REQUEST_CODE:// 如果是调用相机拍照时

                    if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
                        // A capture started without an output URI returns a small bitmap in the
                        // "data" extra, which is shown and uploaded directly.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        Drawable drawable = new BitmapDrawable(photo);
                        head_image.setImageDrawable(drawable);
                        final AsyncHttpClient mClient = new AsyncHttpClient();
                        Util.customMD5(Util.getUid(MyInformationActivity.this));
                        String params = "os=android&uid=" + Util.getUid(MyInformationActivity.this) + "&v=" + Util.currentVersionCode(
                                getActivity());
                        String hash = params;
                        // The signature is customMD5 of the same query string that is sent, so a
                        // uid of 42 and version 7 give "os=android&uid=42&v=7" followed by
                        // "&hash=" and customMD5 of that string.
                        String url = ("http://user.shop.example/app/" + "?mod=user&ac=avatar&" + params) + ("&hash=" + Util.customMD5(hash));

                        RequestParams mParams = new RequestParams();
                        // The bitmap is compressed into an in-memory JPEG stream and sent as the
                        // "avatar" part of the POST.
                        mParams.put("avatar", Bitmap2InputStream(photo));

                        mClient.post(url, mParams, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int httpCode, Header[] head,
                                                  byte[] content) {
                                try {
                                    JSONObject object = new JSONObject(
                                            new String(content));
                                    String url = object.getString("errorMsg");
                                    // When the response's "err" flag is true, its "errorMsg" value
                                    // is handed to Util.headImg and the return skips the failure
                                    // path; a false flag or unparsable JSON falls through to
                                    // onFailure with a null error.
                                    if (object.getBoolean("err")) {
                                        Util.headImg(MyInformationActivity.this, url);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                onFailure(httpCode, head, content, null);
                            }

                            @Override
                            public void onFailure(int httpCode, Header[] head,
                                                  byte[] content, Throwable error) {
                                // Reloading the stored avatar replaces the preview of the photo
                                // that was not accepted.
                                ImageLoader.getInstance().displayImage(Util.getHeadImg(MyInformationActivity.this), head_image, Util.getDisplayIMGOptions());
                                Toast.makeText(MyInformationActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // The photo is uploaded above; it must not go through getImageToView again.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                // This is the only case that leaves the switch by break, so only a crop result
                // reaches getImageToView below.
                case RESULT_REQUEST_CODE:
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
            }
            // The crop screen may return no intent, and then nothing is shown or uploaded.
            if (data != null) {
                getImageToView(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动图片裁剪
     *
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the crop screen for a 1:1 crop scaled to 320 by 320 and returned inline
        // ("return-data"), so getImageToView can read it from the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 功能描述: 显示图片
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        // Without extras there is no bitmap, so the view and the server are left unchanged.
        if (extras != null) {
            // 显示圆形头像的方法
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            head_image.setImageDrawable(drawable);
            final AsyncHttpClient mClient = new AsyncHttpClient();
            Util.customMD5(Util.getUid(this));
            // The query string and its hash are built the same way as in the camera path, so the
            // server sees the same signed form either way.
            String params = "os=android&uid=" + Util.getUid(this) + "&v=" + Util.currentVersionCode(getActivity());
            String hash = params;
            String url = ("http://user.shop.example/app/" + "?mod=user&ac=avatar&" + params) + ("&hash=" + Util.customMD5(hash));

            RequestParams mParams = new RequestParams();
            mParams.put("avatar", Bitmap2InputStream(photo));
            mClient.post(url, mParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int httpCode, Header[] head, byte[] content) {
                    try {
                        JSONObject object = new JSONObject(new String(content));
                        String url = object.getString("errorMsg");
                        if (object.getBoolean("err")) {
                            Util.headImg(MyInformationActivity.this, url);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onFailure(httpCode, head, content, null);
                }

                @Override
                public void onFailure(int httpCode, Header[] head, byte[] content,
                                      Throwable error) {
                    ImageLoader.getInstance().displayImage(Util.getHeadImg(MyInformationActivity.this), head_image, Util.getDisplayIMGOptions());
                    Toast.makeText(MyInformationActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 功能描述: 将图片转为输入流
     *
     * @param bm
     * @return
     */
    public InputStream Bitmap2InputStream(Bitmap bm) {
        // The JPEG at quality 100 is written to memory, and toByteArray copies it, so the whole
        // image is held in memory while the upload is built.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }
}
