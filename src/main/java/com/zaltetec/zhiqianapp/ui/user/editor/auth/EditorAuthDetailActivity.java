/*
 * Collects an editor verification form and uploads it through Api.authEditor. The form has name,
 * platform, company and remark fields, a position picked from an options picker, and a cropped
 * photo. The upload runs on an IO thread and its result is handled on the main thread. Image
 * capture is driven by the base photo activity: onClick opens its option dialog, getImgName names
 * the output file, and takeSuccess returns the path that submission requires. setListener
 * dereferences the picker built in initView, so it depends on initView having run first.
 */
package com.zaltetec.zhiqianapp.ui.user.editor.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.model.EditorType;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BasePhotoActivity;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.io.File;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditorAuthDetailActivity extends BasePhotoActivity {


    @BindView(R.id.img_photo)
    ImageView mImgPhoto;

    @BindView(R.id.edit_auth_name)
    EditText authNameEditText;

    @BindView(R.id.edit_auth_remark)
    EditText authRemarkEditText;

    @BindView(R.id.text_auth_editor_type)
    TextView authEditorTypeTextView;

    @BindView(R.id.edit_auth_company)
    EditText authCompanyEditText;

    @BindView(R.id.edit_auth_platform)
    EditText authPlatformEditText;

    private OptionsPickerView editorTypePikerView;
    private String authRealName;
    private String authCompany;
    private String authPlatform;
    private String authRemark = "";
    /**
     * Zero means no position has been chosen yet; onAuthSend rejects zero, so only a picker
     * selection lets the form pass.
     */
    private int authEditorTypeId;
    /**
     * Stays null until takeSuccess delivers an image, and onAuthSend refuses to send while it is
     * empty.
     */
    private String authImgPath;

    private String filePath;
    private String fileName;

    @Override
    public int setLayout() {
        return R.layout.activity_auth_editor_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "编辑认证");

        editorTypePikerView = ViewUtils.initEditorOptionsPickerView(this);
    }

    @Override
    public void initData() {
        // Both pairs keep the same 3:2 proportion, since 240 / 160 = 1.5 = 3 / 2.
        setImgAspect(3, 2);
        setImgOutput(240, 160);
    }

    @Override
    public void setListener() {
        editorTypePikerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the first-column list; the item's value is kept as the id sent
                // to the server, and its name is shown to the user.
                List<EditorType> editorTypeList = editorTypePikerView.getOptions1Items();
                authEditorTypeId = editorTypeList.get(options1).getValue();
                authEditorTypeTextView.setText(editorTypeList.get(options1).getName());
            }
        });
    }

    @OnClick(R.id.text_auth_editor_type)
    void onAuthEditorTypeClick() {
        hideSoftInputView(authEditorTypeTextView);
        if (editorTypePikerView.isShowing()) {
            editorTypePikerView.dismiss();
        } else {
            editorTypePikerView.show();
        }
    }

    @OnClick(R.id.ll_auth_send)
    void onAuthSend() {
        // All four fields are read again on every tap and trimmed, so input made only of spaces
        // counts as empty.
        authRealName = authNameEditText.getText().toString().trim();
        authPlatform = authPlatformEditText.getText().toString().trim();
        authCompany = authCompanyEditText.getText().toString().trim();
        authRemark = authRemarkEditText.getText().toString().trim();

        // The checks run in this order, and only the first failing one shows a toast; nothing is
        // sent until every check passes.
        if (TextUtils.isEmpty(authRealName)) {
            ToastUtil.show("请填写姓名");
        } else if (TextUtils.isEmpty(authPlatform)) {
            ToastUtil.show("请填写认证平台");
        } else if (TextUtils.isEmpty(authCompany)) {
            ToastUtil.show("请填写认证公司");
        } else if (authEditorTypeId == 0) {
            ToastUtil.show("请选择认证职位");
        } else if (TextUtils.isEmpty(authImgPath)) {
            ToastUtil.show("请选取认证图片");
        } else {
            // The remark may be empty; it is the only optional field and is sent as the trimmed
            // text.
            Api.authEditor(authRealName, authEditorTypeId, authCompany, authPlatform, authRemark, new File(authImgPath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<GsonResult<Post>>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error only shows a generic toast, and the activity stays open
                            // with the form filled so the user can retry.
                            ToastUtil.show("提交认证失败，请稍后重试");
                        }

                        @Override
                        public void onNext(List<GsonResult<Post>> gsonResults) {
                            // The success toast and finish happen only when
                            // BaseResponseHandler.onHandle returns false; otherwise the screen
                            // stays open.
                            if (!BaseResponseHandler.onHandle(EditorAuthDetailActivity.this, gsonResults)) {
                                ToastUtil.show("提交认证成功，请等待结果");
                                EditorAuthDetailActivity.this.finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void takeSuccess(String imagePath) {
        authImgPath = imagePath;
        ViewUtils.setBookCover(this, mImgPhoto, imagePath);
    }

    @OnClick(R.id.rl_img)
    public void onClick() {
        showTakeHeadPicOptionDialog();
    }

    @Override
    public String getImgName() {
        // The millisecond count gives each capture its own name, for example authEditorImg_
        // followed by that number and .jpg.
        return String.format("authEditorImg_%d.jpg", System.currentTimeMillis());
    }

}
