/*
 * Shows the user's follow list as an expandable list of groups, a follower count, a badge for new
 * fans and an overlay search over followed users. Group data lives in DataManager: onCreateView
 * builds the list at once if that cache already holds groups, and onActivityCreated always asks
 * the server for the friends list, stores the reply in DataManager and rebuilds the list. When a
 * child screen returns a true "rslt" extra, the static hasFollowOperation flag is set, and
 * onResume then fetches again and clears the flag. The search bar only exists after setUpView has
 * run, so until then back presses and clicks on the search field are ignored.
 */
package com.hx.keyi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.firexun.wuliu.Zxing.activity.CaptureActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.follow.AddPhoneContactsActivity;
import com.hx.keyi.follow.EditGroupActivity;
import com.hx.keyi.follow.FollowSearchActivity;
import com.hx.keyi.follow.MyfansActivity;
import com.hx.keyi.follow.adapter.ExpandInfoAdapter;
import com.hx.keyi.follow.adapter.UserAdapter;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.GetFriendsResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.SearchBar;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered as the click listener for the title bar button and several rows in initView, and
 * onClick sends each view id to its screen.
 */
public class MainFragment2 extends BaseFragment implements BaseHandler.BaseHandlerInterface {
    /**
     * Request code for EditGroupActivity. onActivityResult does not check request codes, only the
     * result code and the "rslt" extra.
     */
    public static final int REQUEST_EDIT_GROUP = 1;
    public static final int REQUEST_ADD_FRIENDS = 0;

    private TextView follows;

    private ExpandInfoAdapter adapter;
    private ExpandableListView myEListview;

    private View layout;

    /**
     * Static, so it lasts across fragment instances. onActivityResult sets it, and onResume clears
     * it after starting a refetch.
     */
    public static boolean hasFollowOperation = false;
    /**
     * Holds the last positive count read from PreferenceManager. setNewFansCount writes it only
     * when the count is above zero, so it keeps its old value once the count falls to zero.
     */
    public static int newFans = 0;
    private RelativeLayout myFansRL;
    private GetFriendsResponse friendsResponse;
    private TextView newFansCount;

    SearchBar searchBar;
    EditText editText;
    private TextView tvSearch;
    UserAdapter userAdapter;
    /**
     * True while the search field is empty. The text button beside the field then closes the
     * search bar instead of running a search.
     */
    private boolean isCancel = true;
    private MainActivity mainActivity;
    /**
     * Points to the most recently created view's fragment. getInstance returns null until
     * onCreateView has run once.
     */
    private static MainFragment2 instance;

    public static MainFragment2 getInstance() {
        return instance;
    }

    private String TAG = MainFragment2.class.getSimpleName();

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        LogUtils.e(TAG, "onActivityResult");
        // Any request code counts. Only an OK result with a data intent whose "rslt" extra is true
        // marks the list as stale, and the reload waits until onResume.
        if (resultCode == Activity.RESULT_OK && null != data) {
            LogUtils.e(TAG, "data.getBooleanExtra = " + data.getBooleanExtra("rslt", false));
            if (data.getBooleanExtra("rslt", false)) {
                hasFollowOperation = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        layout = View.inflate(getActivity(), R.layout.main_frag2, null);
        initView(layout);
        // The instance is published only after initView, so its views are found before other code
        // can reach it.
        instance = this;

        // Groups cached by an earlier fetch are shown right away rather than after the network
        // reply.
        if (DataManager.getGroupEntitys() != null && DataManager.getGroupEntitys().size() > 0) {

            setUpView();

        }

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitlebar(null, getActivity().getString(R.string.follow_title), getActivity().getString(R.string.common_agent));
        // The fetch runs on every activity creation, whatever the cache holds, so cached groups
        // are always replaced by the server's reply.
        postGetFriends();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTitlebarRight:
                Intent toCreate = new Intent(getActivity(), EditGroupActivity.class);
                // The result comes back through onActivityResult, which may set
                // hasFollowOperation.
                startActivityForResult(toCreate, REQUEST_EDIT_GROUP);
                break;
            case R.id.rl_main_frag2_phone_contactor:
                Intent addContact = new Intent(getActivity(), AddPhoneContactsActivity.class);
                startActivity(addContact);
                break;

            case R.id.rl_main_frag2_search:
                Intent searchIntent = new Intent();
                searchIntent.setClass(getActivity(), FollowSearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.rl_main_frag2_scan:
                Intent toScanQR = new Intent(getActivity(), CaptureActivity.class);
                // Tells CaptureActivity it was opened from the follow screen.
                toScanQR.putExtra(CaptureActivity.INTENT_KEY_FROM, "follow");
                startActivity(toScanQR);
                break;
            case R.id.main_frag2_ry1Id: {
                Intent intent = new Intent(getActivity(), MyfansActivity.class);
                startActivityForResult(intent, MyfansActivity.REQUEST_MY_FANS);
                break;
            }


            // The search field on the main layout acts as a button that opens the overlay search
            // bar. If setUpView has not run, searchBar is null and the click does nothing.
            case R.id.etSearch:
                if (searchBar != null) {
                    searchBar.showSearchLayout();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取通讯录
     */
    private void postGetFriends() {

        // The request sends only the current username.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.portal.example/hxuser/friends");
        pro.setResponseClass(GetFriendsResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int errorCode,
                                   KyException e,
                                   Bundle extras) {

                // An errorCode of 1 means success. Any other code, with its exception, goes to
                // onException.
                if (errorCode == 1) {
                    friendsResponse = (GetFriendsResponse) pro.getResponse();
                    // The data is written to DataManager before setUpView reads it, so setUpView
                    // and later onResume calls both see the new groups.
                    DataManager.setGroupEntitys(friendsResponse.data);
                    setUpView();

                } else {

                    onException(errorCode, e);

                }

            }
        });
        registerThread(thread);

    }

    @Override
    public void onResume() {
        // The adapter exists only after setUpView. On resume it is refilled from the DataManager
        // cache, so changes made while another screen was open show before any refetch.
        if (adapter != null) {
            adapter.updateGroupData(DataManager.getGroupEntitys());
            adapter.notifyDataSetChanged();

        }

        super.onResume();

        // The reload and the flag reset happen together, so one follow change causes only one
        // reload.
        if (hasFollowOperation) {
            postGetFriends();
            hasFollowOperation = false;
        }
        // The badge is refreshed on each resume, so a stored count that changed while the fragment
        // was hidden is shown.
        setNewFansCount();
    }

    @Override
    public void onHandleMessage(Message msg) {
        int what = msg.what;
        switch (what) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
    private void initView(View layout) {
        // newFansCount must be assigned before setNewFansCount runs, because that call writes to
        // it.
        newFansCount = (TextView) layout.findViewById(R.id.newFansCount);
        layout.findViewById(R.id.etSearch).setOnClickListener(this);
        setNewFansCount();
        follows = (TextView) layout.findViewById(R.id.follows);
        myEListview = (ExpandableListView) layout.findViewById(R.id.myExplandableListView1);
        myFansRL = (RelativeLayout) layout.findViewById(R.id.main_frag2_ry1Id);
        myFansRL.setOnClickListener(this);

        layout.findViewById(R.id.rl_main_frag2_scan).setOnClickListener(this);
        layout.findViewById(R.id.rl_main_frag2_search).setOnClickListener(this);
        layout.findViewById(R.id.rl_main_frag2_phone_contactor).setOnClickListener(this);
        layout.findViewById(R.id.btnTitlebarRight).setOnClickListener(this);

        myEListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }

        });

    }

    /**
     * Each call makes a new adapter and sets it on the list, replacing the old one. The adapter
     * also handles child and group clicks.
     */
    private void setUpView() {

        adapter = new ExpandInfoAdapter(getActivity(), true);
        adapter.updateGroupData(DataManager.getGroupEntitys());
        myEListview.setAdapter(adapter);
        myEListview.setOnChildClickListener(adapter);
        myEListview.setOnGroupClickListener(adapter);
        // The first group is expanded after a 500 ms delay, and the cache is checked again first
        // because it may be empty or replaced by then.
        myEListview.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (DataManager.getGroupEntitys() != null && DataManager.getGroupEntitys().size() > 0) {
                    myEListview.expandGroup(0);

                }
            }
        }, 500);

        follows.setText(String.valueOf(DataManager.getFollowers()));
        // A new SearchBar is built on every call, so each successful fetch replaces the previous
        // search overlay.
        setUpSearchView();
    }

    /**
     * Builds the overlay search. Its list filters DataManager.followerEntities through UserAdapter
     * as the user types, and the text button switches between cancel and search.
     */
    public void setUpSearchView() {
        View searchView = View.inflate(getActivity(), R.layout.com_search_result_pull, null);
        // SearchBar gets the title bar's current height. Before layout has happened, getHeight
        // returns 0.
        searchBar = new SearchBar(getActivity(), layout, searchView, layout.findViewById(R.id.titleBar).getHeight());
        PullToRefreshListView resultList = (PullToRefreshListView) searchView.findViewById(R.id.comPullToRefreshListView);
        userAdapter = new UserAdapter(getActivity(), DataManager.followerEntities);
        resultList.setAdapter(userAdapter);
        resultList.setOnItemClickListener(userAdapter);
        tvSearch = (TextView) searchView.findViewById(R.id.cancel);
        editText = (EditText) searchView.findViewById(R.id.etSearch);
        searchBar.setOnDismissListener(new SearchBar.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the text on dismiss also triggers afterTextChanged, which resets the
                // filter and sets the button back to cancel.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter runs on every edit, including the empty string. For example, typing
                // "ab" and then deleting both letters shows cancel again with isCancel true.
                userAdapter.doFilt(editable.toString());
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    tvSearch.setText(R.string.common_cancel);
                    isCancel = true;
                } else {
                    tvSearch.setText(R.string.common_search);
                    isCancel = false;
                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v,
                                 int keyCode,
                                 KeyEvent event) {
                // Only the down event of the back key closes the bar. Returning false lets the key
                // go on to other handlers.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_BACK))) {
                    searchBar.dismiss();
                }
                return false;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId,
                                          KeyEvent event) {
                // Only the search action key is handled. Other editor actions fall through and
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CharSequence text = v.getText();
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                            .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    // Newlines are removed from the query passed to onSearch. The analytics event
                    // uses the raw text and is sent only when the field is not empty.
                    String strMsg = text.toString().replace("\n", "");

                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("key", editText.getText().toString());
                        TCAgent.onEvent(getActivity(), getString(R.string.statistics_follow), getString(R.string.statistics_follow_search_bar), map);
                    }
                    onSearch(strMsg);
                }
                return false;
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When not in cancel mode, this repeats the keyboard search action: hide the
                // keyboard, log a non-empty query, then call onSearch.
                if (isCancel) {
                    searchBar.dismiss();

                } else {
                    CharSequence text = editText.getText();
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                            .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    String strMsg = text.toString().replace("\n", "");
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("key", editText.getText().toString());
                        TCAgent.onEvent(getActivity(), getString(R.string.statistics_follow), getString(R.string.statistics_follow_search_bar), map);
                    }
                    onSearch(strMsg);
                }

            }
        });

    }

    @Override
    public boolean onBackPressed() {

        // Before the search bar exists, returning false leaves back handling to the host. A
        // showing bar is closed and the press is consumed.
        if (searchBar == null) {
            return false;
        }
        if (searchBar.isShowing()) {
            searchBar.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }

    }

    //更新UI数据
    public void setNewFansCount() {
        // A stored count of zero or less hides the badge. The text is set either way.
        int count = PreferenceManager.getNewFans();
        newFansCount.setText(count + "");
        if (count > 0) {
            newFans = count;
            newFansCount.setVisibility(View.VISIBLE);
        } else {
            newFansCount.setVisibility(View.GONE);
        }
        // Asks the host MainActivity to refresh its own unread label, so this needs the fragment
        // to be attached to a MainActivity.
        mainActivity = (MainActivity) getActivity();
        mainActivity.updateUnreadAddressLable();
    }
}
