/*
 * Runs the screen where a user creates, or in edit mode changes, a project attached to the fair
 * given by the launching intent. The four pick rows (industry, tech type, maturity, change type)
 * each store a server code in an int field through their TextPopulator callbacks. The getXIndex
 * methods turn a code back into a row position when an existing project is loaded for editing.
 * Pressing save runs validateInput, which copies the form into the String fields that
 * submitProject then posts. Picked images are uploaded in onActivityResult, and uploadState
 * decides whether save may submit.
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imnjh.imagepicker.f;
import com.velmetia.middleplugin.imageupload.AddImageListener;
import com.velmetia.middleplugin.imageupload.ImageUploadView;
import com.velmetia.middleplugin.imageupload.ImageUploader;
import com.velmetia.middleplugin.imageupload.UploadListener;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.constants.DecimalInputFilter;
import com.fentavik.protocol.data.AddUserProjcetReponse;
import com.fentavik.protocol.data.EProjectDetailResponse;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.Logger;
import com.fentavik.view.TextPopulator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AddProjectActivity extends SideTransitionBaseActivity {
    private String logTag = AddProjectActivity.class.getSimpleName();

    private ImageUploadView imageUploader;
    private EditText minPriceInput; // 最低价格
    private EditText maxPriceInput; // 最高价格
    private EditText patentNoInput;
    private EditText projectNameInput;
    private EditText descriptionInput; // 项目说明

    private RelativeLayout industryTypeLayout;
    private RelativeLayout techTypeLayout;
    private RelativeLayout changeTypeLayout;
    private RelativeLayout technologyMaturityLayout; // 技术成熟度

    private ImageView negotiableSelect;

    /**
     * Industry list from the intent; names, ids and row positions all come from this list, in this
     * order.
     */
    private ArrayList<UserSignInfoResponse.IndustryType> industryTypes;
    /**
     * Filled once from industryTypes in list order, so a row position here is also an index into
     * industryTypes.
     */
    private ArrayList<String> industryNames = new ArrayList<String>();
    private ArrayList<String> techTypeNames = new ArrayList<String>();
    private ArrayList<String> maturityNames = new ArrayList<String>();
    private ArrayList<String> changeTypeNames = new ArrayList<String>();

    private TextPopulator industryPopulator;
    private TextPopulator techTypePopulator;
    private LinearLayout pictureLayout;
    private TextPopulator maturityPopulator;
    private TextPopulator changeTypePopulator;

    private TextView saveView;
    private String projectId;
    private boolean editMode;
    private String fairId;
    private String projectTitle;
    /**
     * Each of these codes starts at -1, meaning nothing picked. validateInput refuses to submit
     * while industry, tech type, maturity or change type is still -1.
     */
    private int industryTypeId = -1;
    private int patentType = -1; // 技术类型
    private int maturity = -1; // 技术成熟度
    private int transferType = -1; // 变更方式
    /**
     * When true, the price inputs are ignored and both prices are sent as "0". A loaded project
     * with both prices 0 is shown as negotiable.
     */
    private boolean negotiable = false;
    /**
     * 0 means no upload has run yet, 1 means the last upload succeeded and 2 means it failed. The
     * save button submits only in states 0 and 1, so a failed upload blocks saving until a later
     * upload succeeds.
     */
    private int uploadState = 0;
    /**
     * These four hold the trimmed form values that validateInput writes and submitProject reads.
     * They are current only right after validateInput returns true.
     */
    private String patentNo;
    private String projectDescription;
    private String minPriceValue;
    private String maxPriceValue;

    // 显示项目详情
    private void showProjectDetail(EProjectDetailResponse response) {
        if (response == null) {
            return;
        }

        // Assumes data is present whenever the response object is. Each code is stored first and
        // then turned into a row position; an unknown code gives -1 for setSelectPos.
        EProjectDetailResponse.EProjectDetail d = response.data;
        projectNameInput.setText(d.title);
        industryTypeId = d.industryType;
        int industryIndex = getIndustryIndex(industryTypeId);
        industryPopulator.setSelectPos(industryIndex);
        patentType = d.patentType;
        // This lookup also shows or hides the patent number input, so a loaded type 9 hides it as
        // the tech type row does.
        int techTypeIndex = getPatentTypeIndex(patentType);
        techTypePopulator.setSelectPos(techTypeIndex);
        maturity = d.maturity;
        int maturityIndex = getMaturityIndex(maturity);
        maturityPopulator.setSelectPos(maturityIndex);
        transferType = d.transferType;
        int changeTypeIndex = getTransferTypeIndex(transferType);
        changeTypePopulator.setSelectPos(changeTypeIndex);

        // 专利号
        patentNoInput.setText(d.patentNo);
        // Both prices at 0 is the stored form of "negotiable" (validateInput sends 0/0 for it), so
        // the toggle is set and the inputs are greyed out instead of showing 0.
        if(d.maxPrice == 0 && d.minPrice == 0){
            negotiable = true;
            negotiableSelect.setBackgroundResource(R.drawable.checked_mark);
            maxPriceInput.setEnabled(false);
            maxPriceInput.setTextColor(getResources().getColor(R.color.content_text_gray));
            minPriceInput.setEnabled(false);
            minPriceInput.setTextColor(getResources().getColor(R.color.content_text_gray));
        } else {
            maxPriceInput.setText(d.maxPrice + "");
            minPriceInput.setText(d.minPrice + "");
            negotiable = false;
            negotiableSelect.setBackgroundResource(R.drawable.unchecked_mark);
        }

        descriptionInput.setText(d.descript);
        // Images are replaced only when the project has pictures, so the empty list set in
        // initViews stays otherwise.
        if (d.pics != null && d.pics.size() > 0) {
            imageUploader.setImages(d.pics);
        }
    }

    /**
     * Linear search by display name returning the first matching id, so duplicate names resolve to
     * the earliest entry. Null entries are skipped, and -1 (the "unselected" value) comes back
     * when nothing matches or there is no list.
     */
    private int findIndustryIdByName(String name) {
        if (industryTypes == null)
            return -1;

        int count = industryTypes.size();
        for (int i = 0; i < count; i++) {
            UserSignInfoResponse.IndustryType n = industryTypes.get(i);
            if (n == null)
                continue;

            if (n.name.equals(name)) {
                return n.id;
            }
        }
        return -1;
    }

    /**
     * Checks fields in screen order and stops at the first problem, showing its message once at
     * the end. As it goes it fills projectTitle, patentNo, minPriceValue, maxPriceValue and
     * projectDescription for submitProject. It returns true only when every check passes.
     */
    private boolean validateInput() {
        int resid = -1;

        projectTitle = projectNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(projectTitle)) {
            resid = R.string.project_name_null_tip;
        } else if (industryTypeId == -1) {
            resid = R.string.industry_type_null_tip;
        } else if (patentType == -1) {
            resid = R.string.tec_type_null_tip;
        }else{
            patentNo = patentNoInput.getText().toString().trim();
            // Tech type code 9 is the choice that hides the patent number input, so it is the only
            // type allowed an empty patent number.
            if(patentType != 9 && TextUtils.isEmpty(patentNo)){
                resid = R.string.please_input_patent_no;
            }else if (maturity == -1) {
                resid = R.string.technology_maturity_null_tip;
            } else if (transferType == -1) {
                resid = R.string.change_type_null_tip;
            } else {
                minPriceValue = minPriceInput.getText().toString().trim();
                maxPriceValue = maxPriceInput.getText().toString().trim();
                // A negotiable price skips every price check and sends 0/0.
                if (negotiable) {
                    minPriceValue = "0";
                    maxPriceValue = "0";
                }else {
                    if(TextUtils.isEmpty(minPriceValue)){
                        resid = R.string.please_input_min_price;
                        ToastUtil.showToast(this, resid);
                        return false;
                    }

                    double minPrice     =   Double.parseDouble(minPriceValue);
                    if(TextUtils.isEmpty(maxPriceValue)){
                        resid = R.string.please_input_max_price;
                        ToastUtil.showToast(this, resid);
                        return false;
                    }

                    double maxPrice     =   Double.parseDouble(maxPriceValue);

                    // For example min 500 and max 300 is rejected. Equal values such as 300 and
                    // 300 pass.
                    if(minPrice > maxPrice) {
                        resid = R.string.max_lager_min;
                        ToastUtil.showToast(this, resid);
                        return false;
                    }

                    // Explicit 0 and 0 is rejected because that pair is how a negotiable price is
                    // stored, and it would be read back as negotiable.
                    if(minPrice == 0 && maxPrice ==0) {
                        resid = R.string.max_lager_min;
                        ToastUtil.showToast(this, resid);
                        return false;
                    }

                    minPrice            =   CommonUtils.roundTo2(minPrice);
                    maxPrice            =   CommonUtils.roundTo2(maxPrice);

                    // The sent value is the double's String.valueOf form, so a whole number such
                    // as 5 goes out with a trailing ".0".
                    minPriceValue       =   String.valueOf(minPrice);
                    maxPriceValue       =   String.valueOf(maxPrice);
                }

                projectDescription = descriptionInput.getText().toString().trim();
                if (TextUtils.isEmpty(projectDescription)) {
                    resid = R.string.project_detail_null_tip;
                } else {
                    // Accepted descriptions are 1 to 10000 characters after trimming. Only this
                    // path returns true.
                    if (0 < projectDescription.length()
                            && projectDescription.length() <= 10000) {
                        return true;
                    } else {
                        resid = R.string.project_detail_length_tip;
                    }
                }
            }
        }

        // Reached by every failure except the price checks, which show their own message and
        // return early.
        ToastUtil.showToast(this, resid);
        return false;
    }

    // 调用项目详情接口
    private void loadProjectDetail() {
        // Fetches an existing project for edit mode, keyed by fair id and project id.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        params.put("id", projectId);

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().eProjectDetailUrl);
        request.setParams(params);
        request.setResponseClass(EProjectDetailResponse.class);

        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int taskId, KyException exception,
                                   Bundle extras) {
                cancelLoading();
                // A task id of 1 is treated as success. Any other id goes to the shared network
                // error handler.
                if (taskId == 1) {
                    EProjectDetailResponse response = (EProjectDetailResponse) request
                            .getResponse();
                    showProjectDetail(response);
                } else {
                    broadcastNetException(taskId, exception);
                }
            }
        });

        showLoadingForThread(thread);
        trackThread(thread);
    }

    /**
     * Adds one name per industry entry, so positions in industryNames line up with
     * getIndustryIndex results.
     */
    private void loadIndustryNames() {
        if (industryTypes == null) {
            return;
        }

        int size = industryTypes.size();
        for (int i = 0; i < size; i++) {
            UserSignInfoResponse.IndustryType type = industryTypes.get(i);
            industryNames.add(type.name);
        }
    }

    /**
     * Copies the three string-array resources into the row lists. Each array's order must match
     * the key-to-code mappings in the select callbacks and getXIndex methods.
     */
    private void loadTypeNames() {
        String[] techs = getResources().getStringArray(R.array.tec_types);
        String[] maturitys = getResources().getStringArray(R.array.technology_maturity_types);
        String[] changes = getResources().getStringArray(R.array.change_types);
        int i, size;

        size = techs.length;
        for (i = 0; i < size; i++) {
            techTypeNames.add(techs[i]);
        }

        size = maturitys.length;
        for (i = 0; i < size; i++) {
            maturityNames.add(maturitys[i]);
        }

        size = changes.length;
        for (i = 0; i < size; i++) {
            changeTypeNames.add(changes[i]);
        }
    }

    private void initViews() {

        descriptionInput = (EditText) findViewById(R.id.et_project_detail);
        saveView = (TextView) findViewById(R.id.tv_save);
        // One DecimalInputFilter instance is shared by both price inputs.
        InputFilter[] filters = {new DecimalInputFilter()};
        minPriceInput = (EditText) findViewById(R.id.et_change_price_min);
        maxPriceInput = (EditText) findViewById(R.id.et_change_price_max);
        minPriceInput.setFilters(filters);
        maxPriceInput.setFilters(filters);
        patentNoInput = (EditText)findViewById(R.id.et_patent_no);
        negotiableSelect = (ImageView)findViewById(R.id.iv_negotiable_select);
        projectNameInput = (EditText) findViewById(R.id.et_add_project_name);
        industryTypeLayout = (RelativeLayout) findViewById(R.id.rl_industry_type);
        techTypeLayout = (RelativeLayout) findViewById(R.id.rl_tec_type);
        technologyMaturityLayout = (RelativeLayout)findViewById(R.id.rl_technology_maturity);
        changeTypeLayout = (RelativeLayout) findViewById(R.id.rl_change_type);

        industryPopulator = new TextPopulator(this,
                new TextPopulator.SelectInterface() {

                    @Override
                    public void select(int key) {
                        // The row key is a position in industryNames. It is mapped back to an id
                        // by name, not by position.
                        industryTypeId = findIndustryIdByName(industryNames
                                .get(key));
                        Logger.log(logTag, "industry = " + industryTypeId);
                    }

                });
        industryPopulator.populateSeenItRow(industryTypeLayout, industryNames);

        techTypePopulator = new TextPopulator(this,
                new TextPopulator.SelectInterface() {

                    @Override
                    public void select(int key) {
                        Logger.log(logTag, "tpTecType key = " + key);
                        // Row positions 0 to 3 become codes 1 to 4, and position 4 becomes code 9,
                        // which also hides the patent number input. getPatentTypeIndex reverses
                        // this mapping.
                        if(key == 4){
                            patentType  =  9;
                            patentNoInput.setVisibility(View.GONE);
                        }else{
                            patentType  =  key + 1;
                            patentNoInput.setVisibility(View.VISIBLE);
                        }
                    }

                });
        techTypePopulator.populateSeenItRow(techTypeLayout, techTypeNames);

        maturityPopulator = new TextPopulator(this, new TextPopulator.SelectInterface() {
            @Override
            public void select(int key) {
                Logger.log(logTag, "tpTechnologyMaturity key = " + key);
                // Row order differs from code order: positions 0 to 4 map to codes 1, 5, 4, 2, 3.
                // getMaturityIndex must stay the exact inverse. Any other key leaves maturity
                // unchanged.
                switch (key) {
                    case 0:
                        maturity = 1;
                        break;
                    case 1:
                        maturity = 5;
                        break;
                    case 2:
                        maturity = 4;
                        break;
                    case 3:
                        maturity = 2;
                        break;
                    case 4:
                        maturity = 3;
                        break;
                    default:
                        break;
                }
            }
        });
        maturityPopulator.populateSeenItRow(technologyMaturityLayout, maturityNames);

        changeTypePopulator = new TextPopulator(this,
                new TextPopulator.SelectInterface() {

                    @Override
                    public void select(int key) {
                        Logger.log(logTag, "tpChangeType key = " + key);
                        // Change type codes are position plus 1, for example position 2 gives code
                        // 3.
                        transferType = key + 1;
                    }

                });
        changeTypePopulator.populateSeenItRow(changeTypeLayout, changeTypeNames);

        // 是否面议
        negotiableSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the state and greys out or restores both price inputs. The typed text
                // stays but is not used while negotiable.
                negotiable = !negotiable;
                if (negotiable) {
                    negotiableSelect.setBackgroundResource(R.drawable.checked_mark);
                    minPriceInput.setEnabled(false);
                    maxPriceInput.setEnabled(false);
                    minPriceInput.setTextColor(getResources().getColor(R.color.content_text_gray));
                    maxPriceInput.setTextColor(getResources().getColor(R.color.content_text_gray));
                }else{
                    negotiableSelect.setBackgroundResource(R.drawable.unchecked_mark);
                    minPriceInput.setEnabled(true);
                    maxPriceInput.setEnabled(true);
                    minPriceInput.setTextColor(getResources().getColor(R.color.attached_word_color));
                    maxPriceInput.setTextColor(getResources().getColor(R.color.attached_word_color));
                }
            }
        });

        pictureLayout = (LinearLayout) findViewById(R.id.ll_upload_picture);
        imageUploader = new ImageUploadView(this, pictureLayout, false, 4, 9);
        imageUploader.setAddListener(new AddImageListener() {
            @Override
            public void onAddImage() {
                f imagePicker = f.a(AddProjectActivity.this);
                imagePicker.a(true);
                imagePicker.c(1);
                imagePicker.d(R.string.common_confirm);
                // The number passed here is 9 minus the images already shown.
                imagePicker.b(9 - imageUploader.getImageCount());
                imagePicker.a(0);
            }
        });
        // Starts the upload view with no images. In edit mode showProjectDetail may replace them
        // later.
        imageUploader.setImages(new ArrayList<String>());

        // 上传项目
        saveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean ok = validateInput();
                if (ok) {
                    // State 2, a failed upload, blocks submitting even though the form is valid.
                    if (uploadState == 1 || uploadState == 0)
                        submitProject();
                }
            }
        });
    }

    // 上传项目接口
    private void submitProject() {
        // Reads the fields set by validateInput, so it must run only after that returns true.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        // In add mode projectId may be null, since onCreate requires it only when editMode is set.
        params.put("id", projectId);
        params.put("title", projectTitle);
        params.put("industryType", "" + industryTypeId);
        params.put("patentType", "" + patentType);
        // Code 9 has no patent number, so the key is left out of the request.
        if(patentType != 9){
            params.put("patentNo", patentNo);
        }
        params.put("maturity", "" + maturity);
        params.put("transferType", "" + transferType);
        params.put("minPrice", "" + minPriceValue);
        params.put("maxPrice", "" + maxPriceValue);

        params.put("descript", projectDescription);
        // The pics parameter is sent only when the upload view has at least one URL to join.
        if (!TextUtils.isEmpty(imageUploader.joinUrls())) {
            params.put("pics", imageUploader.joinUrls());
        }

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().addUserProjectUrl);
        request.setParams(params);
        request.setResponseClass(AddUserProjcetReponse.class);

        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int taskId, KyException exception,
                                   Bundle extras) {
                cancelLoading();
                if (taskId == 1) {
                    AddUserProjcetReponse response = (AddUserProjcetReponse) request.getResponse();
                    // On success, returns the server id, the title and the edit flag to the caller
                    // and closes the screen. A null response only removes the loading indicator.
                    if (response != null) {
                        ToastUtil.showToast(AddProjectActivity.this, R.string.common_successfully);

                        Intent intent = new Intent();
                        intent.putExtra("id", response.data.id);
                        intent.putExtra("title", projectTitle);
                        intent.putExtra("com.fentavik.boolean", editMode); // 是否是修改
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    broadcastNetException(taskId, exception);
                }
            }
        });

        showLoadingForThread(thread);
        trackThread(thread);
    }

    // 变更方式
    public int getTransferTypeIndex(int key) {
        // Inverse of the change-type callback: codes 1 to 5 map to positions 0 to 4, and any other
        // code gives -1.
        int result = -1;
        switch (key) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 4;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Returns the position of the entry whose id matches, or -1 if none matches. It relies on
     * industryTypes being non-null, which onCreate ensures.
     */
    public int getIndustryIndex(int key) {
        int result = -1;

        int count = industryTypes.size();
        for (int i = 0; i < count; i++) {
            UserSignInfoResponse.IndustryType n = industryTypes.get(i);
            if (n == null)
                continue;

            if (n.id == key) {
                result = i;
                break;
            }
        }
        return result;
    }

    // 技术类型
    public int getPatentTypeIndex(int key) {
        // Inverse of the tech type callback, for example code 9 gives position 4. It also sets the
        // patent number input's visibility to match, and for an unknown code it leaves visibility
        // alone and returns -1.
        int result = -1;
        switch (key) {
            case 1:
                result = 0;
                patentNoInput.setVisibility(View.VISIBLE);
                break;
            case 2:
                result = 1;
                patentNoInput.setVisibility(View.VISIBLE);
                break;
            case 3:
                result = 2;
                patentNoInput.setVisibility(View.VISIBLE);
                break;
            case 4:
                result = 3;
                patentNoInput.setVisibility(View.VISIBLE);
                break;
            case 9:
                result = 4;
                patentNoInput.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return result;
    }

    // 成熟度
    public int getMaturityIndex(int key) {
        // Inverse of the maturity callback, for example code 5 gives position 1 and code 3 gives
        // position 4. Unknown codes give -1.
        int result = -1;
        switch (key) {
            case 1:
                result = 0;
                break;
            case 5:
                result = 1;
                break;
            case 4:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 4;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. Paths whose files no longer exist are
        // dropped before the upload.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            final ArrayList<String> selected = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            if (selected != null && selected.size() > 0) {
                ArrayList<File> files = new ArrayList<File>();
                for (String path : selected) {
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
                showProgressDialog();
                ImageUploader.getInstance().uploadImages(files, null, true, new UploadListener() {
                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                        // A failure sets state 2, which makes the save button ignore clicks until
                        // a later upload succeeds.
                        uploadState = 2;
                        ToastUtil.showToast(AddProjectActivity.this, R.string.qiniu_file_fail);
                    }

                    @Override
                    public void onSuccess(String urls) {
                    }

                    @Override
                    public void onSuccessList(ArrayList<String> listUrls) {
                        // The picked local paths are shown and then paired with the URLs returned
                        // by the upload. The joined URLs are what submitProject sends as pics.
                        imageUploader.appendImages(selected);
                        dismissProgressDialog();
                        imageUploader.addUrlPairs(selected, listUrls);
                        uploadState = 1;
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        fairId = intent.getStringExtra("com.fentavik.fairId");
        // The industry list arrives as a serialized extra and is cast unchecked.
        industryTypes = (ArrayList<UserSignInfoResponse.IndustryType>) intent.getSerializableExtra("com.fentavik.object");
        editMode = intent.getBooleanExtra("com.fentavik.boolean", false);
        projectId = intent.getStringExtra("id");

        // Without a fair id or an industry list the screen cannot build its rows or requests, so
        // it closes at once.
        if (TextUtils.isEmpty(fairId) || industryTypes == null) {
            finish();
            return;
        }

        // Edit mode also needs the id of the project to load.
        if (editMode) {
            if (TextUtils.isEmpty(projectId)) {
                finish();
                return;
            }
        }

        setContentViewWithTitleBar(R.string.add_project,
                R.layout.add_project_layout, false, 0);

        // The name lists must be filled before initViews hands them to the populators.
        loadIndustryNames();
        loadTypeNames();

        initViews();

        // The detail load comes after initViews because showProjectDetail writes into the views
        // and populators that initViews creates.
        if (editMode) {
            loadProjectDetail();
        }
    }
}
