/*
 * Lets the user add a new passenger, or edit or delete an existing one; a non-empty id extra
 * selects edit mode. onCreate binds the views, parseIntent reads the extras that createIntent
 * packs, and oprearion requests the ID-type list and, in edit mode, fills the form and shows
 * delete. The presenter answers through setIdTypeList, which stores the list and resolves the
 * person's stored type. It also answers through onSuccess, whose codes 0, 1 and 2 report add,
 * update and delete and close the screen. The type popup reads datalist and writes the pick into
 * typeid and checkposion; confirm sends typeid with the form fields.
 */
package com.jalletor.taxwen.traintickets.Activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.traintickets.Base.BaseRVAdapter;
import com.jalletor.taxwen.traintickets.Base.BaseViewHolder;
import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.IdTypeListBean;
import com.jalletor.taxwen.traintickets.Presenter.AddTicketPeoplePresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.StatusBarHeightView;
import com.jalletor.taxwen.traintickets.View.AddTicketPeopleView;

import java.util.ArrayList;
import java.util.List;

public class AddTicketPeople extends BasemvpActivity<AddTicketPeopleView, AddTicketPeoplePresenter> implements AddTicketPeopleView, View.OnClickListener {

    private StatusBarHeightView mStatusbar;
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvAddticketpeopleTitle;
    private EditText mEtAddpeopleName;
    private TextView mTvAddpeopleIdtype;
    private EditText mEtAddpeopleIdnumber;
    private TextView mTvAddpeopleSex;
    private EditText mEtAddpeoplePhonenumber;
    private TextView mTvAddpeopleAdd;
    private TextView mTvAddpeopleDelete;
    private AddTicketPeoplePresenter addTicketPeoplePresenter;
    /**
     * Starts empty and is replaced by the presenter's list in setIdTypeList; both the popup and
     * the edit-mode label lookup read it.
     */
    private List<IdTypeListBean.DataBean> datalist = new ArrayList<>();
    private RecyclerView mRcPop;
    private BaseRVAdapter popadapter;
    private PopupWindow idtypepop;
    private RelativeLayout mRlAllas;
    /**
     * Row index marked as chosen in the popup; it starts at 0, so the first row shows the mark
     * before any pick.
     */
    private int checkposion = 0;
    /**
     * Type id sent on confirm; it is set by a popup pick or by the edit-mode match in
     * setIdTypeList.
     */
    private int typeid;
    private int sex = 0;
    private String name = "";
    private String idcardno = "";
    private String phone = "";
    private String idcardType = "";
    /**
     * Raw sex extra as a string; oprearion parses it into sex.
     */
    private String sexcopy = "";
    /**
     * Empty or null means add mode; otherwise it identifies the person for update and delete.
     */
    private String id = "";

    /**
     * Every value travels as a String extra under the keys parseIntent reads back; passing an
     * empty or null id opens the screen in add mode.
     */
    public static Intent createIntent(Context context, String name, String idcardno, String phone, String idcardType, String sex, String id) {
        Intent intent = new Intent(context, AddTicketPeople.class);
        intent.putExtra("name", name);
        intent.putExtra("idcardno", idcardno);
        intent.putExtra("phone", phone);
        intent.putExtra("idcardType", idcardType);
        intent.putExtra("sex", sex);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket_people);
        // initView must come before oprearion, which writes into the views, and parseIntent before
        // it too, since the mode depends on id.
        initView();
        parseIntent();
        oprearion();
    }

    @Override
    public AddTicketPeoplePresenter initPresenter() {
        addTicketPeoplePresenter = new AddTicketPeoplePresenter(this);
        return addTicketPeoplePresenter;

    }

    private void initView() {
        mStatusbar = findViewById(R.id.middle);
        mLayActionbarLeft = findViewById(R.id.et_userfeed_number);
        mTvAddticketpeopleTitle = findViewById(R.id.notification_main_column);
        mEtAddpeopleName = findViewById(R.id.collapseActionView);
        mTvAddpeopleIdtype = findViewById(R.id.normal);
        mEtAddpeopleIdnumber = findViewById(R.id.closePop);
        mTvAddpeopleSex = findViewById(R.id.notification_background);
        mEtAddpeoplePhonenumber = findViewById(R.id.collapsed);
        mTvAddpeopleAdd = findViewById(R.id.noScroll);
        mTvAddpeopleDelete = findViewById(R.id.none);

        mLayActionbarLeft.setOnClickListener(this);
        mTvAddpeopleIdtype.setOnClickListener(this);
        mTvAddpeopleSex.setOnClickListener(this);
        mTvAddpeopleAdd.setOnClickListener(this);
        mTvAddpeopleDelete.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent dataIntent = getIntent();
        // getStringExtra returns null for a missing key, replacing the "" defaults;
        // TextUtils.isEmpty treats that null id as empty, so the screen falls into add mode.
        name = dataIntent.getStringExtra("name");
        idcardno = dataIntent.getStringExtra("idcardno");
        phone = dataIntent.getStringExtra("phone");
        idcardType = dataIntent.getStringExtra("idcardType");
        sexcopy = dataIntent.getStringExtra("sex");
        id = dataIntent.getStringExtra("id");

    }

    private void oprearion() {
        // The request is sent first; its answer arrives through setIdTypeList, which may be after
        // the rest of this method has run.
        addTicketPeoplePresenter.getIDcardType();
        if (!TextUtils.isEmpty(id)) {//编辑乘车人
            mTvAddpeopleDelete.setVisibility(View.VISIBLE);
            mEtAddpeopleName.setText(name);
            mEtAddpeopleIdnumber.setText(idcardno);
            // In edit mode the sex extra must be an integer string or parseInt throws; the label
            // is 男 when the string contains "0" (e.g. "0") and 女 otherwise (e.g. "1").
            sex = Integer.parseInt(sexcopy);
            if (sexcopy.contains("0")) {
                mTvAddpeopleSex.setText("男");
            } else {
                mTvAddpeopleSex.setText("女");
            }
            // This only sets the label if setIdTypeList has already filled datalist by this point;
            // otherwise setIdTypeList sets it when the list arrives.
            if (datalist.size() != 0) {
                // Matches by comparing each entry's id as a string, so an extra of "1" matches
                // getId() == 1; only the label is set here, not typeid.
                for (int i = 0; i < datalist.size(); i++) {
                    if (idcardType.equals(String.valueOf(datalist.get(i).getId()))) {
                        mTvAddpeopleIdtype.setText(datalist.get(i).getName());
                    }
                }
            }
            mEtAddpeoplePhonenumber.setText(phone);

        } else {//添加乘车人
            // Add mode has nothing to delete, so the button is removed from the layout.
            mTvAddpeopleDelete.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_userfeed_number:
                finish();
                break;
            case R.id.normal:
                //证件类型
                idtypePop();
                break;
            case R.id.noScroll:
                //确定
                if (!TextUtils.isEmpty(mEtAddpeopleName.getText().toString())) {
                    if (!TextUtils.isEmpty(mEtAddpeopleIdnumber.getText().toString())) {
                        if (!TextUtils.isEmpty(mEtAddpeoplePhonenumber.getText().toString())) {
                            // typeid stays 0 until a type is picked in the popup (or, when
                            // editing, the person's type arrives), so "0" is sent otherwise.
                            if (!TextUtils.isEmpty(id)) {//编辑乘车人
                                addTicketPeoplePresenter.updateProple(mEtAddpeopleName.getText().toString(),
                                        mEtAddpeopleIdnumber.getText().toString(), mEtAddpeoplePhonenumber.getText().toString(), String.valueOf(typeid), sex, id);
                            } else {//添加乘车人
                                addTicketPeoplePresenter.addPeople(mEtAddpeopleName.getText().toString(),
                                        mEtAddpeopleIdnumber.getText().toString(), mEtAddpeoplePhonenumber.getText().toString(), Prefer.getInstance().getBindphone(), String.valueOf(typeid), sex);

                            }
                        } else {
                            Toast.makeText(AddTicketPeople.this, "请输入联系人手机号", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(AddTicketPeople.this, "请输入证件号", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(AddTicketPeople.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.none:
                // Delete uses the id from the intent; the button is visible only in edit mode.
                addTicketPeoplePresenter.deltePeople(id);
                break;
        }
    }

    @Override
    public void setIdTypeList(List<IdTypeListBean.DataBean> dataBeans) {
        //返回证件列表
        if (dataBeans.size() != 0) {
            // An empty reply leaves the previous list in place; a popup opened afterwards builds
            // its adapter over this new list.
            datalist = dataBeans;
            // In edit mode the person's type names the label and is kept unless another is picked.
            for (int i = 0; !TextUtils.isEmpty(id) && i < datalist.size(); i++) {
                if (idcardType.equals(String.valueOf(datalist.get(i).getId()))) {
                    mTvAddpeopleIdtype.setText(datalist.get(i).getName());
                    // Setting typeid here means confirming without opening the popup still sends
                    // the stored type; if several entries share the id, the last one wins.
                    typeid = datalist.get(i).getId();
                }
            }
        }
    }

    //选择证件类型popwindow
    public void idtypePop() {
        // A new popup and adapter are built on each click, over whatever datalist holds at that
        // moment.
        View view = LayoutInflater.from(this).inflate(R.layout.design_text_input_start_icon, null);
        idtypepop = new PopupWindow(view);
        idtypepop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        idtypepop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets the popup take focus and key input.
        idtypepop.setFocusable(true);               //设置PopupWindow可获得焦点
        mRlAllas = view.findViewById(R.id.iv_ticitem_jietu);
        mRcPop = view.findViewById(R.id.iv_orderpic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRcPop.setLayoutManager(linearLayoutManager);
        popadapter = new BaseRVAdapter(AddTicketPeople.this, datalist) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_idtype_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                Log.e("addticeker", "onBind: " + checkposion);
                // Each row reads the name straight from datalist by its position.
                holder.getTextView(R.id.options3).setText(datalist.get(position).getName());
                holder.getView(R.id.fitXY).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //下拉选择证件类型
                        checkposion = position;
                        mTvAddpeopleIdtype.setText(datalist.get(position).getName());
                        typeid = datalist.get(position).getId();
                        idtypepop.dismiss();
                    }
                });
                // checkposion is not set from the person's stored type, so in edit mode the first
                // opening marks row 0.
                if (position == checkposion) {
                    holder.getImageView(R.id.et_login_yam).setVisibility(View.VISIBLE);
                } else {
                    holder.getImageView(R.id.et_login_yam).setVisibility(View.GONE);
                }

            }
        };
        mRcPop.setAdapter(popadapter);
        // The popup fills the screen and is anchored below the status-bar view.
        idtypepop.showAsDropDown(mStatusbar);
    }

    @Override
    public void onError(int statusCode) {

    }

    @Override
    public void onSuccess(int statusCode) {
        switch (statusCode) {
            // Each handled code shows its toast and closes the screen; any other code does
            // nothing.
            case 0:
                //添加乘车人
                Toast.makeText(AddTicketPeople.this, "添加成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 1:
                //更新乘车人
                Toast.makeText(AddTicketPeople.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                //删除乘车人
                Toast.makeText(AddTicketPeople.this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
