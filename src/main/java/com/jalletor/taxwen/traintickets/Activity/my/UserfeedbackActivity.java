/*
 * Collects a feedback text, an optional contact number of at most 11 characters and up to four
 * picked images, then submits them through FeedbackPresenter. Picked paths arrive in
 * onActivityResult and are shown in a horizontal list, and the list's binding code keeps their
 * count in imgnum. On send, text-only feedback goes out at once. Otherwise each image is shrunk to
 * JPEG and uploaded, setimgurl collects the returned image paths, and the feedback is sent once as
 * many have come back as imgnum says. The presenter reports back through onSuccess and onError,
 * and the handled cases clear the collected paths.
 */
package com.jalletor.taxwen.traintickets.Activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.bumptech.glide.Glide;
import com.jalletor.taxwen.traintickets.Base.BaseRVAdapter;
import com.jalletor.taxwen.traintickets.Base.BaseViewHolder;
import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.FeedBackBean;
import com.jalletor.taxwen.traintickets.Presenter.FeedbackPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;
import com.jalletor.taxwen.traintickets.View.FeedbackView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserfeedbackActivity extends BasemvpActivity<FeedbackView, FeedbackPresenter> implements FeedbackView, View.OnClickListener {
    private RelativeLayout mLayActionbarLeft;
    private ImageView mIvActionbarLeft;
    private TextView mTvAgreementTitle;
    private TextView mTvUserfeedNumber;
    private EditText mEtUserfeedContent;
    private TextView mTvUserfeedPicnumber;
    private RecyclerView mRlImg;
    private RelativeLayout mRlChoose;
    private ImageView mIm1;
    private TextView mTvxy;
    private EditText mEtUserfeedNumber;
    private TextView mTvUserfeedSign;
    /**
     * Set when initPresenter runs, so the click handler and setimgurl can call the presenter
     * directly.
     */
    public FeedbackPresenter feedbackPresenter;
    /**
     * Full image addresses returned by the uploads of the current send, in the order their results
     * arrive; its size is compared with imgnum to tell when the last upload has answered.
     */
    private List<String> imgurl = new ArrayList<>();
    /**
     * Local file paths from the picker; replaced as a whole on each pick result.
     */
    private List<String> imgpaths = new ArrayList<>();
    /**
     * Number of picked images, refreshed whenever a list row binds or an image is removed; zero
     * means the feedback is sent without uploading anything.
     */
    private int imgnum = 0;
    private String content = "";
    /**
     * Comma-joined image addresses sent with the feedback, each followed by a comma, so two
     * addresses a and b give "a,b,".
     */
    private String imgurls = "";
    private String phone = "";
    private BaseRVAdapter imgadapter;
    /**
     * Compressed JPEG bytes of the image being uploaded; overwritten for each image in the send
     * loop.
     */
    private byte[] uploadData = null;

    @Override
    public FeedbackPresenter initPresenter() {
        return feedbackPresenter=new FeedbackPresenter(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        initView();
        operation();
    }

    private void initView() {
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mIvActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        mTvAgreementTitle = (TextView) findViewById(R.id.tv_agreement_title);
        mTvUserfeedNumber = (TextView) findViewById(R.id.tv_userfeed_number);
        mEtUserfeedContent = (EditText) findViewById(R.id.et_userfeed_content);
        mTvUserfeedPicnumber = (TextView) findViewById(R.id.tv_userfeed_picnumber);
        mRlImg = (RecyclerView) findViewById(R.id.rl_img);
        mRlChoose = (RelativeLayout) findViewById(R.id.rl_choose);
        mIm1 = (ImageView) findViewById(R.id.im1);
        mTvxy = (TextView) findViewById(R.id.tvxy);
        mEtUserfeedNumber = (EditText) findViewById(R.id.et_userfeed_number);
        mTvUserfeedSign = (TextView) findViewById(R.id.tv_userfeed_sign);
        mLayActionbarLeft.setOnClickListener(this);
        mIvActionbarLeft.setOnClickListener(this);
        mTvUserfeedSign.setOnClickListener(this);
        mRlChoose.setOnClickListener(this);
    }
    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this,false);
        // Shows the live character count of the feedback text next to the field.
        mEtUserfeedContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvUserfeedNumber.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Caps the contact number at 11 characters as it is typed.
        mEtUserfeedNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // Picked images are shown in a single horizontal row.
        mRlImg.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    public void onClick(View v) {
        // The back arrow and its container both close the screen, the send label validates and
        // submits, and the choose tile opens the picker.
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                case R.id.iv_actionbar_left:
                    finish();
                    break;
            case R.id.tv_userfeed_sign:
                    //点击上传数据
                    content = mEtUserfeedContent.getText().toString();
                    phone = mEtUserfeedNumber.getText().toString();
                    // Empty text is rejected with a toast before any upload starts, so no image is
                    // sent for a blank form.
                    if(!TextUtils.isEmpty(content)){
                        if(imgnum==0){
                            //如果图片张数为0，不上传图片，直接上传数据
                            feedbackPresenter.getdata(Prefer.getInstance().getUserid(),content,imgurls,phone);
                        }else {
                            // Here the feedback is not sent directly. Every image is compressed
                            // and uploaded in turn, and setimgurl sends the feedback after the
                            // last upload result. The count starts afresh, so answers to an
                            // earlier, failed try do not count toward this one.
                            imgurl.clear();
                            for(int i=0;i<imgpaths.size();i++){
                                //取出图片路径
                                File file = new File(imgpaths.get(i));
                                try {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Decodes at half width and half height with two-byte RGB_565
                                    // pixels, so a 4000x3000 photo becomes 2000x1500 before
                                    // compression, cutting memory use.
                                    options.inSampleSize = 2;
                                    options.inJustDecodeBounds = false;
                                    options.inInputShareable = true;
                                    options.inPurgeable = true;
                                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                                    //获取资源图片
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
                                    // A file that does not decode is reported as a failed pick,
                                    // and nothing further is uploaded.
                                    if (bitmap == null) {
                                        onError(1);
                                        return;
                                    }
                                    int quality = 100;
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    // Steps JPEG quality down by 10 until the output is at most 25
                                    // KB by integer division or quality reaches 0; for example 60
                                    // KB at 100, 40 KB at 90 and 24 KB at 80 stops at 80. Because
                                    // of the integer division, up to 26623 bytes still count as 25
                                    // and pass.
                                    while (baos.toByteArray().length / 1024 > 25 && quality >= 10) {
                                        quality -= 10;
                                        baos.reset();
                                        /*如果这个图片的数据量超出了25kb就下压缩*/
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                                    }
                                    uploadData  = baos.toByteArray();
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            // One upload request per image, made in path order; each answer goes
                            // to setimgurl, which counts answers rather than matching them to
                            // paths.
                            feedbackPresenter.getimgdata(Prefer.getInstance().getUserid(),uploadData );
                            }
                        }
                    }else {
                        Toast.makeText(UserfeedbackActivity.this,"请输入反馈内容",Toast.LENGTH_SHORT).show();
                    }
                    break;
            case R.id.rl_choose:
                    //点击选择图片,做一下判断，当图片数量到达4张时，此按钮就会隐藏
                     new PhotoPickConfig.Builder(this)
                             .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                             .maxPickSize(4)   //注意，最大4张
                             .showCamera(true)
                             .clipPhoto(false)
                             .spanCount(4)
                             .showGif(true)
                             .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                                 @Override
                                 public void onResult(PhotoResultBean photoResultBean) {

                                 }
                             }).build();
                    break;

        }
    }

    @Override
    public void setimgurl(FeedBackBean feedBackBean) {
        // Prefixes each returned image name with the server's base address before storing it.
        imgurl.add("https://app.example/newswjx/"+ feedBackBean.getData().getFeedbackImg());
        // Sends the feedback only when the number of collected addresses equals imgnum, so with
        // three images the first two answers only accumulate and the third triggers the send.
        if(imgurl.size() == imgnum){
            // Rebuilt from scratch so addresses from an earlier send are not carried over.
            imgurls = "";
            for(int i=0;i<imgurl.size();i++){
                //拼成一个字符串
                imgurls=imgurls+imgurl.get(i)+",";
            }
            feedbackPresenter.getdata(Prefer.getInstance().getUserid(),content,imgurls,phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data replaces the selection; a cancelled picker
        // leaves the current images as they were.
        if (resultCode==RESULT_OK) {
            if(data!=null){
                //10507为图片选择返回的请求码
                if(requestCode== PhotoPickConfig.PICK_REQUEST_CODE){
                    //返回文件的存储地址
                    imgpaths = data.getStringArrayListExtra(PhotoPickConfig.EXTRA_STRING_ARRAYLIST);

                    // A new adapter is built for each pick result; binding a row also refreshes
                    // imgnum, the count label and the visibility of the add tile.
                    imgadapter = new BaseRVAdapter(this,imgpaths) {
                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.feedback_list_item;
                        }

                        @Override
                        public void onBind(BaseViewHolder holder, final int position) {
                                //图片张数
                                imgnum=imgpaths.size();
                                Log.d("图片的数量", "number: "+imgpaths.size());
                                //显示图片
                                Glide.with(UserfeedbackActivity.this).load(imgpaths.get(position)).into(holder.getImageView(R.id.iv_feedback_item));
                                // Remove button for this row: drops the image, recounts from
                                // imgpaths and redraws all rows so their positions and the count
                                // label catch up.
                                holder.getImageView(R.id.iv_close_feedback_item).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //删除图片
                                        imgadapter.removeData(position);
                                        imgnum=imgpaths.size();
                                        imgadapter.notifyDataSetChanged();
                                        mTvUserfeedPicnumber.setText(String.valueOf(imgpaths.size()));
                                    }
                                });
                                mTvUserfeedPicnumber.setText(String.valueOf(imgpaths.size()));
                                // At four images the add tile and its hint are hidden; fewer shows
                                // them again, for example after a removal from four to three.
                                if(imgpaths.size()==4){
                                    mRlChoose.setVisibility(View.GONE);
                                    mTvxy.setVisibility(View.GONE);
                                }else{
                                    mRlChoose.setVisibility(View.VISIBLE);
                                    mTvxy.setVisibility(View.VISIBLE);
                                }
                        }
                    };
                    mRlImg.setAdapter(imgadapter);


                }
            }
        }

    }

    @Override
    public void onSuccess(int type) {
        // Only type 0 counts as a finished submission; it clears the collected addresses and
        // closes the screen.
        if(type==0){//反馈成功
            imgurl.clear();//清除图片地址
            Toast.makeText(UserfeedbackActivity.this,"反馈成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onError(int type) {
        // Type 1 covers an image that would not decode, and types 0 and 7 a failed submission;
        // both clear the collected addresses so the next send counts from zero, and any other type
        // is ignored.
        if(type==1){//图片来上传失败
            Toast.makeText(UserfeedbackActivity.this,"图片选择失败",Toast.LENGTH_SHORT).show();
            imgurl.clear();
        }else if(type==0 || type==7){//反馈失败
            Toast.makeText(UserfeedbackActivity.this,"反馈失败",Toast.LENGTH_SHORT).show();
            imgurl.clear();
        }
    }
}
