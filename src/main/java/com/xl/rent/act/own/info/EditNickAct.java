/*
 * Edits the nickname passed in under NICK. The field is prefilled with it and the delete icon
 * clears it. icon2Click rejects an empty name, closes without a request when the name is
 * unchanged, and otherwise sends UpdateNickNameReq. When the "account.updateNickName" event
 * reports success, the new name goes back to the caller with RESULT_OK; on failure the error is
 * shown as a toast.
 */
package com.xl.rent.act.own.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennolin.renter.proto.UpdateNickNameReq;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.AccountInfoLogic;

public class EditNickAct extends RentBaseAct implements View.OnClickListener{


    public static final String NICK= "nick";

    public static final int UPDATE_NICK = 100;
    private EditText mEtNick;

    private ImageView mImgDel;
    private String mNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick);
        initView();
        mNickName =  getIntent().getStringExtra(NICK);
        mEtNick.setText(mNickName);
        // Puts the cursor after the last character, so typing adds to the existing name.
        mEtNick.setSelection(mEtNick.getText().length());
        mEtNick.setFocusable(true);
    }

    private void initView(){
        mEtNick = (EditText) findViewById(R.id.et_nick);
        mImgDel = (ImageView) findViewById(R.id.img_delete);
        mImgDel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.img_delete:
                mEtNick.setText("");
                mEtNick.setFocusable(true);
                break;
        }
    }



    // 做完成动作
    @Override
    public void icon2Click() {
        super.icon2Click();
        String nickName = mEtNick.getText().toString().trim();
        // Checked after trimming, so a name made only of spaces counts as empty.
        if (nickName.length() == 0){
            showToast(R.string.nickempty);
        }else if (!this.mNickName.equals(nickName)){
            AccountInfoLogic.getInstance().updateNickName(new UpdateNickNameReq(nickName));
        }else {
            finish();
        }
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"account.updateNickName"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfom, Object[] data) {
        // The base handler runs first, before this class checks for the nickname event.
        super.onEvent(event, ret, errInfom, data);
        if (event.equals("account.updateNickName")){
            if (ret){
                Intent intent = new Intent();
                // The extra holds the field text as it stands, not the trimmed value that was
                // sent.
                intent.putExtra(NICK,mEtNick.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }else {
                showToast(errInfom);
            }
        }
    }
}
