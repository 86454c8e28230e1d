/*
 * Shows the signed-in user's profile page: a header with photo, name, id and level, a QR code
 * image built from the username, and a fixed menu that opens settings screens. updataView first
 * fills the header from the cached login data. doGetUserBaseInfo then stores the server's info in
 * DataManager and in baseInfoResponse, so onResume can apply it again after refreshing from the
 * cache. The inflated layout is kept in a field and reused by later onCreateView calls after it is
 * detached from any old parent. The QR bitmap is shared with MyImageActivity through a static
 * field, and onDestroy recycles it only when that field no longer points to it.
 */
package com.hx.keyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.app.MyApplication;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.base.BaseNormalAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.task.protocol.data.UserBaseInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.user.AboutActivity;
import com.hx.keyi.user.ChangePasswordActivity;
import com.hx.keyi.user.MyCollectActivity;
import com.hx.keyi.user.SettingActivity;
import com.hx.keyi.user.SettingGroupActivity;
import com.hx.keyi.user.SettingPesonalActivity;
import com.hx.keyi.user.WriteNewsActivity;
import com.hx.keyi.utils.CreateQRCode;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.Utility;
import com.hx.keyi.zone.ZoneActivity;
import com.velmetia.hall.widget.MyListView;
import com.fentavik.R;

import java.util.HashMap;

public class MainFragment4 extends BaseFragment {
    /**
     * Menu labels are read from a string array through the application instance when the class
     * loads. getView indexes ICONS, which has five entries, with positions up to NAMES.length - 1,
     * so NAMES must not be longer than ICONS.
     */
    public static final String[] NAMES = MyApplication.getInstance().getResources()
            .getStringArray(R.array.user_first);
    /**
     * Level badges are indexed by explevel minus one. For example, explevel "3" gives index 2, the
     * third drawable, and values outside 1 to 10 leave the image unchanged.
     */
    public static final int[] LEVELS = {R.drawable.ic_mainfrag4_level1, R.drawable.ic_mainfrag4_level2,
            R.drawable.ic_mainfrag4_level3, R.drawable.ic_mainfrag4_level4, R.drawable.ic_mainfrag4_level5,
            R.drawable.ic_mainfrag4_level6, R.drawable.ic_mainfrag4_level7, R.drawable.ic_mainfrag4_level8,
            R.drawable.ic_mainfrag4_level9, R.drawable.ic_mainfrag4_level10};
    public static final int[] ICONS = {R.drawable.ic_my_item1, R.drawable.ic_my_item2, R.drawable.ic_my_item3,
            R.drawable.ic_my_item4, R.drawable.icon_about};
    private View layout;
    /**
     * Holds the last successful server reply. onResume applies its data on top of the cached login
     * view.
     */
    UserBaseInfoResponse baseInfoResponse;
    private TextView mTvlableMoreMsg;

    private static MainFragment4 instance;
    private Bitmap qrBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        instance = this;
        // The view is built only once per fragment instance, so later calls reuse it and do not
        // create a new QR bitmap.
        if (layout == null) {
            layout = inflater.inflate(R.layout.main_frag4, null);
            ImageView ivRQCode = (ImageView) layout.findViewById(R.id.ivRQCode);
            // The QR content is a fixed address with the current username appended.
            String content = "http://webim.portal.example/app/space/" + DataManager.getUserName();
            qrBitmap = CreateQRCode.createImage(getActivity(), content);
            ivRQCode.setImageBitmap(qrBitmap);
            ivRQCode.setOnClickListener(this);
            layout.findViewById(R.id.ivUser).setOnClickListener(this);
            ImageView ivUser = (ImageView) layout.findViewById(R.id.ivUser);
            if (DataManager.getUser() != null && !TextUtils.isEmpty(DataManager.getUser().facephoto)) {
                KeyiImageLoader.getInstance().displayFacePhoto(DataManager.getUser().facephoto, ivUser);
            }
            mTvlableMoreMsg = (TextView) layout.findViewById(R.id.lableMoreMsg);
            // The more_to_pc format string gets a fixed label in its placeholder.
            mTvlableMoreMsg.setText(String.format(getString(R.string.more_to_pc), "示例网PC端"));
        }
        // A reused view may still be attached to the container from an earlier view creation.
        // Detaching it first avoids giving one view two parents, which the framework rejects with
        // an exception.
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeView(layout);
        }
        return layout;
    }


    private void doGetUserBaseInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(UserBaseInfoResponse.class);
        pro.setUrl("http://webos.portal.example/hxuser/getUserInfo");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int errorCode,
                                   KyException e,
                                   Bundle extras) {
                // The progress bar is closed first, whether the request succeeded or failed.
                closeProgressBar();
                if (errorCode == 1) {
                    baseInfoResponse = (UserBaseInfoResponse) pro.getResponse();
                    // baseInfoResponse is assigned before this check. If its data is null, nothing
                    // is stored here, and a later onResume passes null to initView, which then
                    // does nothing.
                    if (baseInfoResponse == null || baseInfoResponse.data == null) {
                        return;
                    }
                    DataManager.setUserBaseInfo(baseInfoResponse.data);
                    initView(DataManager.getUserBaseInfo());
                } else {
                    onException(errorCode, e);
                }
            }
        });
        registerThread(thread);
        // The progress bar is tied to the thread that was just registered.
        startProgressBar(thread);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitlebar(null, getString(R.string.mine_title), null);
        View layout = getView();
        updataView(layout);
        MyListView lv = (MyListView) layout.findViewById(R.id.listView1);
        LvAdapter adapter = new LvAdapter();
        lv.setAdapter(adapter);
        // Runs after setAdapter, because sizing the list from its children needs the adapter's
        // rows.
        Utility.setListViewHeightBasedOnChildren(lv);
        lv.setOnItemClickListener(adapter);
        // The request starts after the cached header is drawn, so the cached values show until the
        // reply arrives.
        doGetUserBaseInfo();
    }

    /**
     * Fills the header from the cached login data. onResume runs it again and then reapplies any
     * server info already received.
     */
    private void updataView(View layout) {
        LoginResponse.LoginData user = DataManager.getUser();
        if (user != null) {
            TextView tvUserName = (TextView) layout.findViewById(R.id.tvUserName);
            TextView tvUserRenZheng = (TextView) layout.findViewById(R.id.tvUserRenZheng);
            TextView tvUserId = (TextView) layout.findViewById(R.id.tvUserId);
            ImageView laybleExp = (ImageView) layout.findViewById(R.id.laybleExp);
            TextView tvUserExp = (TextView) layout.findViewById(R.id.tvUserExp);
            ImageView ivUser = (ImageView) layout.findViewById(R.id.ivUser);
            KeyiImageLoader.getInstance().displayFacePhoto(user.facephoto, ivUser);
            if (!TextUtils.isEmpty(user.showname)) {
                tvUserName.setText(user.showname);
            } else {
                tvUserName.setText(user.username);
            }
            // The login data has no verification flag, so the badge stays hidden until initView
            // applies the server's info.
            tvUserRenZheng.setVisibility(View.GONE);
            tvUserId.setText(user.username);
            // 等级
            int lev;
            try {
                // explevel is text. A null or non-numeric value throws, the exception is
                // swallowed, and the badge is left as it was.
                lev = Integer.parseInt(user.explevel) - 1;
                if (lev >= 0 && lev < MainFragment4.LEVELS.length) {
                    laybleExp.setImageResource(MainFragment4.LEVELS[lev]);
                }
            } catch (Exception e) {
            }
            // 用户经验名称
            String expname = user.expname;
            tvUserExp.setText(expname);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibTitlebarRight:
                Intent toWriteNews = new Intent(getActivity(), WriteNewsActivity.class);
                startActivity(toWriteNews);
                break;
            case R.id.ivUser:
                Intent toZone = new Intent(getActivity(), ZoneActivity.class);
                // ZoneActivity gets the current username under the "userId" extra.
                toZone.putExtra("userId", DataManager.getUserName());
                startActivity(toZone);
                break;
            case R.id.ivRQCode:
                if (qrBitmap != null) {
                    // The bitmap is handed over through a static field, not the intent; onDestroy
                    // does not recycle it while it is still referenced there.
                    MyImageActivity.bitmap = qrBitmap;
                    startActivity(new Intent(getActivity(), MyImageActivity.class));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Opened by the last menu row.
     */
    private void toAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        View layout = getView();
        // updataView first resets the header from the login cache. Applying baseInfoResponse
        // afterwards puts the server's name, verification badge and level back on top.
        updataView(layout);
        if (baseInfoResponse != null) {
            initView(baseInfoResponse.data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrBitmap != null) {
            // A bitmap still held by MyImageActivity is not recycled. The field here is cleared in
            // both cases.
            if (MyImageActivity.bitmap != qrBitmap) {
                qrBitmap.recycle();
            }
            qrBitmap = null;
        }

    }

    /**
     * Applies server info to the header. When useras is "1" it shows truename, or username if
     * truename is empty, and any other value shows companyname.
     */
    private void initView(UserBaseInfoResponse.BaseInfo baseInfo) {
        View layout = getView();
        if (baseInfo != null) {
            TextView tvUserName = (TextView) layout.findViewById(R.id.tvUserName);
            TextView tvUserRenZheng = (TextView) layout.findViewById(R.id.tvUserRenZheng);
            TextView tvUserId = (TextView) layout.findViewById(R.id.tvUserId);
            ImageView laybleExp = (ImageView) layout.findViewById(R.id.laybleExp);
            TextView tvUserExp = (TextView) layout.findViewById(R.id.tvUserExp);
            ImageView ivUser = (ImageView) layout.findViewById(R.id.ivUser);
            KeyiImageLoader.getInstance().displayFacePhoto(baseInfo.facephoto, ivUser);
            if ("1".equals(baseInfo.useras)) {
                if (!TextUtils.isEmpty(baseInfo.truename)) {
                    tvUserName.setText(baseInfo.truename);
                } else {
                    tvUserName.setText(baseInfo.username);
                }
            } else {
                tvUserName.setText(baseInfo.companyname);
            }
            // isrenzheng alone decides the badge: true shows it and false hides it.
            if (!baseInfo.isrenzheng) {
                tvUserRenZheng.setVisibility(View.GONE);
            } else {
                tvUserRenZheng.setVisibility(View.VISIBLE);
            }
            tvUserId.setText(baseInfo.username);
            // 等级
            int lev;
            try {
                // Uses the same explevel mapping as updataView. For example, "10" gives index 9,
                // the last badge, and "11" leaves the badge unchanged.
                lev = Integer.parseInt(baseInfo.explevel) - 1;
                if (lev >= 0 && lev < MainFragment4.LEVELS.length) {
                    laybleExp.setImageResource(MainFragment4.LEVELS[lev]);
                }
            } catch (Exception e) {
            }
            // 用户经验名称
            String expname = baseInfo.expname;
            tvUserExp.setText(expname);
        }

    }

    /**
     * Returns the fragment whose onCreateView ran most recently, or null before that.
     */
    public static MainFragment4 getInstance() {
        return instance;
    }

    /**
     * The row count follows NAMES, and each getView call inflates a new row without using
     * convertView. The same object handles item clicks and maps positions 0 to 4 to fixed screens.
     */
    private class LvAdapter extends BaseNormalAdapter implements AdapterView.OnItemClickListener {

        @Override
        public int getCount() {
            return MainFragment4.NAMES.length;
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            View view = MainFragment4.this.getLayoutInflater(null).inflate(R.layout.main_frag4_lv_item, null);
            TextView tvItem = (TextView) view.findViewById(R.id.tvItem);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.iv1);
            ivLeft.setImageResource(MainFragment4.ICONS[position]);
            tvItem.setText(MainFragment4.NAMES[position]);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterview,
                                View view,
                                int position,
                                long l) {

            // Positions follow the order of the NAMES array. A position above 4 does nothing.
            switch (position) {
                case 0:/* 设置中心 */
                    // Only useras "1" or "2" opens a settings screen; any other value does
                    // nothing, as does a null cached user.
                    if (DataManager.getUser() == null) {
                        break;
                    }
                    if ("1".equals(DataManager.getUser().useras)) {
                        startActivity(new Intent(getActivity(), SettingPesonalActivity.class));
                    } else if ("2".equals(DataManager.getUser().useras)) {

                        startActivity(new Intent(getActivity(), SettingGroupActivity.class));
                    }

                    break;
                case 1:/* 收藏 */
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                    break;
                case 2:/* 修改密码 */
                    Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                    startActivity(intent);
                    break;
                case 3:/* 系统设置 */
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case 4:/* 关于 */
                    toAboutActivity();
                    break;
                default:
                    break;
            }
        }
    }
}
