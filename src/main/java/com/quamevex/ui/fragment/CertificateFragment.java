/*
 * Lets the user build a novelty certificate and share it. The user picks a template from one of
 * two pager lists of thumbnails, sets a name (typed or taken from a contact) and sets a portrait
 * from the gallery, the camera or one of two built-in images. Portrait choices come back through
 * onActivityResult: gallery and camera results go to cropImage, and the cropped bitmap lands in
 * click2Photo. On share, the composed photoView is snapshotted to a file and uploaded as a
 * multipart post, and the returned id and URLs go to the share helper. The isNameModify and
 * isPhotoModify flags decide whether a new upload is needed or the cached preCertJson is reused,
 * while isSharePressed and a 60-tick Handler countdown guard the upload in progress.
 */
package com.quamevex.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareType;

import com.quamevex.R;
import com.quamevex.bean.local.AppBean;
import com.quamevex.net.HttpMultipartPost;
import com.quamevex.share.ShareUtil;
import com.quamevex.ui.activity.MainSlideActivity;
import com.quamevex.ui.view.CertFicateThumbnailsView;
import com.quamevex.ui.view.CertificateView;
import com.quamevex.ui.view.ProgressWheel;
import com.quamevex.util.Constants;
import com.quamevex.util.Contact.Contact;
import com.quamevex.util.Contact.ContactUtils;
import com.quamevex.util.ImageTools;
import com.quamevex.util.SPFUtil;
import com.quamevex.util.SPString;

import cs.androidlib.App;
import cs.androidlib.BaseLog;
import cs.androidlib.util.ImageUtil;
import cs.androidlib.util.ObjectTools;
import cs.androidlib.util.SPUtils;
import cs.oauth.qq.QQLoginBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateFragment extends AppFragment {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to route
     * each returned image or contact.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;

    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    private static final int GET_CONTACT = 4;
    /**
     * Divisor applied to both sides of a full photo before saving; for example, a 2000x1500 photo
     * becomes 400x300.
     */
    private static final int SCALE = 5;//照片缩小比例

    private ImageView click2Photo;
    private PopupWindow pop;
    /**
     * Filled from click2Photo's measured size in click2Photo(View). These values become the crop
     * output size and the portrait frame's layout size, so they must be set before any CROP result
     * arrives.
     */
    private int manPhotoW;
    private int manPhotoH;
    private EditText certificateName;
    private EditText certificateSex;
    private EditText certificateAge;
    private Button certificateTextOk;
    private CertificateView certificateMode;
    private Button certificateShare;
    /**
     * Static path of the latest uploaded snapshot; it is set on each upload and read by startShare
     * as the local image to share.
     */
    public static String certficatePath;
    private ViewPager certificateModeList;
    private ArrayList<RelativeLayout> viewFunnyList;
    private ArrayList<RelativeLayout> viewBestList;
    private RelativeLayout photoView;
    /**
     * The selected template: its key is the drawable shown in certificateMode and its value is the
     * title used in the share text.
     */
    private Map.Entry<Integer, String> curEntry;
    /**
     * Set by every portrait choice; certificateShare refuses to proceed while it is false.
     */
    private boolean isChooseManPhoto;

    private Button certContact;
    private EditText certContactName;
    private Button certGetContact;
    private ImageView certGetContactIcon;
    private Button certTypeFunny;
    private Button certTypeBest;
    private static final int CERT_TYPE_FUNNY = 1;
    private static final int CERT_TYPE_BEST = 2;
    private TextView certPhotoName;
    /**
     * Countdown ticks for the upload timeout handler, reset to 60 whenever the loading popup is
     * shown.
     */
    private int time=60;
    private Handler timeoutHandler;
    private static String storeKey;

    public CertificateFragment() {
        super(1);
    }

    public CertificateFragment(int actionBarType) {
        super(actionBarType);
    }
    /**
     * Acts as a toggle. The first call reveals the name field and the contact-picker icon; the
     * next call applies a non-empty name to the certificate and hides them again. The certificate
     * tap handler and certificateShare call it with a null view.
     */
    public void certGetContact(View view) {
        if(certContactName.getVisibility()==View.GONE){
            certContactName.setVisibility(View.VISIBLE);
            certGetContactIcon.setVisibility(View.VISIBLE);
        }else{
            String name = certContactName.getText().toString();
            BaseLog.i("contact name = "+name);
            if(!TextUtils.isEmpty(name)){
                BaseLog.i("setValue contact name ");
                certificateMode.setValue(name);
                // Marking the name as changed forces certificateShare to upload a new snapshot
                // instead of reusing the previous result.
                isNameModify=true;
            }
            // The photo label is only visible after a built-in portrait was chosen, so the name is
            // mirrored onto it only in that case.
            if(certPhotoName.getVisibility()==View.VISIBLE){
                certPhotoName.setText(name);
            }
            certContactName.setVisibility(View.GONE);
            certGetContactIcon.setVisibility(View.GONE);
        }
    }
    /**
     * Asks for a single phone-number entry. The GET_CONTACT result only fills certContactName; the
     * name reaches the certificate on the next certGetContact call.
     */
    public void certGetContactIcon(View view){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("vnd.android.cursor.item/phone_v2");
        startActivityForResult(intent, GET_CONTACT);
    }

    /**
     * Setting the offscreen limit to the list size keeps every thumbnail page attached, so the
     * adapter never has to remove and re-add them while swiping.
     */
    private void certTypeFunny(View view) {
        isInFunny =true;
        showCertList(viewFunnyList);
        certificateModeList.setOffscreenPageLimit(viewFunnyList.size());
        changeCertType(CERT_TYPE_FUNNY);
    }

    private void certTypeBest(View view) {
        isInFunny =false;
        showCertList(viewBestList);
        certificateModeList.setOffscreenPageLimit(viewBestList.size());
        changeCertType(CERT_TYPE_BEST);

    }

    /**
     * The portrait view's size is captured before the picker opens so that the crop step can
     * produce an image exactly that size.
     */
    public void click2Photo(View view) {
        manPhotoW = click2Photo.getWidth();
        manPhotoH = click2Photo.getHeight();
        showPicturePicker(getActivity(), true);
    }



    private boolean isNameModify;
    private boolean isPhotoModify;

    public void dialogList() {

    }

    /**
     * isCrop picks the request code. With true, the gallery and camera both return as CROP and
     * then go through cropImage. With false, they return as CHOOSE_PICTURE or TAKE_PICTURE.
     * click2Photo always passes true.
     */
    public void showPicturePicker(final Context context, final boolean isCrop) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LinearLayout root = (LinearLayout) App.getInflater().inflate(R.layout.cert_choose_photo_dialog, null);
        ImageView dialogCancel = root.findViewById(R.id.dialogCancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button fromGalary = root.findViewById(R.id.fromGalary);
        Button fromTakePhoto = root.findViewById(R.id.fromTakePhoto);
        Button defaultPhotoMan = root.findViewById(R.id.defaultPhotoMan);
        Button defaultPhotoWoman = root.findViewById(R.id.defaultPhotoWoman);
        fromGalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhotoModify = true;
                dialog.dismiss();
                certPhotoName.setVisibility(View.GONE);
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                int REQUEST_CODE = isCrop ? CROP : CHOOSE_PICTURE;
                openAlbumIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(openAlbumIntent, REQUEST_CODE);
            }
        });
        // 跳转到相机Activity
        fromTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhotoModify = true;
                dialog.dismiss();
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                int REQUEST_CODE;
                String tempName;
                // In crop mode the camera writes to a timestamped file. Its name is stored in the
                // "temp" preferences so that the CROP result can rebuild the URI when the camera
                // returns no data, and so that the next capture can delete the previous file.
                if (isCrop) {
                    REQUEST_CODE = CROP;
                    // 删除上一次拍照留下的临时文件
                    SharedPreferences temp = context.getSharedPreferences("temp", Context.MODE_PRIVATE);
                    ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), temp.getString("tempName", ""));
                    // 指定拍摄照片保存路径（SDCard）
                    tempName = "" + System.currentTimeMillis()
                            + ".jpg";
                    SharedPreferences.Editor edit = temp.edit();
                    edit.putString("tempName", tempName);
                    edit.commit();
                } else {
                    // In non-crop mode the camera always writes to the fixed image.jpg that the
                    // TAKE_PICTURE branch decodes.
                    REQUEST_CODE = TAKE_PICTURE;
                    tempName = "image.jpg";
                }
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        tempName));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, REQUEST_CODE);
            }
        });
        defaultPhotoMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhotoModify = true;
                // A built-in portrait counts as a chosen photo. It shows the name label, filled
                // with the entered contact name when there is one.
                click2Photo.setImageResource(R.drawable.certificate_boy);
                isChooseManPhoto = true;
                String name = certContactName.getText().toString();
                certPhotoName.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(name)){
                    certPhotoName.setText(name);
                }
                dialog.dismiss();
            }
        });
        defaultPhotoWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhotoModify = true;
                click2Photo.setImageResource(R.drawable.certificate_girl);
                isChooseManPhoto = true;
                String name = certContactName.getText().toString();
                certPhotoName.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(name)){
                    certPhotoName.setText(name);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        dialog.show();
    }

    private Boolean isInFunny;
    private String key;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 通过返回码判断操作是否成功
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE: {
                    isPhotoModify = true;
                    certPhotoName.setText("");
                    certPhotoName.setVisibility(View.GONE);
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment
                            .getExternalStorageDirectory() + "/image.jpg");
                    // Reduces the captured photo by SCALE on each side before saving a copy under
                    // a timestamped name.
                    Bitmap scaleBitmap = ImageTools.zoomBitmap(bitmap,
                            bitmap.getWidth() / SCALE,
                            bitmap.getHeight() / SCALE);
                    bitmap.recycle();
                    // 把要保存的照片保存至SDCard
                    ImageTools.savePhotoToSDCard(scaleBitmap, Environment
                            .getExternalStorageDirectory().getAbsolutePath(), ""
                            + System.currentTimeMillis());
                    break;

                }
                case CHOOSE_PICTURE: {
                    isPhotoModify = true;
                    certPhotoName.setText("");
                    certPhotoName.setVisibility(View.GONE);
                    ContentResolver resolver = getActivity()
                            .getContentResolver();
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    try {
                        // 使用ContentProvider通过URI获取原始图片
                        Bitmap photo = MediaStore.Images.Media.getBitmap(
                                resolver, originalUri);
                        if (photo != null) {
                            ImageTools.zoomBitmap(photo,
                                    photo.getWidth() / SCALE,
                                    photo.getHeight() / SCALE);
                            photo.recycle();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Gallery results carry the picked image's URI in data. A camera capture with
                // EXTRA_OUTPUT may return null data, so the URI is rebuilt from the temp file name
                // saved when the camera was launched.
                case CROP: {
                    certPhotoName.setText("");
                    certPhotoName.setVisibility(View.GONE);
                    isPhotoModify = true;
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                        System.out.println("Data");
                    } else {
                        System.out.println("File");
                        SharedPreferences temp = getActivity().getSharedPreferences("temp", Context.MODE_PRIVATE);
                        String tempName = temp.getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), tempName
                        ));
                    }
                    // Requests a crop sized to the portrait view, with the result routed back as
                    // CROP_PICTURE.
                    cropImage(uri, manPhotoW, manPhotoH, CROP_PICTURE);
                }
                break;
                // The cropped image is first decoded from the returned URI's file path. If that
                // yields nothing, it falls back to the "data" bitmap extra, which is present
                // because cropImage asks for return-data.
                case CROP_PICTURE: {
                    certPhotoName.setText("");
                    certPhotoName.setVisibility(View.GONE);
                    isPhotoModify = true;
                    Bitmap photo = null;
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        photo = BitmapFactory.decodeFile(photoUri.getPath());
                    }
                    if (photo == null) {
                        Bundle extra = data.getExtras();
                        if (extra != null) {
                            photo = (Bitmap) extra.get("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        }
                    }
                    click2Photo.setImageBitmap(photo);

                    isChooseManPhoto = true;
                    // Resizes the portrait frame to the same manPhotoW by manPhotoH used as the
                    // crop output, so the frame matches the image.
                    manPhotoRect.setLayoutParams(new FrameLayout.LayoutParams(
                            manPhotoW,
                            manPhotoH));
                    break;
                }
                case GET_CONTACT: {
                    if (resultCode == Activity.RESULT_OK) {//返回码
                        //解析联系人数据，@contactData即所选联系人的信息;
                        try {
                            Uri contactData = data.getData();
                            ContactUtils contactUtils = new ContactUtils();
                            // Any failure while reading the contact, including an unsupported
                            // contacts provider, is caught and reported with a toast instead of
                            // crashing.
                            Contact customerBean = contactUtils.getContacts(contactData);
                            certContactName.setText(customerBean.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                            App.Toast("不支持调用你手机里的通讯录，我们将尽快适配");
                        }
                    }
                    break;
                }
            }

        }

    }

    /**
     * Launches the platform crop action on the given URI with a fixed output size. Because
     * return-data is true, the cropped bitmap can come back in the result extras under "data".
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    private ImageView manPhotoRect;

    /**
     * onCreateView调用完这里就调用onActivityCreate了
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Turns off the content bounce before the reflected view is built.
        requestContentBounceEnable(false);
        return super.initReflectView(inflater.inflate(R.layout.certificate_fragment, null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle("办证");
        // init runs 300 ms after the activity is created, so the pager lists, timeoutHandler and
        // the certificate tap handler only exist after that delay.
        photoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        },300);
    }

    /**
     * 切换证书类型按钮的背景
     *
     * @param certTypeType
     */
    private void changeCertType(int certTypeType) {
        // Each branch gives one button the cert_type background and the other cert_type_press, so
        // the two type buttons always show opposite states.
        if (certTypeType == CERT_TYPE_FUNNY) {
            certTypeBest.setBackgroundResource(R.drawable.cert_type_press);
            certTypeFunny.setBackgroundResource(R.drawable.cert_type);
        } else if (certTypeType == CERT_TYPE_BEST) {
            certTypeBest.setBackgroundResource(R.drawable.cert_type);
            certTypeFunny.setBackgroundResource(R.drawable.cert_type_press);
        }
    }

    /**
     * Order matters here. initViewList fills the best list and then the funny list, and
     * fillViewList resets curEntry to each list's first entry, so curEntry ends up as the first
     * funny template before showCurCert displays it.
     */
    private void init() {
        initViewList();
        showCertList(viewFunnyList);
        showCurCert();
        // After 500 ms, once layout has settled, the pager's on-screen top coordinate is passed to
        // the activity's setDragDisable.
        certificateMode.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                certificateModeList.getLocationOnScreen(location);
                MainSlideActivity.getObj().setDragDisable(location[1]);
            }
        }, 500);
        certificateModeList.setPageMargin(0);
        certificateMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certGetContact(null);
            }
        });
        changeCertType(CERT_TYPE_FUNNY);
        // Each message decrements time and schedules the next one a second later, so the loop
        // lasts about 60 seconds. At zero it resets time, shows a timeout toast and dismisses the
        // popup. onUploadFinish cancels it by removing pending messages.
        timeoutHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                time --;
                if(time<=0){
                    time = 60;
                    App.ToastInfo("连接超时，网络不太好！");
                    try {
                        pop.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                sendEmptyMessageDelayed(0,1000);
            }
        };
        // The drawing cache lets certificateShare read photoView as a bitmap for the uploaded
        // snapshot.
        photoView.setDrawingCacheEnabled(true);
        click2Photo.setVisibility(View.VISIBLE);
    }

    /**
     * 显示当前的证书
     */
    private void showCurCert() {
        if (curEntry != null) {
            certificateMode.setImageResource(curEntry.getKey());
        }
    }

    /**
     * Pager adapter over views that are already built. Each page object is the view itself, which
     * is why isViewFromObject compares by identity and destroyItem removes the same view that
     * instantiateItem added.
     */
    public class CertPageAdapter extends PagerAdapter {
        private ArrayList<RelativeLayout> viewList;

        public CertPageAdapter(ArrayList<RelativeLayout> viewList) {
            this.viewList = viewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view=viewList.get(position);
            container.addView(view);
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 0.3 of the pager width, so about three and a third thumbnails are
            // visible at once.
            return super.getPageWidth(position)*0.3f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * A new adapter is created on each switch, which resets the pager to the given list.
     */
    private void showCertList(ArrayList<RelativeLayout> list) {
        CertPageAdapter certPageAdapter = new CertPageAdapter(list);
        certificateModeList.setAdapter(certPageAdapter);
    }

    /**
     * Both lists are built only once. LinkedHashMap keeps insertion order, so each thumbnail's
     * index matches its position in the pager.
     */
    private void initViewList() {
        if (viewBestList == null) {
            viewBestList = new ArrayList<RelativeLayout>();
            LinkedHashMap<Integer, String> certMap = new LinkedHashMap<Integer, String>();
            certMap.put(R.drawable.cert_best_wife, "最佳老婆证");
            certMap.put(R.drawable.cert_best_boy_friend, "最二基友证");
            certMap.put(R.drawable.cert_husband_owner, "老公认领证");
            certMap.put(R.drawable.cert_bset_girl_friend, "最佳闺蜜证");
            fillViewList(viewBestList, certMap);
        }
        if (viewFunnyList == null) {
            viewFunnyList = new ArrayList<RelativeLayout>();
            LinkedHashMap<Integer, String> certMap = new LinkedHashMap<Integer, String>();
            certMap.put(R.drawable.cert_want_marriage, "征婚证");
            certMap.put(R.drawable.cert_allow_born, "准生证");
            certMap.put(R.drawable.cert_burn_handsome, "花痴证");
            certMap.put(R.drawable.cert_eater, "吃货证");
            certMap.put(R.drawable.cert_out_hospital, "出院证");
            fillViewList(viewFunnyList, certMap);
        }
        certificateModeList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The first entry of the map becomes curEntry. Each thumbnail gets its entry, this fragment
     * and a running index. An exception skips that item and leaves the rest of the list intact.
     */
    private void fillViewList(ArrayList<RelativeLayout> viewList, LinkedHashMap<Integer, String> certMap) {
        CertFicateThumbnailsView viewChild = (CertFicateThumbnailsView) App.getInflater().inflate(R.layout.certlist_item, null);
        int i = 0;
        for (Map.Entry<Integer, String> entry : certMap.entrySet()) {
            try {
                if (i == 0) {
                    curEntry = entry;
                }
                viewChild = (CertFicateThumbnailsView) App.getInflater().inflate(R.layout.certlist_item, null);
                viewChild.setData(entry);
                viewChild.setContext(this);
                viewChild.setIndex(i++);
                viewList.add(viewChild);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks name, sex and age in that order and warns about the first empty one. Only the name is
     * written to the certificate.
     */
    public void certificateTextOk(View view) {
        String name = certificateName.getText().toString();
        String sex = certificateSex.getText().toString();
        String age = certificateAge.getText().toString();
        if (TextUtils.isEmpty(name)) {
            App.ToastWarn("需要填名字");
        } else if (TextUtils.isEmpty(sex)) {
            App.ToastWarn("需要填性别");
        } else if (TextUtils.isEmpty(age)) {
            App.ToastWarn("需要填年龄");
        } else {
            certificateMode.setValue(name);
        }
    }

    private boolean isSharePressed;
    private JSONObject preCertJson;
    /**
     * 触发分享
     *
     * @param view
     */
    public void certificateShare(View view) {
        if (certContactName.getVisibility() == View.VISIBLE) {
            certGetContact(null);
        }else{
            String name = certContactName.getText().toString();
            if(TextUtils.isEmpty(name)){
                App.ToastWarn("忘了写名字吧！");
                return;
            }
            if(!isChooseManPhoto){
                App.ToastWarn("忘了选一个头像啊！");
                return;
            }
            if(!isNameModify&&!isPhotoModify){
                startShare(preCertJson);
                return;
            }
            // Ignores repeated taps while an upload is in flight; the flag is cleared only in
            // onUploadFinish.
            if(isSharePressed){
                return;
            }
            isSharePressed=true;
            showPopupWindow();
            // Snapshots the composed certificate and saves it under a timestamped name, which
            // startShare later uses as the local image.
            Bitmap bitmap = photoView.getDrawingCache();
            certficatePath = Constants.certificatePath + System.currentTimeMillis() + ".jpg";
            ImageUtil.toFile(bitmap, certficatePath);
            AppBean appBean = ObjectTools.load(AppBean.class);
            HttpMultipartPost httpMultipartPost = new HttpMultipartPost(getActivity(), certficatePath, "http://up.photocard.example/User/uploadPapers/", null, null);
            // The upload carries the stored unionid, the login key from getKey, the entered name
            // and the software version as form parts.
            httpMultipartPost.addPart("unionid", appBean.getUnionid());
            httpMultipartPost.addPart("key", getKey());
            httpMultipartPost.addPart("name", certContactName.getText().toString());
            httpMultipartPost.addPart("softversion", appBean.getSoftversion());
            httpMultipartPost.setOnUploadFinishListener(new HttpMultipartPost.OnUploadFinishListener() {
                @Override
                public void onUploadFinish(String result) {
                    isSharePressed=false;
                    timeoutHandler.removeMessages(0);
                    BaseLog.i("result = "+result);
                    try {
                        // The response must contain a "data" object. On success it is cached and
                        // both modify flags are cleared, so an unchanged certificate is later
                        // shared without uploading again. On a parse failure the popup is closed
                        // and the flags stay set.
                        JSONObject dataObject = new JSONObject(result).getJSONObject("data");
                        preCertJson = dataObject;
                        isNameModify=false;
                        isPhotoModify=false;
                        startShare(dataObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (pop != null)
                            pop.dismiss();
                    }
                    if (pop != null)
                        pop.dismiss();
                }
                @Override
                public void onProgress(Integer integer) {

                }
            });
            httpMultipartPost.execute();
        }

    }

    /**
     * Needs "id", "picurl" and "weburl" in the object. If any is missing, the JSONException is
     * caught and nothing is shared. The share text combines the contact name with the current
     * template's title, and the assembled ShareType is saved through ObjectTools before
     * ShareUtil.shareCertficate is called.
     */
    private void startShare(JSONObject dataObject) {
        try {
        String id = dataObject.getString("id");
        String picurl = dataObject.getString("picurl");
        String weburl = dataObject.getString("weburl");
            BaseLog.i("id = "+id);
            BaseLog.i("picurl = "+picurl);
            BaseLog.i("weburl = "+weburl);
        SPFUtil.setCertId(id);
        ShareType shareCertificate = new ShareType("7", certContactName.getText().toString() + ",你的" + curEntry.getValue() + "。拿走，不用谢!");
        shareCertificate.setImagePath(certficatePath);
        shareCertificate.setImageUrl(picurl);
        shareCertificate.setUrl(weburl);
        ObjectTools.save(shareCertificate);
        ShareUtil shareUtil = new ShareUtil();
        shareUtil.shareCertficate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Restarts the 60-tick countdown and then shows a full-screen loading popup centred over the
     * current activity's content view.
     */
    public void showPopupWindow() {
        time=60;
        timeoutHandler.sendEmptyMessage(0);
        LayoutInflater inflater = App.getActivityCur().getLayoutInflater();
        View loadingView = inflater.inflate(R.layout.login_loading_view, null);
        LinearLayout loadingContainer = loadingView.findViewById(R.id.loadingContainer);
        loadingContainer.setBackgroundResource(R.drawable.rect_gray_bg);
        ProgressWheel progressWheel = loadingView.findViewById(R.id.progressBar);
        TextView textView = loadingView.findViewById(R.id.loadingText);
        textView.setTextColor(getResources().getColor(R.color.title_color));
        textView.setVisibility(View.VISIBLE);
        textView.setText("证书制作中...");
        progressWheel.spin();

        pop = new PopupWindow(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        View parent = App.getActivityCur().getWindow().getDecorView().findViewById(android.R.id.content);
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns storeKey when it is set. Otherwise it reads the saved login platform, with "-1" as
     * the default: 1 uses the openid of the stored login bean, and any other value, for example
     * the default "-1", yields "-1".
     */
    public String getKey() {
        if (storeKey != null) {
            return storeKey;
        }
        String loginType = SPUtils.getSetting().getString(SPString.LoginPlatform, "-1");
        if (!TextUtils.isEmpty(loginType)) {
            switch (Byte.parseByte(loginType)) {
                case 1:
                    QQLoginBean qqLoginBean = ObjectTools.load(QQLoginBean.class);
                    key = qqLoginBean.getOpenid();
                    break;
                default:
                    key = "-1";
            }
        }

        return key;
    }

    /**
     * Selecting a template changes the certificate image, so isPhotoModify is set to force a fresh
     * upload on the next share.
     */
    public void onClickCertListItem(Map.Entry<Integer, String> entry) {
        curEntry = entry;
        isPhotoModify = true;
        certificateMode.setImageResource(entry.getKey());
    }
}
