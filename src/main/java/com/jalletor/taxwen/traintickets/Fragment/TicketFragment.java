/*
 * Collects the data for one ticket submission and sends it through TicketPresenter: a bound phone
 * number, a 10-character pickup number starting with E, a travel date, an optional uploaded order
 * picture, a one-way or round-trip flag, and adult and child passengers. The presenter answers
 * through the TicketView callbacks. setPeopleList supplies saved passengers, setBangPhone and
 * onSuccess handle code sending and phone binding, setUploadImg stores the server image path, and
 * setAddTicket opens the ticket list. Fields such as datalist, bigdatalists, childdatalists, date,
 * uploadimage, orderid and iswangfan carry the state between these callbacks, the popups and the
 * submit click.
 */
package com.jalletor.taxwen.traintickets.Fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.bumptech.glide.Glide;
import com.jalletor.taxwen.traintickets.Activity.pop.ScreenPopActivity;
import com.jalletor.taxwen.traintickets.Activity.pop.VideoPopActivity;
import com.jalletor.taxwen.traintickets.Activity.ticket.AddTicketPeople;
import com.jalletor.taxwen.traintickets.Activity.ticket.TicketListActivity;
import com.jalletor.taxwen.traintickets.Base.BaseActivity;
import com.jalletor.taxwen.traintickets.Base.BaseRVAdapter;
import com.jalletor.taxwen.traintickets.Base.BaseViewHolder;
import com.jalletor.taxwen.traintickets.Base.BasemvpFragment;
import com.jalletor.taxwen.traintickets.Bean.AllPeoPleBean;
import com.jalletor.taxwen.traintickets.Bean.BigPeopleBean;
import com.jalletor.taxwen.traintickets.Bean.ChildPeopleBean;
import com.jalletor.taxwen.traintickets.Model.AddTicketBean;
import com.jalletor.taxwen.traintickets.Model.BindPhoneBean;
import com.jalletor.taxwen.traintickets.Model.JuBean;
import com.jalletor.taxwen.traintickets.Model.PeopleListBean;
import com.jalletor.taxwen.traintickets.Model.UpLoadImageBean;
import com.jalletor.taxwen.traintickets.Presenter.TicketPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.ConfirmUtils;
import com.jalletor.taxwen.traintickets.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.traintickets.Utils.MyRecyclerView;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.StatusBarHeightView;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;
import com.jalletor.taxwen.traintickets.View.TicketView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as the presenter's view and as the one click listener for the form and for every popup it
 * builds, so onClick dispatches on view ids from all of them.
 */
public class TicketFragment extends BasemvpFragment<TicketView, TicketPresenter> implements TicketView, View.OnClickListener {

    private StatusBarHeightView mSbv;
    private RelativeLayout mRlAll;
    private RelativeLayout mRlAllas;
    private View view;
    private BaseActivity activity;

    private TextView mTvAddticketpeopleTitle;
    private EditText mEtPhone;
    private TextView mTvVerificationGetyzm;
    private RelativeLayout mLlShuoming;
    private EditText mEtTicketNum;
    private TextView mTvTicketType;
    private LinearLayout mLlTicketdata;
    private TextView mTvTicketData;
    private TextView mTvTicketPeople;
    private ImageView mIvOrderpic;
    private ImageView mIvOrderpiccopy;
    private TextView mTvHelpVideo;
    private TextView mTvTicketSign;
    private LinearLayout mLlFragmentticAddpeople;
    private LinearLayout mLlFragmentticPeoplelist;
    private TextView mTvFragmentticAddupdate;
    private LinearLayout mLlFragmentticAddchild;
    private MyRecyclerView mMrvChooseBig;
    private MyRecyclerView mMrvChooseSmall;
    private FrameLayout mFlDele;
    /**
     * Same instance returned from initPresenter; every network request in this fragment goes
     * through it.
     */
    private TicketPresenter ticketPresenter;
    private LinearLayout mLlFrgamentticLianxidianhua;

    /**
     * Rebuilt on every yzmPop call, which also rebinds mEtPopYzm; tv_yzmpop_ok reads the code from
     * that field.
     */
    public PopupWindow yzmpop;
    private EditText mEtPopYzm;
    private TextView mTvPopReget;
    private TextView mTvYzmpopCancle;
    private TextView mTvYzmpopOk;
    public PopupWindow peoplepop;
    private TextView mTvPopCancle;
    private TextView mTvPopOk;
    private TextView mTvPopAddpeople;
    private MyRecyclerView mMrvProple;
    /**
     * Saved passengers from the server with their selection flags. setPeopleList replaces the
     * reference, and peoplePop builds its adapter over whatever list is current, so selections
     * persist across openings until a new list arrives.
     */
    public List<PeopleListBean.DataBean> datalist = new ArrayList<>();
    public BaseRVAdapter peopleadapter;
    /**
     * Adults chosen for submission. bigpeopleadapter shows them, and choosepeopleadapter lists
     * them when a child needs an adult to attach to.
     */
    public List<BigPeopleBean> bigdatalists = new ArrayList<>();
    /**
     * Each child entry copies the id, name and ID number of the adult it was attached to, with the
     * flag set to true.
     */
    public List<ChildPeopleBean> childdatalists = new ArrayList<>();
    public BaseRVAdapter bigpeopleadapter;
    public BaseRVAdapter childpeopleadapter;
    public PopupWindow chooseBigpeoplepop;
    private MyRecyclerView mrv_name;
    public BaseRVAdapter choosepeopleadapter;
    /**
     * Rebuilt on each submit, adults first and then children, and serialized to JSON for
     * addTicket.
     */
    public List<AllPeoPleBean> alldatalists = new ArrayList<>();
    public BasePopupWindow videopops;

    /**
     * Round-trip toggle state; iswangfan mirrors it as 1 when true and 0 when false.
     */
    private boolean choosetype = false;
    /**
     * Holds the last Pop shown. It is used for the explanation text (mode 0) and for the
     * round-trip notice (mode 1).
     */
    public BasePopupWindow pops;
    /**
     * Font-tagged HTML help text handed to Pop when the explanation area is tapped.
     */
    private String poptext1 = "<font color='#535353'>需要添加</font><font color='#F65858'>多个取票号</font><font color='#535353'>的：请先填写乘车人，并添加一个取票号，点“提交车票”按钮先提交，然后点“在添加一张”按钮继续添加。\n" +
            "同个取票号购买的</font><font color='#F65858'>多个乘车人</font><font color='#535353'>的：请点击“添加乘车人”按钮添加其他人信息，点“提交车票”按钮并支付。\n" +
            "取票号（订单号）查询方式：短信或者在线购买的相关平台里“</font><font color='#F65858'>我的订单</font><font color='#535353'>”里订单详情里查看</font>";

    public static TicketFragment newInstance() {
        return new TicketFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before operation, because operation sets adapters on the recycler
        // views that initView finds.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ticket, container, false);
        // The host must be a BaseActivity or this cast throws. The reference is the context for
        // the photo picker and for most toasts.
        activity = (BaseActivity) getActivity();
        initView(view);
        operation();
        return view;
    }

    @Override
    public TicketPresenter initPresenter() {
        ticketPresenter = new TicketPresenter(this);
        return ticketPresenter;
    }

    private void initView(View view) {
        mRlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
        mTvAddticketpeopleTitle = (TextView) view.findViewById(R.id.tv_addticketpeople_title);
        mEtPhone = (EditText) view.findViewById(R.id.et_phone);
        mTvVerificationGetyzm = (TextView) view.findViewById(R.id.tv_verification_getyzm);
        mLlShuoming = (RelativeLayout) view.findViewById(R.id.ll_shuoming);
        mEtTicketNum = (EditText) view.findViewById(R.id.et_ticket_num);
        mTvTicketType = (TextView) view.findViewById(R.id.tv_ticket_type);
        mLlTicketdata = (LinearLayout) view.findViewById(R.id.ll_ticketdata);
        mTvTicketData = (TextView) view.findViewById(R.id.tv_ticket_data);
        mTvTicketPeople = (TextView) view.findViewById(R.id.tv_ticket_people);
        mIvOrderpic = (ImageView) view.findViewById(R.id.iv_orderpic);

        mTvHelpVideo = (TextView) view.findViewById(R.id.tv_help_video);
        mTvTicketSign = (TextView) view.findViewById(R.id.tv_ticket_sign);
        mLlFragmentticPeoplelist = view.findViewById(R.id.ll_fragmenttic_peoplelist);
        mTvFragmentticAddupdate = view.findViewById(R.id.tv_fragmenttic_addupdate);
        mLlFragmentticAddchild = view.findViewById(R.id.ll_fragmenttic_addchild);
        mLlFragmentticAddpeople = view.findViewById(R.id.ll_fragmenttic_addpeople);
        mMrvChooseBig = view.findViewById(R.id.mrv_choose_big);
        mMrvChooseSmall = view.findViewById(R.id.mrv_choose_small);
        mSbv = (StatusBarHeightView) view.findViewById(R.id.sbv);
        mFlDele = (FrameLayout) view.findViewById(R.id.fl_dele);
        mIvOrderpiccopy = view.findViewById(R.id.iv_orderpiccopy);
        mLlFrgamentticLianxidianhua = view.findViewById(R.id.ll_frgamenttic_lianxidianhua);

        mTvVerificationGetyzm.setOnClickListener(this);
        mLlShuoming.setOnClickListener(this);
        mTvTicketType.setOnClickListener(this);
        mLlTicketdata.setOnClickListener(this);
        mTvTicketPeople.setOnClickListener(this);
        mIvOrderpic.setOnClickListener(this);
        mTvHelpVideo.setOnClickListener(this);
        mTvTicketSign.setOnClickListener(this);
        mTvFragmentticAddupdate.setOnClickListener(this);
        mLlFragmentticAddchild.setOnClickListener(this);
        mFlDele.setOnClickListener(this);

        // Layout managers are set here; the adapters are attached later in operation.
        mMrvChooseBig.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mMrvChooseSmall.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a phone bound while away shows up. Once bound, the number is
        // shown and locked, and the get-code button is hidden.
        if (!TextUtils.isEmpty(Prefer.getInstance().getBindphone())) {
            mTvVerificationGetyzm.setVisibility(View.GONE);
            mEtPhone.setText(Prefer.getInstance().getBindphone());
            mEtPhone.setClickable(false);
            mEtPhone.setFocusable(false);
        } else {
            mTvVerificationGetyzm.setVisibility(View.VISIBLE);
            mEtPhone.setClickable(true);
            mEtPhone.setFocusable(true);
        }

        // Guarded by the user id but keyed by the bound phone. Asking again on each resume brings
        // in passengers added or edited in AddTicketPeople.
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid()))
            ticketPresenter.getTrainPropleList(Prefer.getInstance().getBindphone());
    }

    private void operation() {

        SystemBarUtils.setStatusBarDarkTheme(getActivity(), false);


        // On first display the passenger list is requested here and again in onResume.
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid()))
            ticketPresenter.getTrainPropleList(Prefer.getInstance().getBindphone());
        //成人乘车人列表
        bigpeopleadapter = new BaseRVAdapter(getContext(), bigdatalists) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_listitem_bigpeople;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {

                holder.getTextView(R.id.tv_bigpeople_name).setText(bigdatalists.get(position).getName());
                holder.getTextView(R.id.tv_bigpeople_cardnum).setText(bigdatalists.get(position).getIdcardnum());
                // Removing the last adult swaps the list panel back to the add-passenger prompt.
                // Child entries linked to that adult stay in childdatalists.
                holder.getView(R.id.iv_bigitem_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bigdatalists.remove(position);
                        bigpeopleadapter.notifyDataSetChanged();
                        if (bigdatalists.size() == 0) {
                            mLlFragmentticAddpeople.setVisibility(View.VISIBLE);
                            mLlFragmentticPeoplelist.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        mMrvChooseBig.setAdapter(bigpeopleadapter);

        //儿童乘车人列表
        childpeopleadapter = new BaseRVAdapter(getContext(), childdatalists) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_listitem_childpeople;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {

                holder.getTextView(R.id.tv_childpeople_name).setText(childdatalists.get(position).getName());
                holder.getTextView(R.id.tv_childpeople).setText(childdatalists.get(position).getName());
                // Deleting a child only refreshes the list; panel visibility is left as it is.
                holder.getImageView(R.id.iv_childitem_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childdatalists.remove(position);
                        childpeopleadapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mMrvChooseSmall.setAdapter(childpeopleadapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The pick button comes back and the uploaded picture is no longer sent. imgPath
            // keeps its last value.
            case R.id.fl_dele:
                mFlDele.setVisibility(View.GONE);
                mIvOrderpic.setVisibility(View.VISIBLE);
                uploadimage = "";
                break;
            case R.id.iv_orderpic:
                // Single pick with camera and cropping, a 4-column grid and no GIFs. The result is
                // previewed and uploaded. uploadimage changes only when setUploadImg returns, so a
                // submit before the upload finishes sends the previous value.
                new PhotoPickConfig.Builder(activity)
                        .pickMode(PhotoPickConfig.MODE_SINGLE_PICK)
                        .showCamera(true)
                        .clipPhoto(true)
                        .spanCount(4)
                        .showGif(false)
                        .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                            @Override
                            public void onResult(PhotoResultBean photoResultBean) {
                                // Single-pick mode, so only the first path is read.
                                imgPath = photoResultBean.getPhotoLists().get(0);
                                Log.e("main_img", "onSuccess: A  " + imgPath);

                                Glide.with(getContext())
                                        .load(imgPath)
                                        .into(mIvOrderpiccopy);

                                mIvOrderpic.setVisibility(View.GONE);
                                mFlDele.setVisibility(View.VISIBLE);
                                ticketPresenter.getIMage(imgPath);
                            }
                        })
                        .build();
                break;
            case R.id.ll_fragmenttic_addchild:
                // With exactly one adult, the child links to that adult at once. With zero or
                // several, the chooser opens over bigdatalists. For example, adults [A, B] open
                // the chooser, and tapping B appends a child carrying B's id, name and ID number.
                if (bigdatalists.size() == 1) {
                    childdatalists.add(new ChildPeopleBean(bigdatalists.get(0).getId(), bigdatalists.get(0).getName(), bigdatalists.get(0).getIdcardnum(), true));
                    childpeopleadapter.notifyDataSetChanged();
                } else {
                    chooseBigpeoplePop();
                }
                break;
            case R.id.tv_pop_ok:
                // Confirming the passenger popup rebuilds the adult list from the selected entries
                // of datalist, replacing any adults chosen before. Children already added are left
                // untouched. The list panel shows when at least one entry is selected, and the
                // add-passenger prompt otherwise.
                if (datalist.size() != 0) {//选完了 整理数据 放进去
                    bigdatalists.clear();
                    for (int i = 0; i < datalist.size(); i++) {
                        if (datalist.get(i).isSelected()) {
                            // The id is stored as a String and parsed back with Integer.parseInt
                            // on submit. The false flag marks an adult entry.
                            bigdatalists.add(new BigPeopleBean(String.valueOf(datalist.get(i).getId()), datalist.get(i).getName(), datalist.get(i).getIdcardno(), false));
                        }
                    }
                    if (bigdatalists.size() != 0) {
                        mLlFragmentticAddpeople.setVisibility(View.GONE);
                        mLlFragmentticPeoplelist.setVisibility(View.VISIBLE);
                    } else {
                        mLlFragmentticAddpeople.setVisibility(View.VISIBLE);
                        mLlFragmentticPeoplelist.setVisibility(View.GONE);
                    }
                    bigpeopleadapter.notifyDataSetChanged();
                }
                peoplepop.dismiss();
                break;
            case R.id.ll_shuoming:
                // Mode 0 shows the help text.
                pops = new Pop(getContext(), poptext1, 0);
                pops.showPopupWindow();
                break;
            case R.id.ll_ticketdata:

                // Opens the date screen with request code 0; its answer is handled in
                // onActivityResult case 0.
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "0"), 0);
                break;
            case R.id.tv_fragmenttic_addupdate:
            case R.id.tv_ticket_people:
                // The passenger picker needs a bound phone; without one, a toast asks the user to
                // bind a number.
                if (!TextUtils.isEmpty(Prefer.getInstance().getBindphone()))
                    peoplePop();
                else
                    Toast.makeText(activity, "请绑定手机号", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_help_video:
                startActivity(new Intent(getActivity(), VideoPopActivity.class));
                break;
            case R.id.tv_ticket_sign:
                // Submit first merges adults and children into alldatalists, with each id parsed
                // back to an int.
                alldatalists.clear();
                if (bigdatalists.size() != 0) {
                    for (int i = 0; i < bigdatalists.size(); i++) {
                        alldatalists.add(new AllPeoPleBean(Integer.parseInt(bigdatalists.get(i).getId()), bigdatalists.get(i).getName(), bigdatalists.get(i).getIdcardnum(), bigdatalists.get(i).ishavechild));
                    }
                }
                if (childdatalists.size() != 0) {
                    for (int i = 0; i < childdatalists.size(); i++) {
                        alldatalists.add(new AllPeoPleBean(Integer.parseInt(childdatalists.get(i).getId()), childdatalists.get(i).getName(), childdatalists.get(i).getIdcardnum(), childdatalists.get(i).ishavechild));
                    }
                }
                // fastjson turns the list into a JSON array of AllPeoPleBean objects.
                String alldatas = JSON.toJSON(alldatalists).toString();

                // Checks run in order: bound phone, non-empty pickup number, first character E or
                // e, length exactly 10, a chosen date, at least one passenger. The first failure
                // shows its toast and stops. For example, "E123456789" passes the format checks,
                // "e12345" fails on length, and "1234567890" fails on the prefix.
                if (!TextUtils.isEmpty(Prefer.getInstance().getBindphone())) {
                    String ticketed = mEtTicketNum.getText().toString();


                    if (!TextUtils.isEmpty(ticketed)) {
                        // Cannot throw, because emptiness was ruled out just above.
                        String substring = ticketed.substring(0, 1);
                        if (substring.contains("E") || substring.contains("e")) {
                            if (ticketed.length() == 10) {
                                // date is set only in onActivityResult, so a date must have come
                                // back from the date screen.
                                if (!TextUtils.isEmpty(date)) {
                                    if (alldatalists.size() != 0) {//判断有没有乘客信息
                                        // Sends the text of the date view, not the date field.
                                        // orderid stays empty until the ticket list screen returns
                                        // one under request code 10000.
                                        ticketPresenter.addTicket(mEtTicketNum.getText().toString()
                                                , mTvTicketData.getText().toString()
                                                , orderid//第二次拿到id
                                                , uploadimage
                                                , Prefer.getInstance().getBindphone()
                                                , iswangfan
                                                , alldatas);
                                    } else {
                                        Toast.makeText(activity, "请选择乘车人", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(activity, "请选择乘车日期", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "取票号长度只能是十位", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(activity, "请输入正确格式的取票号", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "请输入取票号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "请绑定手机号", Toast.LENGTH_SHORT).show();
                }

                break;
            //===============================================添加人==========================================================
            case R.id.tv_pop_addpeople:
                // Empty fields open AddTicketPeople for a new passenger; the list is fetched again
                // when onResume runs.
                startActivity(AddTicketPeople.createIntent(getContext(), "", "", "", "", "", ""));
                peoplepop.dismiss();
                break;
            case R.id.tv_pop_reget:
                // Resends to the number in the main phone field. The countdown started in
                // onSuccess runs on the main get-code button, not on this one.
                ticketPresenter.getYzmCode(mEtPhone.getText().toString());
                break;
            case R.id.tv_pop_cancle:
                peoplepop.dismiss();
                break;
            //================================================验证码弹框====================================================
            case R.id.tv_verification_getyzm:

                // Needs a logged-in user and a number that ConfirmUtils accepts. The code popup
                // opens immediately, without waiting for the send result.
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    if (ConfirmUtils.isMobileNO(mEtPhone.getText().toString())) {
                        ticketPresenter.getYzmCode(mEtPhone.getText().toString());
                        yzmPop();
                    } else {
                        Toast.makeText(getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_yzmpop_ok:
                if (!TextUtils.isEmpty(mEtPopYzm.getText().toString())) {
                    // The popup closes right away; the outcome arrives through setBangPhone and
                    // onSuccess(1).
                    ticketPresenter.BindPhones(mEtPhone.getText().toString(), mEtPopYzm.getText().toString());
                    yzmpop.dismiss();
                } else {
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_yzmpop_cancle:
                yzmpop.dismiss();
                break;
            //================================================往返切换====================================================
            case R.id.tv_ticket_type:

                // Turning round trip on swaps the icon, shows the text17 notice and sets iswangfan
                // to 1. Turning it off restores the icon and sets 0 without a popup. setBounds is
                // needed because setCompoundDrawables draws with the drawable's own bounds.
                if (!choosetype) {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.goback_selected);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mTvTicketType.setCompoundDrawables(drawable1, null, null, null);
                    pops = new Pop(getContext(), getResources().getString(R.string.text17), 1);
                    pops.showPopupWindow();
                    iswangfan = 1;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.goback_cc);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvTicketType.setCompoundDrawables(drawable, null, null, null);
                    iswangfan = 0;
                }
                choosetype = !choosetype;
                break;
        }
    }

    //yzmpop===============================
    public void yzmPop() {
        // Builds a full-screen popup, focusable so its code field can take the keyboard, and
        // anchors it below the status bar view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_yzm, null);
        yzmpop = new PopupWindow(view);
        yzmpop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        yzmpop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        yzmpop.setFocusable(true);

        mEtPopYzm = (EditText) view.findViewById(R.id.et_pop_yzm);
        mTvPopReget = (TextView) view.findViewById(R.id.tv_pop_reget);
        mTvYzmpopCancle = (TextView) view.findViewById(R.id.tv_yzmpop_cancle);
        mTvYzmpopOk = (TextView) view.findViewById(R.id.tv_yzmpop_ok);
        mTvPopReget.setOnClickListener(this);
        mTvYzmpopCancle.setOnClickListener(this);
        mTvYzmpopOk.setOnClickListener(this);
        yzmpop.showAsDropDown(mSbv);
    }

    //peoplepop=======================================
    public void peoplePop() {
        // Builds a full-screen passenger picker over the current datalist. Confirming is handled
        // by the tv_pop_ok case in onClick.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_people, null);
        peoplepop = new PopupWindow(view);
        peoplepop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        peoplepop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        peoplepop.setFocusable(true);

        mRlAllas = (RelativeLayout) view.findViewById(R.id.rl_allas);
        mTvPopCancle = (TextView) view.findViewById(R.id.tv_pop_cancle);
        mTvPopOk = (TextView) view.findViewById(R.id.tv_pop_ok);
        mTvPopAddpeople = (TextView) view.findViewById(R.id.tv_pop_addpeople);
        mMrvProple = (MyRecyclerView) view.findViewById(R.id.mrv_prople);

        mTvPopCancle.setOnClickListener(this);
        mTvPopOk.setOnClickListener(this);
        mTvPopAddpeople.setOnClickListener(this);
        mMrvProple.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        peopleadapter = new BaseRVAdapter(getContext(), datalist) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_peoplelist_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {

                holder.getTextView(R.id.tv_peopleitem_name).setText(datalist.get(position).getName());
                holder.getTextView(R.id.tv_peopleitem_idcardnum).setText(datalist.get(position).getIdcardno());
                // The icon reflects the selection flag kept on each DataBean.
                if (datalist.get(position).isSelected()) {
                    holder.getImageView(R.id.iv_peoplelist_choose).setImageDrawable(getResources().getDrawable(R.drawable.goback_selected));
                } else {
                    holder.getImageView(R.id.iv_peoplelist_choose).setImageDrawable(getResources().getDrawable(R.drawable.goback_cc));
                }
                holder.getImageView(R.id.iv_peoplelist_bianji).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the passenger's fields as strings to AddTicketPeople for editing,
                        // then closes the picker.
                        startActivity(AddTicketPeople.createIntent(getContext(), datalist.get(position).getName(), datalist.get(position).getIdcardno()
                                , datalist.get(position).getPhone(), String.valueOf(datalist.get(position).getIdcardType()), String.valueOf(datalist.get(position).getSex()), String.valueOf(datalist.get(position).getId())));
                        peoplepop.dismiss();
                    }
                });
                holder.getImageView(R.id.iv_peoplelist_choose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the flag and redraws every row; nothing reaches bigdatalists
                        // until tv_pop_ok.
                        if (datalist.get(position).isSelected()) {
                            datalist.get(position).setSelected(false);
                        } else {

                            datalist.get(position).setSelected(true);
                        }

                        peopleadapter.notifyDataSetChanged();

                    }
                });
            }
        };
        mMrvProple.setAdapter(peopleadapter);

        peoplepop.showAsDropDown(mSbv);
    }


    /**
     * Lists the chosen adults by name. Tapping one appends a child linked to that adult and closes
     * the popup. It is built over bigdatalists, so it shows exactly the adults currently chosen.
     */
    public void chooseBigpeoplePop() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_choosepeople, null);

        chooseBigpeoplepop = new PopupWindow(view);
        chooseBigpeoplepop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        chooseBigpeoplepop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        chooseBigpeoplepop.setFocusable(true);

        mrv_name = (MyRecyclerView) view.findViewById(R.id.mrv_name);
        mrv_name.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        choosepeopleadapter = new BaseRVAdapter(getContext(), bigdatalists) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_item_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {

                holder.getTextView(R.id.tv_itemitem_name).setText(bigdatalists.get(position).getName());
                holder.getTextView(R.id.tv_itemitem_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childdatalists.add(new ChildPeopleBean(bigdatalists.get(position).getId(), bigdatalists.get(position).getName(), bigdatalists.get(position).getIdcardnum(), true));
                        childpeopleadapter.notifyDataSetChanged();
                        chooseBigpeoplepop.dismiss();
                    }
                });
            }
        };
        mrv_name.setAdapter(choosepeopleadapter);

        chooseBigpeoplepop.showAsDropDown(mSbv);
    }

    @Override
    public void setBangPhone(BindPhoneBean bindPhoneBean) {
        // Stores the phone from the response, then applies the same lock or unlock rule as
        // onResume.
        Prefer.getInstance().setBindphone(bindPhoneBean.getData().getUserPhone());
        if (!TextUtils.isEmpty(Prefer.getInstance().getBindphone())) {
            mTvVerificationGetyzm.setVisibility(View.GONE);
            mEtPhone.setText(Prefer.getInstance().getBindphone());
            mEtPhone.setClickable(false);
            mEtPhone.setFocusable(false);
        } else {
            mTvVerificationGetyzm.setVisibility(View.VISIBLE);
            mEtPhone.setClickable(true);
            mEtPhone.setFocusable(true);
        }
    }

    @Override
    public void setPeopleList(List<PeopleListBean.DataBean> data) {
        // An empty response changes nothing. Otherwise the saved list replaces datalist, and if no
        // adult is chosen yet the first saved passenger is added as one. For example, [Li, Wang]
        // with no adults chosen adds Li.
        if (data.size() != 0) {
            datalist = data;
            if (bigdatalists.size() == 0) {
                bigdatalists.add(new BigPeopleBean(String.valueOf(datalist.get(0).getId()), datalist.get(0).getName(), datalist.get(0).getIdcardno(), false));
                bigpeopleadapter.notifyDataSetChanged();
            }
            mLlFragmentticAddpeople.setVisibility(View.GONE);
            mLlFragmentticPeoplelist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setJuYanZheng(JuBean bean) {

    }

    /**
     * Empty until the date screen returns; the submit check requires it to be non-empty.
     */
    private String date = "";
    @Override
    public void setAddTicket(AddTicketBean bean) {
        // The response data is the order id. It goes to yanzheng and to the ticket list screen,
        // which is opened with request code 10000.
        String orderId = bean.getData();
        ticketPresenter.yanzheng(orderId);
        startActivityForResult(TicketListActivity.createIntent(getContext(),orderId,"fragment"),10000);
    }

    /**
     * imgPath is the last picked local file, orderid comes back from the ticket list, and
     * uploadimage is the server path, which the delete button clears.
     */
    private String imgPath = "";
    private String orderid = "";
private String uploadimage="";
    @Override
    public void setUploadImg(UpLoadImageBean bean) {
        Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
        // This server path is what addTicket sends as the picture.
        uploadimage = bean.getData().getImgsrc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0://选择日期
                // The date screen reports through result code 0 under the extra key "requestCode".
                // A null intent (the date screen left without a pick) keeps the date shown.
                if (resultCode == 0) {
                    if (data == null) {
                        date = mTvTicketData.getText().toString();
                    } else {
                        String paramvalues = data.getStringExtra("requestCode");
                        date = paramvalues;
                        mTvTicketData.setText(paramvalues);

                    }
                }
                break;

            case 10000://回来拿id
                // Only result code 10000 with an intent is read; it supplies the order id for
                // later submits and hides the contact phone section.
                if (resultCode == 10000) {
                    if (data != null) {
                        orderid = data.getStringExtra("orderId");
                        Log.e("回到", "onActivityResult: " + orderid);
                        mLlFrgamentticLianxidianhua.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    public void setdata() {
    }

    /**
     * 0 or 1, flipped by tv_ticket_type and passed as-is to addTicket.
     */
    private int iswangfan = 0;

    @Override
    public void onError(int code) {

    }

    @Override
    public void onSuccess(int code) {
        // Code 0 means a code was sent: a toast, then a countdown on the get-code button. Code 1
        // means the phone is bound: the phone field's text is stored as the bound number.
        switch (code) {
            case 0:
                Toast.makeText(getContext(), "验证码已发送至：" + mEtPhone.getText().toString(), Toast.LENGTH_SHORT).show();
                // 60000 ms in total with a 1000 ms interval, so 60 ticks.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mTvVerificationGetyzm, 60000, 1000);
                mCountDownTimerUtils.start();

                break;
            case 1://绑定成功
                Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                Prefer.getInstance().setBindphone(mEtPhone.getText().toString());
                break;
        }
    }
}
