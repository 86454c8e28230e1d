/*
 * Runs a search screen where the user types a keyword, presses Enter, and sees results in six
 * SearchTypeFragment pages of a pager, one page per category. Enter passes the trimmed keyword to
 * every fragment but reloads only the page on screen. Tapping a category tab highlights it, moves
 * the pager and reloads that page only if it was last loaded with a different keyword, tracked by
 * one keyword field per category. Page indexes 0 to 5 must agree across highlightTypeTab, the
 * fragment list order, the Enter switch and onClick. For channel "xkx" the college page uses
 * another type key and the activity and policy tabs are hidden.
 */
package com.fentavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.utils.UserSession;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.fentavik.adapter.FragmentTabAdapter;
import com.fentavik.fragment.SearchTypeFragment;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;

public class SearchActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * The input box; onClick writes the last submitted keyword back into it on every tab switch.
     */
    public EditText searchInput;
    private boolean searchTextEmpty;
    /**
     * Last non-empty trimmed text submitted with Enter; it starts as "" so tab clicks before any
     * search compare against an empty string and reload nothing.
     */
    private String keyword = "";//查询的关键字

    private TextView titleText3,typeCollegeText;
    private ImageView cancelImage;
    private LinearLayout searchPreImgLayout;//搜索前图片布局
    private LinearLayout searchTypeLayout;//检索分类布局

    //每种分类类型的关键字
    private String resultKeyword = "";
    /**
     * Each per-category field holds the keyword its fragment was last reloaded with, so a tab
     * switch reloads only when this differs from keyword.
     */
    private String expertKeyword = "";
    private String collegeKeyword = "";
    private String demandKeyword = "";
    private String exhibitionKeyword = "";
    private String policyKeyword = "";

    private LinearLayout resultTypeLayout;//结果类型布局{成果}
    private LinearLayout expertTypeLayout;//人才类型布局{人才}
    private LinearLayout collegeTypeLayout;//机构类型布局
    private LinearLayout demandTypeLayout;//需求类型布局{需求}

    private LinearLayout actionTypeLayout;//活动类型布局
    private LinearLayout policyTypeLayout;//政策类型布局

    private NoScrollViewPager searchViewPager;
    /**
     * All six are SearchTypeFragment instances told apart only by the type key given through
     * setKeyword; the user's query reaches them through search().
     */
    private SearchTypeFragment techFragment,expertFragment,collegeFragment,demandFragment,exhibitionFragment, policyFragment;


    /**
     * 切换检索类型的tab
     *
     * @param index   0:成果，1:机构，2:专家，3:需求，4:活动，5:政策
     */
    private void highlightTypeTab(int index) {
        // Counts hidden children too, so on the "xkx" channel the gone activity and policy tabs
        // still hold indexes 4 and 5 and the remaining indexes stay aligned with the pager. Every
        // child must be a LinearLayout or the cast fails.
        int count = searchTypeLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout layout = (LinearLayout) searchTypeLayout.getChildAt(i);
            // Only the chosen tab gets the rounded grey background; resource 0 clears it from all
            // others.
            if (i == index) layout.setBackgroundResource(R.drawable.shape_gray_border_gray_bg_5dp);
            else layout.setBackgroundResource(0);
        }
    }

    /**
     * 隐藏系统键盘
     */
    private void hideKeyboard() {
        // Skips the call when the window's soft input mode is set to stay hidden, and when no
        // focused view or window token exists to hide the keyboard from.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initViews() {
        titleText3 = (TextView) findViewById(R.id.tv_college);
        typeCollegeText = (TextView) findViewById(R.id.tv_type_college);
        searchInput = (EditText) findViewById(R.id.etSearch);
        cancelImage = (ImageView) findViewById(R.id.cancel);

        searchPreImgLayout = (LinearLayout) findViewById(R.id.ll_search_pre_img);
        searchPreImgLayout.setVisibility(View.VISIBLE);

        // Key listeners see Enter twice, on DOWN and on UP; only UP runs the search and returns
        // true, while DOWN falls through to return false.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideKeyboard();
                        // Trimming means input of only spaces counts as empty and leads to the
                        // toast instead of a search.
                        keyword = searchInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {//非空判断
                            searchPreImgLayout.setVisibility(View.GONE);
                            searchTypeLayout.setVisibility(View.VISIBLE);
                            // Every fragment gets the new keyword now so a later tab switch can
                            // reload it, but only the current page reloads here; the others reload
                            // lazily in onClick.
                            techFragment.search(keyword);
                            expertFragment.search(keyword);
                            collegeFragment.search(keyword);
                            demandFragment.search(keyword);
                            exhibitionFragment.search(keyword);
                            policyFragment.search(keyword);
                            // Example: with the pager on page 2 and "battery" entered,
                            // expertKeyword becomes "battery" and only expertFragment reloads; a
                            // later tap on the results tab finds resultKeyword "" unequal to
                            // "battery" and reloads techFragment.
                            switch (searchViewPager.getCurrentItem()) {
                                case 0:
                                    resultKeyword = keyword;
                                    techFragment.reload();
                                    break;
                                case 1:
                                    collegeKeyword = keyword;
                                    collegeFragment.reload();
                                    break;
                                case 2:
                                    expertKeyword = keyword;
                                    expertFragment.reload();
                                    break;
                                case 3:
                                    demandKeyword = keyword;
                                    demandFragment.reload();
                                    break;
                                case 4:
                                    exhibitionKeyword = keyword;
                                    exhibitionFragment.reload();
                                    break;
                                case 5:
                                    policyKeyword = keyword;
                                    policyFragment.reload();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtil.showToast(SearchActivity.this, getString(R.string.please_input_search_content));
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recorded after every edit, including the setText calls that onClick makes.
                searchTextEmpty = TextUtils.isEmpty(searchInput.getText().toString());
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() here plays the theme's close exit animation through
                // SideTransitionBaseActivity.
                finish();
            }
        });


        //检索分类布局
        searchTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type);
        // searchTypeLayout is looked up on the line before this, and must be before
        // highlightTypeTab(0) below reads its children.
        resultTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type_result);
        resultTypeLayout.setOnClickListener(this);
        expertTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type_expert);
        expertTypeLayout.setOnClickListener(this);
        collegeTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type_college);
        collegeTypeLayout.setOnClickListener(this);
        demandTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type_demand);
        demandTypeLayout.setOnClickListener(this);
        actionTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type_action);
        actionTypeLayout.setOnClickListener(this);
        policyTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type_policy);
        policyTypeLayout.setOnClickListener(this);

        // Matches the pager, which starts on item 0.
        highlightTypeTab(0);//成果高亮显示

        searchViewPager = (NoScrollViewPager) findViewById(R.id.vp_search_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        techFragment = new SearchTypeFragment();
        // These are category type keys for the fragments, not the user's search text.
        techFragment.setKeyword("tec");
        expertFragment = new SearchTypeFragment();
        expertFragment.setKeyword("expert");
        collegeFragment = new SearchTypeFragment();
        // The "xkx" channel points the institution page at the "collegeLab" type; the tab labels
        // are changed to match further below.
        if ("xkx".equals(UserSession.getChannelId())) {
            collegeFragment.setKeyword("collegeLab");
        } else {
            collegeFragment.setKeyword("college");
        }
        demandFragment = new SearchTypeFragment();
        demandFragment.setKeyword("demand");
        exhibitionFragment = new SearchTypeFragment();
        exhibitionFragment.setKeyword("exh");
        policyFragment = new SearchTypeFragment();
        policyFragment.setKeyword("policy");

        // Insertion order fixes the pager indexes: tech 0, college 1, expert 2, demand 3,
        // exhibition 4, policy 5. The expert fragment is created before college but added after
        // it, which is what the Enter switch and onClick expect.
        fragments.add(techFragment);
        fragments.add(collegeFragment);
        fragments.add(expertFragment);
        fragments.add(demandFragment);
        fragments.add(exhibitionFragment);
        fragments.add(policyFragment);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        searchViewPager.setAdapter(adapter);
        // Pages change through the setCurrentItem calls in onClick.
        searchViewPager.setNoScroll(true);
        // A limit of 6 keeps all five other pages alive on either side, so switching tabs does not
        // destroy a fragment and lose its loaded results.
        searchViewPager.setOffscreenPageLimit(6);

        // Both branches set all four views, so the visibility declared in the layout file does not
        // decide what the user sees.
        if ("xkx".equals(UserSession.getChannelId())) {
            titleText3.setText(getString(R.string.research_platform));
            typeCollegeText.setText(getString(R.string.research_platform));

            actionTypeLayout.setVisibility(View.GONE);
            policyTypeLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_demand).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        } else {
            titleText3.setText(getString(R.string.type_colleges));
            typeCollegeText.setText(getString(R.string.type_colleges));
            actionTypeLayout.setVisibility(View.VISIBLE);
            policyTypeLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_demand).setVisibility(View.GONE);
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getString(BaseActivity.EVENT_ID);
        }
        // Must come before initViews, whose findViewById calls need the inflated layout.
        setContentView(R.layout.search_activity_layout);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each case highlights the tab, puts the last submitted keyword back in the input
        // (dropping text typed but not submitted), shows the page and reloads it only when that
        // page's stored keyword is out of date. Example: after searching "x" on page 0, tapping
        // policy sets policyKeyword to "x" and reloads; tapping it again does nothing more.
        switch (v.getId()) {
            case R.id.ll_search_type_result://切换到成果搜索tab
                highlightTypeTab(0);
                searchInput.setText(keyword);
                searchViewPager.setCurrentItem(0);
                if (!resultKeyword.equals(keyword)) {
                    resultKeyword = keyword;
                    techFragment.reload();
                }
                break;
            case R.id.ll_search_type_college://切换到机构搜索tab
                highlightTypeTab(1);
                searchInput.setText(keyword);
                searchViewPager.setCurrentItem(1);
                if (!collegeKeyword.equals(keyword)) {
                    collegeKeyword = keyword;
                    collegeFragment.reload();
                }
                break;
            case R.id.ll_search_type_expert://切换到专家搜索tab
                highlightTypeTab(2);
                searchInput.setText(keyword);
                searchViewPager.setCurrentItem(2);
                if (!expertKeyword.equals(keyword)) {
                    expertKeyword = keyword;
                    expertFragment.reload();
                }
                break;
            case R.id.ll_search_type_demand://切换到需求搜索tab
                highlightTypeTab(3);
                searchInput.setText(keyword);
                searchViewPager.setCurrentItem(3);
                if (!demandKeyword.equals(keyword)) {
                    demandKeyword = keyword;
                    demandFragment.reload();
                }
                break;
            case R.id.ll_search_type_action://切换到活动搜索tab
                highlightTypeTab(4);
                searchInput.setText(keyword);
                searchViewPager.setCurrentItem(4);
                if (!exhibitionKeyword.equals(keyword)) {
                    exhibitionKeyword = keyword;
                    exhibitionFragment.reload();
                }
                break;
            case R.id.ll_search_type_policy://切换到政策搜索tab
                highlightTypeTab(5);
                searchInput.setText(keyword);
                searchViewPager.setCurrentItem(5);
                if (!policyKeyword.equals(keyword)) {
                    policyKeyword = keyword;
                    policyFragment.reload();
                }
                break;
            default:
                break;
        }

    }
}
