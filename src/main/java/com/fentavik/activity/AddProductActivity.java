/*
 * Form for creating or editing a product within a fair. Intent extras supply the fair id, an edit
 * flag and an optional existing ProductInfo that prefills the fields. The single picture slot is
 * filled through an image picker whose result returns in onActivityResult, where the selected
 * files are uploaded and their local paths paired with the returned URLs. Submitting validates the
 * name, posts every field in a signed request, and on success hands a new ProductInfo back to the
 * caller as the activity result.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imnjh.imagepicker.f;
import com.velmetia.middleplugin.imageupload.AddImageListener;
import com.velmetia.middleplugin.imageupload.ImageUploader;
import com.velmetia.middleplugin.imageupload.ImageUploadView;
import com.velmetia.middleplugin.imageupload.UploadListener;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.protocol.data.AddProductResponse;
import com.fentavik.protocol.data.mode.ProductInfo;
import com.fentavik.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AddProductActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText introductionEdit;
    private EditText sortEdit;
    private TextView submitView;
    private LinearLayout uploadLayout;
    private ImageUploadView imageUploader;

    /**
     * Product from the intent, used to prefill the form; in edit mode its productId is also sent
     * on submit.
     */
    private ProductInfo productInfo;
    private String fairId = "";
    private boolean editMode = false;

    /**
     * Writes into the views, so it must run after initViews. A null product leaves the blank form
     * as initViews set it.
     */
    private void initData() {
        if (productInfo != null) {
            if (!TextUtils.isEmpty(productInfo.productName)) {
                nameEdit.setText(productInfo.productName);
            } else {
                nameEdit.setText("");
            }
            if (!TextUtils.isEmpty(productInfo.descript)) {
                introductionEdit.setText(productInfo.descript);
            } else {
                introductionEdit.setText("");
            }

            sortEdit.setText("" + productInfo.sort);

            // The stored image string becomes a one-element list for the upload view.
            if (!TextUtils.isEmpty(productInfo.img)) {
                ArrayList<String> photos = new ArrayList<String>();
                photos.add(productInfo.img);
                if (photos.size() > 0) {
                    imageUploader.setImages(photos);
                }
            }
        }

    }

    /**
     * Field values are captured in final locals so the callback can copy them into the returned
     * ProductInfo; only the name is trimmed. The image parameter is whatever
     * imageUploader.joinUrls() produces.
     */
    private void submitProduct() {
        final String name = nameEdit.getText().toString().trim();
        final String introduction = introductionEdit.getText().toString();
        final String sort = sortEdit.getText().toString();
        final String imageUrls = imageUploader.joinUrls();

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("eId", fairId);
        // The same addProductUrl serves adding and editing; only the presence of productId differs
        // between the two.
        if (editMode) {
            paramsMap.put("productId", "" + productInfo.productId);
        }
        paramsMap.put("productName", name);
        paramsMap.put("img", imageUrls);
        paramsMap.put("descript", introduction);
        paramsMap.put("sort", sort);

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().addProductUrl);
        request.setParams(paramsMap);
        request.setResponseClass(AddProductResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultState, KyException exception, Bundle bundle) {
                cancelLoading();
                if (resultState == 1) {
                    AddProductResponse response = (AddProductResponse) request.getResponse();
                    // The returned ProductInfo is rebuilt from the submitted values plus the id in
                    // the server reply, not from a server copy of the record. An empty sort leaves
                    // that field at its default.
                    if (response != null) {
                        if (response.data != null) {
                            ProductInfo productInfo = new ProductInfo();
                            productInfo.productId = response.data.id;
                            productInfo.productName = name;
                            productInfo.descript = introduction;
                            if (!TextUtils.isEmpty(sort)) {
                                productInfo.sort = Integer.parseInt(sort);
                            }
                            productInfo.img = imageUrls;

                            Intent intent = new Intent();
                            intent.putExtra("com.fentavik.object", productInfo);
                            // The caller receives the product under the same "com.fentavik.object"
                            // key that this screen reads from its own intent.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    broadcastNetException(resultState, exception);
                }
            }
        });

        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    /**
     * Only a non-blank trimmed name is required; introduction, sort and images may be empty.
     */
    private boolean checkInput() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(AddProductActivity.this,R.string.please_input_product_name);
            return false;
        }
        return true;
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_add_product_name);
        introductionEdit = (EditText) findViewById(R.id.et_add_product_introduction);
        sortEdit = (EditText) findViewById(R.id.et_add_product_sort);
        submitView = (TextView) findViewById(R.id.tv_add_product_sumbit);
        submitView.setOnClickListener(this);
        uploadLayout = (LinearLayout) findViewById(R.id.ll_add_product_upload_picture);

        imageUploader = new ImageUploadView(this, uploadLayout, false, 1, 1);
        imageUploader.setAddListener(new AddImageListener() {
            @Override
            public void onAddImage() {
                f myImageConfig = f.a(AddProductActivity.this);
                myImageConfig.a(true);
                myImageConfig.c(1);
                myImageConfig.d(R.string.common_confirm);
                myImageConfig.b(1);
                myImageConfig.a(0);

            }
        });
        // Starts with an empty image list so the view is ready before initData may replace it with
        // the existing image.
        imageUploader.setImages(new ArrayList<String>());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; other results are ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            final ArrayList<String> selectedPaths = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            if (selectedPaths != null && selectedPaths.size() > 0) {
                ArrayList<File> files = new ArrayList<File>();
                // Paths whose files no longer exist are dropped before the upload starts.
                for (String path : selectedPaths) {
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }

                showProgressDialog();
                ImageUploader.getInstance().uploadImages(files, null, true,
                        new UploadListener() {
                            @Override
                            public void onSuccess(String result) {
                            }

                            @Override
                            public void onSuccessList(final ArrayList<String> urls) {
                                // The view changes only after the upload succeeds: the local paths
                                // are shown, and each is paired with the URL returned for it.
                                imageUploader.appendImages(selectedPaths);
                                Logger.log("MyImageUploadTool", "urls = " + urls.get(0));
                                imageUploader.addUrlPairs(selectedPaths, urls);
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFailure() {
                                // On failure the progress dialog closes and nothing is added to
                                // the view, so the previous images remain.
                                dismissProgressDialog();
                                ToastUtil.showToast(AddProductActivity.this, R.string.qiniu_file_fail);
                            }
                        });

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_product_sumbit) {
            if (checkInput()) {
                submitProduct();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no fair id to attach the product to, so the screen closes before
        // any layout is set.
        if (bundle == null) {
            finish();
            return;
        } else {
            fairId = bundle.getString("com.fentavik.fairId");
            editMode = bundle.getBoolean("com.fentavik.boolean");
            productInfo = (ProductInfo) bundle.getSerializable("com.fentavik.object");
        }

        setTitleBar(getResources().getString(R.string.add_product), R.layout.add_product_activity, false, 0);

        initViews();
        initData();
    }
}
