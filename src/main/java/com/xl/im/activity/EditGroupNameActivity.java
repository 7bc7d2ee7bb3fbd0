/*
 * Lets the user type a new name for one IM group, submits it to the IM service and closes on
 * success. The current name arrives as an extra and prefills the field, and the trimmed input is
 * checked before any network call. A progress indicator covers the request until one of the two
 * callbacks dismisses it.
 */
package com.xl.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.xl.im.utils.ImErrorCodeUtil;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;

/**
 * Renames an IM group (extras "groupID", "groupName") through TIMGroupManager.modifyGroupName.
 * On success it returns RESULT_OK with the new "groupName"; GroupInfoActivity reloads the group
 * when it comes back to the front.
 */
public class EditGroupNameActivity extends RentBaseAct implements View.OnClickListener {
    private EditText mEtName;
    private String mGroupID;
    private String mGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_name);
        mGroupID = getIntent().getStringExtra("groupID");
        mGroupName = getIntent().getStringExtra("groupName");
        if (mTitleBar != null) {
            mTitleBar.setTitleName("修改群名称");
        }
        mEtName = (EditText) findViewById(R.id.et_group_name);
        if (mGroupName != null) {
            mEtName.setText(mGroupName);
            // Puts the cursor at the end so that editing starts after the existing name.
            mEtName.setSelection(mEtName.getText().length());
        }
        findViewById(R.id.btn_save_group_name).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save_group_name) {
            save();
        }
    }

    private void save() {
        // The input is trimmed, so a name that differs only by surrounding spaces counts as
        // unchanged.
        final String name = mEtName.getText().toString().trim();
        if (name.length() == 0) {
            showToast("群名称不能为空");
            return;
        }
        // An unchanged name finishes without a request and without setting a result, so the caller
        // sees the default cancelled result.
        if (name.equals(mGroupName)) {
            finish();
            return;
        }
        showProgress("");
        TIMGroupManager.getInstance().modifyGroupName(mGroupID, name, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                dismissProgress();
                // The screen stays open on failure so the user can edit the name and retry.
                showToast(ImErrorCodeUtil.getErrorDesc("" + code));
            }

            @Override
            public void onSuccess() {
                dismissProgress();
                Intent data = new Intent();
                data.putExtra("groupName", name);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
