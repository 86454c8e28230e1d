/*
 * Shows the reviews of a technical service provider and lets the user like a review or post the
 * provider's reply. The adapter's click callbacks lead to praise, after a login check, or to the
 * reply dialog, whose confirm step calls postReply. Each request runs as a task registered with
 * addThread. On success the adapter marks the change through updatePraise or updateReply and the
 * list is redrawn. A callback value other than 1 is passed to handleNetException.
 */
package com.fentavik.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.adapter.TecAppraiseAdapter;
import com.fentavik.dialog.ReplyDialog;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.protocol.data.mode.TecServerAppraiseInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.HashMap;

public class TecServerAppraiseListFragment extends LazyBaseFragment {
    private TecAppraiseAdapter adapter;
    private MyRefreshRecyclerView recyclerView;
    /**
     * Set from the "username" argument and handed to the adapter. It stays "" when there are no
     * arguments, but becomes null if the bundle lacks the key.
     */
    private String username = "";
    /**
     * Caches the dialog; the dismiss listener sets it back to null.
     */
    private ReplyDialog replyDialog;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            username = bundle.getString("username");
        }
    }

    /**
     * 添加一个新的评论，用来显示
     *
     * @param tecServerAppraiseInfo
     */
    public void addAppraise(TecServerAppraiseInfo tecServerAppraiseInfo) {
        if (null == rootView) { // 未开始初始化
            return;
        }
        // When the list is still empty it is reloaded, so the new item replaces the empty state.
        if (null == adapter.getDataList() || adapter.getDataList().size() <= 0) {
            refresh();
        } else {
            adapter.addItemToTop(tecServerAppraiseInfo);
            // Notifies the adapter of the inner list view so every row is rebound with the new top
            // item.
            recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 标记点赞，用来显示
     *
     * @param id
     */
    public void updatePraise(int id) {
        // Flags the entry with this id as liked in the adapter, then rebinds all rows so the mark
        // shows without a reload.
        adapter.setPendingPraise(id, true);
        recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * 添加一个机构回复，用来显示
     *
     * @param id
     * @param replyContent
     */
    public void updateReply(int id, String replyContent) {
        // Stores the reply text for this id in the adapter and rebinds all rows so it shows at
        // once.
        adapter.setPendingReply(id, replyContent);
        recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        adapter = new TecAppraiseAdapter(getActivity(), username);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter.initRecyclerView(recyclerView);
        adapter.setListener(new TecAppraiseAdapter.AppraiseActionListener() {

            @Override
            public void onPraiseClick(int position) {
                // Liking needs login info; without it the user is sent to LoginActivity instead.
                if (!UserSession.hasLoginInfo()) {
                    goToLogin();
                } else {
                    praise(position);
                }
            }

            @Override
            public void onReplyClick(int position) {
                // No login check is made before opening the reply dialog.
                showReplyDialog(position);
            }
        });
    }

    @Override
    protected void loadData() {
        // Only switches the list into its refresh state; refresh() reaches the same step.
        recyclerView.setRefresh(true);
    }

    /**
     * 重新加载评价列表
     */
    public void refresh() {
        loadData();
    }

    public void showEmpty() {
        recyclerView.refresh();
    }

    /**
     * 点赞
     *
     * @param id
     */
    private void praise(final int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is sent as a decimal string under the "id" key.
        params.put("id", id + "");
        SignedPostRequest signedPostRequest = new SignedPostRequest();
        signedPostRequest.setUrl(ApiConfig.getInstance().praiseUrl);
        signedPostRequest.setParams(params);
        signedPostRequest.setResponseClass(BaseResponse.class);
        addThread(TaskUtil.startTask(signedPostRequest, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int tasKId, KyException exception, Bundle ext) {
                // A callback value of 1 is taken as success: a toast is shown and the entry is
                // marked liked. Any other value goes, with its exception, to handleNetException.
                if (tasKId == 1) {
                    ToastUtil.showToast(getActivity(), "点赞成功");
                    updatePraise(id);
                } else {
                    handleNetException(tasKId, exception);
                }
            }
        }));
    }

    /**
     * 回复
     *
     * @param id
     * @param replyContent 回复内容
     */
    private void postReply(final int id, final String replyContent) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id + "");
        params.put("replycontent", replyContent);
        SignedPostRequest req = new SignedPostRequest();
        req.setUrl(ApiConfig.getInstance().replyUrl);
        req.setParams(params);
        req.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread task = TaskUtil.startTask(req, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int tasKId, KyException exception, Bundle ext) {
                // cancelTask runs first on both outcomes, before the result is checked.
                cancelTask();
                if (tasKId == 1) {
                    updateReply(id, replyContent);
                } else {
                    handleNetException(tasKId, exception);
                }
            }
        });
        // The reply task is passed to runTask and only then registered with addThread.
        runTask(task);
        addThread(task);
    }

    /**
     * The confirm listener captures id when the dialog is built. Because onDismiss clears the
     * cached dialog, each later call builds a new dialog with the new id.
     */
    private void showReplyDialog(final int id) {
        if (null == replyDialog) {
            replyDialog = new ReplyDialog(getActivity());
            replyDialog.setTitleText("机构回应");
            replyDialog.setHintText("请输入回复内容");
            replyDialog.setMaxLength(200);
            replyDialog.setLimitTip("回复内容字数不超过200");
            replyDialog.setConfirmListener(new ConfirmListener() {

                @Override
                public void onConfirm(Bundle bundle) {
                    // The typed reply is read under the "com.fentavik.string" key. Empty or
                    // missing text sends nothing.
                    String reply = bundle.getString("com.fentavik.string");
                    if (!TextUtils.isEmpty(reply)) {
                        postReply(id, reply);
                    }
                }

                @Override
                public void cancel() {
                }
            });
        }
        // The dismiss listener is set on every call, including calls that reuse a cached dialog.
        replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                replyDialog = null;
            }
        });
        replyDialog.show();
    }

    /**
     * 点赞或者回复，未登录时，跳转至登录
     */
    private void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Started through the activity with request code 1, so the result is delivered to the
        // activity's onActivityResult.
        getActivity().startActivityForResult(intent, 1);
    }
}
