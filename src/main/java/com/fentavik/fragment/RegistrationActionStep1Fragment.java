/*
 * Runs the first step of an event sign-up form. The user picks a sign-up type (project,
 * requirement or expert), picks a source (company or college) for a project, fills in unit,
 * contact, address, phone and email, and presses next. initViews binds the views, then fillForm
 * copies a UserSignInfo into the widgets and into the mirror fields, which text watchers and the
 * address picker keep current afterwards. The host activity must implement ProductCallback: it
 * hears about type and source changes, opens the product editor, and moves on after a save.
 * validateForm gates submitRegistration, which posts the form as a signed request, while products
 * for a company source live in productList.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.imageupload.AddImageListener;
import com.velmetia.middleplugin.imageupload.ImageUploadView;
import com.velmetia.middleplugin.imageupload.ImageUploader;
import com.velmetia.middleplugin.imageupload.UploadListener;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.dialog.CityPickerDialog;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.listener.ProductCallback;
import com.fentavik.protocol.data.UserSignInfoResponse.UserSignInfo;
import com.fentavik.protocol.data.mode.ProductInfo;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own clicks, and touches on the multi-line introduction fields; initViews wires both
 * listeners.
 */
public class RegistrationActionStep1Fragment extends LazyBaseFragment implements OnClickListener, OnTouchListener {

    private static final String TAG = "RegistrationActionStep1Fragment";

    private TextView projectTab;
    private TextView requireTab;
    private TextView expertTab;

    private TextView addressText;
    private TextView addProductButton;

    private TextView unitLabel;
    private EditText unitNameEdit;
    private EditText contactEdit;
    private EditText emailEdit;
    private EditText postEdit;
    private EditText phoneEdit;
    private EditText companyIntroEdit;
    private EditText collegeIntroEdit;
    private EditText collegeSubjectEdit;
    private EditText collegeResearchEdit;
    private EditText collegeCaseEdit;

    private RelativeLayout fromCollegeLayout;
    private RelativeLayout fromCompanyLayout;

    private LinearLayout projectFromLayout;
    private LinearLayout companySourceLayout;
    private LinearLayout collegeSourceLayout;

    private LinearLayout collegeLogoLayout;
    private ImageUploadView logoUploader;

    private String fairId;
    private UserSignInfo signInfo;
    /**
     * Taken from signInfo on the first initViews and then changed by the three type tabs; expert
     * (3) sends no source.
     */
    private int signType = 0; // 1:项目 2:需求 3:专家 0:未选
    /**
     * Index 0 holds the company tab and index 1 the college tab; updateSourceTabs relies on this
     * order.
     */
    private RelativeLayout[] sourceLayouts = new RelativeLayout[2];

    /**
     * Created lazily by showAddressPicker and reused until it is dismissed, after which the field
     * is null again.
     */
    private CityPickerDialog addressPicker;

    /**
     * These mirror fields are what submitRegistration sends for these values; the text watchers,
     * the address picker and fillForm keep them updated.
     */
    private String companyName = "";
    private String contact = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String email = "";

    /**
     * The host activity, cast in onAttach; every call through it is guarded against null.
     */
    private ProductCallback stepListener;

    /**
     * For requirement sign-ups fillForm forces this to 4.
     */
    private int source = 0; // 0:未选 2:高校 4:公司

    /**
     * For a company source or a requirement, fillForm replaces this with signInfo's own list, so
     * changes here also change that list, and it may then be null.
     */
    private ArrayList<ProductInfo> productList = new ArrayList<>();

    private LinearLayout productListLayout;
    private ConfirmDialog2 confirmDialog2;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // The arguments must carry fairId and a serializable userSignInfo; with no arguments
        // Bundle, getArguments returns null and the next line throws.
        rootView = inflater.inflate(R.layout.registration_action_step1, null, false);
        Bundle args = getArguments();
        fairId = args.getString("fairId");
        signInfo = (UserSignInfo) args.getSerializable("userSignInfo");
    }

    @Override
    protected void loadData() {

    }

    /**
     * With a product, only the product list changes: an entry with the same id is replaced and the
     * rows are redrawn, while signInfo is left alone. Without one, the whole form is refilled from
     * userSignInfo. A call before initViews would reach null views.
     */
    public void updateData(UserSignInfo userSignInfo, String fairId, ProductInfo productInfo) {
        this.fairId = fairId;
        if (productInfo != null) {
            addOrReplaceProduct(productInfo);
            refreshProductViews();
        } else {
            signInfo = userSignInfo;
            fillForm();
        }
    }

    /**
     * Uploads picked logo files, trimmed to the uploader's free slots, and adds them to the logo
     * view only after the upload returns URLs; a null or empty list does nothing.
     */
    public void uploadLogos(final ArrayList<String> paths, boolean isLogo) {
        if (paths != null && paths.size() > 0) {
            // keep only as many paths as there are free image slots
            int overSize = logoUploader.getMaxCount() - logoUploader.getImageCount();
            int startSize = paths.size();
            // With 3 paths and 1 free slot, the loop runs i = 1 then 0, removing the first two and
            // keeping the last path. When no slot is free, or the free slots already cover every
            // path, the list is left as it is.
            if (overSize > 0 && overSize < paths.size()) {
                for (int i = startSize - overSize - 1; i >= 0; i--) {
                    paths.remove(i);
                }
            }
            // Only paths whose file exists on disk are put into the upload.
            ArrayList<File> files = new ArrayList<>();
            for (String p : paths) {
                File f = new File(p);
                if (f.exists()) {
                    files.add(f);
                }
            }

            showConfirmDialog();
            ImageUploader.getInstance().uploadImages(files, null, true, new UploadListener() {
                @Override
                public void onSuccess(String url) {

                }

                @Override
                public void onSuccessList(ArrayList<String> urls) {
                    // The local paths are shown and paired with the returned URLs; joinUrls later
                    // reads these pairs when the college logo is submitted.
                    logoUploader.appendImages(paths);
                    logoUploader.addUrlPairs(paths, urls);
                    dismissConfirmDialog();
                }

                @Override
                public void onFailure() {
                    dismissConfirmDialog();
                    ToastUtil.showToast(getActivity(), R.string.upload_image_fail);
                }
            });
        }

    }

    @Override
    public void initViews() {
        projectTab = (TextView) rootView.findViewById(R.id.tv_registration_action_project);
        requireTab = (TextView) rootView.findViewById(R.id.tv_registration_action_require);
        expertTab = (TextView) rootView.findViewById(R.id.tv_registration_action_expert);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);

        addProductButton = (TextView) rootView.findViewById(R.id.tv_registration_step_add_product);

        unitNameEdit = (EditText) rootView.findViewById(R.id.et_unit_name);
        unitLabel = (TextView) rootView.findViewById(R.id.tv_unit_label);
        contactEdit = (EditText) rootView.findViewById(R.id.et_contact);
        emailEdit = (EditText) rootView.findViewById(R.id.et_email);
        postEdit = (EditText) rootView.findViewById(R.id.et_registration_step_post);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_registration_step_phone);
        companyIntroEdit = (EditText) rootView.findViewById(R.id.et_registration_step_company_introduction);
        // Only the two introduction fields get the touch handler that keeps the outer scroll from
        // stealing their drags.
        companyIntroEdit.setOnTouchListener(this);
        collegeIntroEdit = (EditText) rootView.findViewById(R.id.et_registration_step_source_college_introduction);
        collegeIntroEdit.setOnTouchListener(this);
        collegeSubjectEdit = (EditText) rootView.findViewById(R.id.et_registration_step_source_college_subject);
        collegeResearchEdit = (EditText) rootView.findViewById(R.id.et_registration_step_source_college_research);
        collegeCaseEdit = (EditText) rootView.findViewById(R.id.et_registration_step_source_college_case);
        fromCollegeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_from_college);
        fromCompanyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_from_company);

        projectFromLayout = (LinearLayout) rootView.findViewById(R.id.ll_project_from);
        companySourceLayout = (LinearLayout) rootView.findViewById(R.id.ll_registration_step_source_company);
        companySourceLayout.setVisibility(View.GONE);
        collegeSourceLayout = (LinearLayout) rootView.findViewById(R.id.ll_registration_step_source_college);
        collegeSourceLayout.setVisibility(View.GONE);
        productListLayout = (LinearLayout) rootView.findViewById(R.id.ll_registration_step_product_list);

        projectTab.setOnClickListener(this);
        requireTab.setOnClickListener(this);
        expertTab.setOnClickListener(this);

        fromCollegeLayout.setOnClickListener(this);
        fromCompanyLayout.setOnClickListener(this);

        addressText.setOnClickListener(this);

        addProductButton.setOnClickListener(this);

        View nextButton = rootView.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);

        sourceLayouts[0] = fromCompanyLayout;
        sourceLayouts[1] = fromCollegeLayout;

        // signType is read from signInfo only while it is still 0, so a type set earlier survives
        // a rebuilt view; a stored 0 becomes the project type 1.
        if (signInfo != null) {
            if (signType == 0) {
                signType = signInfo.signType;
                if (signType == 0) {
                    signType = 1;
                }
            }

        }

        // Each watcher keeps its mirror field equal to the trimmed text, including text set by
        // fillForm's setText calls.
        unitNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                companyName = unitNameEdit.getText().toString().trim();
            }
        });
        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contact = contactEdit.getText().toString().trim();
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email = emailEdit.getText().toString().trim();
            }
        });

        collegeLogoLayout = (LinearLayout) rootView.findViewById(R.id.ll_registration_step_source_college_logo);
        logoUploader = new ImageUploadView(getActivity(), collegeLogoLayout, false, 1, 1);
        logoUploader.setAddListener(new AddImageListener() {
            @Override
            public void onAddImage() {
                com.imnjh.imagepicker.f picker = com.imnjh.imagepicker.f.a(getActivity());
                picker.a(true);
                picker.c(1);
                picker.d(R.string.common_confirm);
                picker.b(1);
                picker.a(0);
            }
        });
        // The uploader starts empty; fillForm may then put the saved logo in.
        logoUploader.setImages(new ArrayList<String>());

        // fillForm touches every view bound above, so it must stay after all of them.
        fillForm();
    }

    /**
     * Returns true only when it closed a visible picker, so a caller can treat that as handled;
     * the picker is dropped and rebuilt on the next open.
     */
    public boolean dismissAddressPickerIfShowing() {
        if (addressPicker != null && addressPicker.isShowing()) {
            addressPicker.dismiss();
            addressPicker = null;
            return true;
        }
        return false;
    }

    protected void hideSoftKeyboard() {
        // Skips the call when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no
        // focused view with a window token is there to hide from.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement ProductCallback.
        stepListener = (ProductCallback) activity;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Project tab: shows the source selector, highlights the current source again and reports
        // that source to the host, which may still be 0.
        case R.id.tv_registration_action_project:
            projectTab.setBackgroundColor(getResources().getColor(R.color.white));
            requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            signType = 1;
            projectFromLayout.setVisibility(View.VISIBLE);
            // Both source detail sections are hidden here; in this class only fillForm shows one
            // of them again.
            companySourceLayout.setVisibility(View.GONE);
            collegeSourceLayout.setVisibility(View.GONE);
            updateSourceTabs(source);
            if (stepListener != null) {
                stepListener.onRangeChanged(signType, source);
            }
            unitLabel.setText(R.string.unit_name_and_location_unit);
            break;
        // Requirement tab: reports source 4 to the host without changing the source field.
        case R.id.tv_registration_action_require:
            projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            requireTab.setBackgroundColor(getResources().getColor(R.color.white));
            signType = 2;
            projectFromLayout.setVisibility(View.GONE);
            companySourceLayout.setVisibility(View.GONE);
            collegeSourceLayout.setVisibility(View.GONE);
            if (stepListener != null) {
                stepListener.onRangeChanged(signType, 4);
            }
            unitLabel.setText(R.string.unit_name_and_location_unit);
            break;
        // Expert tab: reports source 0 and labels the unit field with the plain unit name.
        case R.id.tv_registration_action_expert:
            projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            expertTab.setBackgroundColor(getResources().getColor(R.color.white));
            requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            signType = 3;
            projectFromLayout.setVisibility(View.GONE);
            companySourceLayout.setVisibility(View.GONE);
            collegeSourceLayout.setVisibility(View.GONE);
            if (stepListener != null) {
                stepListener.onRangeChanged(signType, 0);
            }
            unitLabel.setText(R.string.unit_name);
            break;
        // false with no product asks the host for a new product; a row's edit button sends true
        // with that product.
        case R.id.tv_registration_step_add_product:
            if (stepListener != null) {
                stepListener.onProductResult(false, null);
            }
            break;
        // Source tabs always report sign type 1, since the source selector belongs to the project
        // type.
        case R.id.rl_from_college:
            unitLabel.setText(R.string.college_name);
            source = 2;
            updateSourceTabs(source);
            if (stepListener != null) {
                stepListener.onRangeChanged(1, source);
            }
            break;
        case R.id.rl_from_company:
            // 公司
            unitLabel.setText(R.string.unit_name_and_location_unit);
            source = 4;
            updateSourceTabs(source);
            if (stepListener != null) {
                stepListener.onRangeChanged(1, source);
            }
            break;
        // Hides the keyboard before the picker opens at the bottom of the screen.
        case R.id.tv_address:
            hideSoftKeyboard();
            showAddressPicker();
            break;
        // Nothing is sent unless every check in validateForm passes.
        case R.id.tv_next:
            if (validateForm()) {
                submitRegistration();
            }
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
        case R.id.et_registration_step_company_introduction:
        case R.id.et_registration_step_source_college_case:
        case R.id.et_registration_step_source_college_introduction:
        case R.id.et_registration_step_source_college_research:
            // let the multi-line input scroll itself until the finger is lifted
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking the action drops the pointer index bits, so ACTION_UP matches whatever
            // pointer data the event holds.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            break;
        }
        // Returning false leaves the EditText's own touch handling, such as cursor placement and
        // scrolling, in place.
        return false;
    }

    /**
     * Closes any open address picker when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAddressPicker();
        if (addressPicker != null) {
            addressPicker.dismiss();
            addressPicker = null;
        }
    }

    private void dismissAddressPicker() {
        if (addressPicker != null) {
            addressPicker.dismiss();
            addressPicker = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps a source code to a tab index: 2 (college) gives 1, 4 (company) gives 0, and anything
     * else gives -1, so no tab is highlighted. The chosen tab gets the pink background and its
     * second child is shown; the other tab is grayed and that child hidden. Each tab layout must
     * have an ImageView at child index 1.
     */
    private void updateSourceTabs(int source) {
        int checkedType = -1;
        switch (source) {
        case 2:
            checkedType = 1;
            break;
        case 4:
            checkedType = 0;
            break;
        }

        for (int i = 0, size = sourceLayouts.length; i < size; i++) {
            RelativeLayout layout = sourceLayouts[i];
            if (checkedType == i) {
                layout.setBackgroundResource(R.drawable.pink_round_5_bg);
                ((ImageView) layout.getChildAt(1)).setVisibility(View.VISIBLE);
            } else {
                layout.setBackgroundResource(R.drawable.gray_round_5_bg);
                ((ImageView) layout.getChildAt(1)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, most of them with a toast; the phone and
     * email checks return false without showing one here.
     */
    private boolean validateForm() {
        if (signType == 1 && source == 0) {
            ToastUtil.showToast(getActivity(), R.string.please_select_project_from);
            return false;
        }
        if (TextUtils.isEmpty(unitNameEdit.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), R.string.unit_name_null_tip);
            return false;
        }
        // The 4 to 20 range counts the raw text, spaces included: "ab" has length 2 and fails,
        // while "ab" with two trailing spaces has length 4 and passes.
        if (unitNameEdit.getText().toString().length() < 4
                || unitNameEdit.getText().toString().length() > 20) {
            ToastUtil.showToast(getActivity(), R.string.unit_name_length_tip);
            return false;
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), R.string.contact_null_tip);
            return false;
        }
        // Contact must be 2 to 8 characters, again counted before trimming.
        if (contactEdit.getText().toString().length() < 2 || contactEdit.getText().toString().length() > 8) {
            ToastUtil.showToast(getActivity(), R.string.contact_length_tip);
            return false;
        }
        // All three address parts must be set, so a pick with an empty city shows in the label but
        // still fails here.
        if (TextUtils.isEmpty(province)
                || TextUtils.isEmpty(city)
                || TextUtils.isEmpty(area)) {
            ToastUtil.showToast(getActivity(), R.string.address_all_tip);
            return false;
        }
        if (!CommonUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
            return false;
        }
        // Email is optional: it is checked only when the mirrored email is non-empty.
        if (!TextUtils.isEmpty(email)) {
            if (!CommonUtils.isValidEmail(emailEdit.getText().toString().trim())) {
                return false;
            }
        }

        // Project sign-ups need a company introduction for source 4, or a logo and a college
        // introduction for source 2. Requirement sign-ups need the company introduction when the
        // source is 4. Experts need nothing more.
        if (signType == 1) {
            if (source == 4) {
                if (TextUtils.isEmpty(companyIntroEdit.getText().toString().trim())) {
                    ToastUtil.showToast(getActivity(), R.string.please_input_company_introduction);
                    return false;
                }
            } else if (source == 2) {
                if (logoUploader.getImageCount() <= 0) {
                    ToastUtil.showToast(getActivity(), R.string.upload_logo_tip);
                    return false;
                }
                if (TextUtils.isEmpty(collegeIntroEdit.getText().toString().trim())) {
                    ToastUtil.showToast(getActivity(), R.string.please_input_college_introduction);
                    return false;
                }
            }
        } else if (signType == 2) {
            if (source == 4) {
                if (TextUtils.isEmpty(companyIntroEdit.getText().toString().trim())) {
                    ToastUtil.showToast(getActivity(), R.string.please_input_company_introduction);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Writes signInfo into the widgets and the mirror fields and returns at once when signInfo is
     * null. A source already chosen is kept; otherwise the stored one is used.
     */
    private void fillForm() {
        if (signInfo == null) {
            return;
        }
        if (source == 0) {
            source = signInfo.source;
        }
        if (!TextUtils.isEmpty(signInfo.companyName)) {
            unitNameEdit.setText(signInfo.companyName);
        } else {
            unitNameEdit.setText("");
        }
        // contact is set directly here, and the watcher then sets it again from the trimmed text.
        contact = signInfo.contact;
        contactEdit.setText(contact);
        if (TextUtils.isEmpty(signInfo.province)
                && TextUtils.isEmpty(signInfo.city)
                && TextUtils.isEmpty(signInfo.area)) {
            addressText.setText("");
        } else {
            addressText.setText(signInfo.province + " " + signInfo.city + " " + signInfo.area);
        }
        if (!TextUtils.isEmpty(signInfo.post)) {
            postEdit.setText(signInfo.post);
        } else {
            postEdit.setText("");
        }
        if (!TextUtils.isEmpty(signInfo.mobile)) {
            phoneEdit.setText(signInfo.mobile);
        } else {
            phoneEdit.setText("");
        }
        if (!TextUtils.isEmpty(signInfo.email)) {
            emailEdit.setText(signInfo.email);
        } else {
            emailEdit.setText("");
        }

        Logger.log(TAG, "signType = " + signType);
        Logger.log(TAG, "source = " + source);

        // Project: the source defaults to company (4) when none is known, then the college or
        // company details are shown.
        if (signType == 1) {
            projectTab.setBackgroundColor(getResources().getColor(R.color.white));
            requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            projectFromLayout.setVisibility(View.VISIBLE);
            fromCollegeLayout.setVisibility(View.VISIBLE);
            if (source == 0) {
                source = 4;
            }
            if (source == 2) {
                unitLabel.setText(R.string.college_name);
                companySourceLayout.setVisibility(View.GONE);
                collegeSourceLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(signInfo.logo)) {
                    ArrayList<String> logoUrls = new ArrayList<String>();
                    logoUrls.add(signInfo.logo);
                    if (logoUrls.size() > 0) {
                        logoUploader.setImages(logoUrls);
                    }
                }
                if (!TextUtils.isEmpty(signInfo.descript)) {
                    collegeIntroEdit.setText(signInfo.descript);
                } else {
                    collegeIntroEdit.setText("");
                }
                if (!TextUtils.isEmpty(signInfo.subject)) {
                    collegeSubjectEdit.setText(signInfo.subject);
                } else {
                    collegeSubjectEdit.setText("");
                }
                if (!TextUtils.isEmpty(signInfo.research)) {
                    collegeResearchEdit.setText(signInfo.research);
                } else {
                    collegeResearchEdit.setText("");
                }
                if (!TextUtils.isEmpty(signInfo.cases)) {
                    collegeCaseEdit.setText(signInfo.cases);
                } else {
                    collegeCaseEdit.setText("");
                }
            } else if (source == 4) {
                unitLabel.setText(R.string.unit_name_and_location_unit);
                companySourceLayout.setVisibility(View.VISIBLE);
                collegeSourceLayout.setVisibility(View.GONE);
                // The company details reuse signInfo's product list rather than a copy.
                productList = signInfo.productList;
                if (!TextUtils.isEmpty(signInfo.descript)) {
                    companyIntroEdit.setText(signInfo.descript);
                } else {
                    companyIntroEdit.setText("");
                }
                refreshProductViews();
            }
            updateSourceTabs(source);
        } else if (signType == 2) {
            projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            requireTab.setBackgroundColor(getResources().getColor(R.color.white));
            expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            projectFromLayout.setVisibility(View.VISIBLE);
            fromCollegeLayout.setVisibility(View.GONE);
            if (source != 4) {
                source = 4;
            }
            updateSourceTabs(4);
            productList = signInfo.productList;
            if (!TextUtils.isEmpty(signInfo.descript)) {
                companyIntroEdit.setText(signInfo.descript);
            } else {
                companyIntroEdit.setText("");
            }
            refreshProductViews();
            companySourceLayout.setVisibility(View.VISIBLE);
            collegeSourceLayout.setVisibility(View.GONE);
        } else {
            projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
            expertTab.setBackgroundColor(getResources().getColor(R.color.white));
            projectFromLayout.setVisibility(View.GONE);
            fromCollegeLayout.setVisibility(View.GONE);
            companySourceLayout.setVisibility(View.GONE);
            collegeSourceLayout.setVisibility(View.GONE);
        }

        // These are set last, so the stored values win over what the watchers took from setText;
        // province, city and area have no watcher and are set only here or by the picker.
        companyName = signInfo.companyName;
        province = signInfo.province;
        city = signInfo.city;
        area = signInfo.area;
        email = signInfo.email;
        String post = signInfo.post;
        String mobile = signInfo.mobile;
    }

    /**
     * The source and its details are sent only for project and requirement sign-ups; every type
     * sends unit, contact, address, email, post and mobile.
     */
    private void submitRegistration() {
        HashMap<String, String> params = new HashMap<>();
        params.put("eId", fairId);
        params.put("signType", signType + "");
        if (signType == 1 || signType == 2) {
            params.put("source", source + "");
            if (source == 4) {
                String pids = "";
                if (productList != null && productList.size() > 0) {
                    for (int i = 0, size = productList.size(); i < size; i++) {
                        pids += "," + productList.get(i).productId;
                    }
                }
                // Ids are joined with a leading comma that substring then drops: ids 5 and 9 build
                // ",5,9" and send "5,9"; no products send an empty string.
                params.put("productIds", pids.length() > 0 ? pids.substring(1, pids.length()) : pids);
                params.put("descript", companyIntroEdit.getText().toString().trim());
            } else if (source == 2) {
                params.put("logo", logoUploader.joinUrls());
                params.put("subject", collegeSubjectEdit.getText().toString().trim());
                params.put("descript", collegeIntroEdit.getText().toString().trim());
                params.put("research", collegeResearchEdit.getText().toString().trim());
                params.put("cases", collegeCaseEdit.getText().toString().trim());
            }
        }
        params.put("companyName", companyName);
        params.put("contact", contact);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("email", email);
        // Post and mobile are read from the fields as typed, without trimming.
        params.put("post", postEdit.getText().toString());
        params.put("mobile", phoneEdit.getText().toString());

        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().saveSignInfoUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultCode, KyException exception, Bundle args) {
                cancelTask();
                // Result code 1 counts as success: the values are saved into signInfo and the host
                // moves past this step.
                if (resultCode == 1) {
                    ToastUtil.showToast(getActivity(), R.string.save_successfully);
                    saveFormToSignInfo();
                    if (stepListener != null) {
                        stepListener.onPageChanged(signType);
                    }
                } else {
                    handleNetException(resultCode, exception);
                }
            }
        });
        runTask(taskThread);
        addThread(taskThread);
    }

    /**
     * Copies the mirror fields, type and source back, so a later fillForm shows what was saved;
     * post, mobile and the detail texts are not copied.
     */
    private void saveFormToSignInfo() {
        signInfo.companyName = companyName;
        signInfo.contact = contact;
        signInfo.province = province;
        signInfo.city = city;
        signInfo.area = area;
        signInfo.email = email;
        signInfo.signType = signType;
        signInfo.source = source;
    }

    /**
     * Reuses the dialog while it exists and loads it with the current selection before showing it
     * at the bottom-left of the address view.
     */
    private void showAddressPicker() {
        if (addressPicker == null) {
            addressPicker = new CityPickerDialog(getActivity());
            addressPicker.setListener(new CityPickerDialog.AddressListener() {

                @Override
                public void onAddressSelected(String provinceResult, String cityResult, String areaResult) {
                    // All three parts are stored even when empty. The label changes only when
                    // province and area are both present, and it leaves out the city when that is
                    // empty.
                    province = provinceResult;
                    city = cityResult;
                    area = areaResult;
                    if (TextUtils.isEmpty(cityResult) && !TextUtils.isEmpty(provinceResult) && !TextUtils.isEmpty(areaResult)) {
                        addressText.setText(provinceResult + " " + areaResult);
                    } else if (!TextUtils.isEmpty(provinceResult) && !TextUtils.isEmpty(areaResult)) {
                        addressText.setText(provinceResult + " " + cityResult + " " + areaResult);
                    }
                }
            });

        }

        addressPicker.updateAddress(province, city, area);
        addressPicker.showAtLocation(addressText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Matches entries by productId; a match is removed, so the new copy lands at the end of the
     * list, not in its old slot. The list is created when signInfo had none.
     */
    private void addOrReplaceProduct(ProductInfo info) {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        for (int i = 0, size = productList.size(); i < size; i++) {
            if (productList.get(i).productId == info.productId) {
                productList.remove(i);
                break;
            }
        }
        productList.add(info);
    }

    /**
     * Rebuilds one row per product. With a null or empty list it does nothing and leaves any rows
     * already there.
     */
    private void refreshProductViews() {
        if (productList != null && productList.size() > 0) {
            productListLayout.removeAllViews();
            View v;
            ImageView productImg;
            TextView productName;
            TextView productDescript;
            TextView editBtn;
            TextView deleteBtn;
            for (int i = 0; i < productList.size(); i++) {
                final ProductInfo info = productList.get(i);
                v = LayoutInflater.from(getActivity()).inflate(R.layout.product_list_item, null, false);
                productName = (TextView) v.findViewById(R.id.tv_product_list_item_name);
                productImg = (ImageView) v.findViewById(R.id.iv_product_list_item_img);
                productDescript = (TextView) v.findViewById(R.id.tv_product_list_item_descript);
                editBtn = (TextView) v.findViewById(R.id.tv_product_list_item_edit);
                deleteBtn = (TextView) v.findViewById(R.id.tv_product_list_item_delete);

                // Null entries get no row.
                if (info != null) {
                    ViewGroup.LayoutParams params = productImg.getLayoutParams();
                    int parentWidth = DisplayUtils.getScreenWidth(getContext());
                    // The image is one third of the screen wide in a 3:2 shape: a 1080-pixel
                    // screen gives 360 by 240.
                    params.width = parentWidth / 3;
                    params.height = params.width * 2 / 3;
                    productImg.setLayoutParams(params);

                    if (!TextUtils.isEmpty(info.img)) {
                        ImageLoader.getInstance().loadImageCached(info.img, productImg);
                    }
                    if (!TextUtils.isEmpty(info.productName)) {
                        productName.setText(info.productName);
                    }
                    if (!TextUtils.isEmpty(info.descript)) {
                        productDescript.setText(info.descript);
                    }
                    productListLayout.addView(v);
                    // Each row's buttons capture their own product: edit hands it to the host,
                    // delete asks for confirmation first.
                    editBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (stepListener != null) {
                                stepListener.onProductResult(true, info);
                            }
                        }
                    });
                    deleteBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDeleteProduct(info.productId);
                        }
                    });
                }
            }
        }
    }

    /**
     * The list changes only after the server returns code 1, so a failed request keeps the product
     * shown.
     */
    private void deleteProduct(final int productId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eId", fairId);
        params.put("productId", productId + "");

        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().deleteSignProductUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultCode, KyException exception, Bundle args) {
                cancelTask();
                if (resultCode == 1) {
                    ToastUtil.showToast(getActivity(), R.string.common_delete_success);
                    removeProductLocally(productId);
                } else {
                    handleNetException(resultCode, exception);
                }
            }
        });
        runTask(taskThread);
        addThread(taskThread);
    }

    private void removeProductLocally(int productId) {
        ArrayList<ProductInfo> list = productList;
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i).productId == productId) {
                list.remove(i);
                break;
            }
        }
        // Views are cleared here because refreshProductViews skips an empty list and would
        // otherwise leave the last row on screen.
        productListLayout.removeAllViews();
        refreshProductViews();
    }

    /**
     * A new dialog is built for each delete request; cancel does nothing and confirm starts the
     * server delete.
     */
    private void confirmDeleteProduct(final int productId) {
        confirmDialog2 = new ConfirmDialog2(getContext(),
                getString(R.string.delete_product_tip), "",
                getString(R.string.common_cancel), getString(R.string.common_confirm));

        confirmDialog2.setListener(new ConfirmListener() {

            @Override
            public void onConfirm(Bundle extras) {
                deleteProduct(productId);
            }

            @Override
            public void cancel() {
            }
        });
        confirmDialog2.show();
    }
}
