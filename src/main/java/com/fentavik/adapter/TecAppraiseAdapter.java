/*
 * Shows a paged list of appraisals for one user and lets the screen that owns it react to reply
 * and praise taps through AppraiseActionListener. The endpoint, page key, response class and
 * request parameters come from the overridden hooks, with the username sent on every request.
 * Results of a reply or praise made elsewhere are fed back through setPendingReply or
 * setPendingPraise. The matching item's data is patched the next time onBindViewHolder binds it,
 * and the pending slot is then cleared so the change is applied only once. addItemToTop lets a
 * newly created appraisal appear first without a reload.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.protocol.data.GetTecServerAppraiseListResponse;
import com.fentavik.protocol.data.mode.TecServerAppraiseInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TecAppraiseAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Sent as the "username" request parameter and compared with the logged-in user id to decide
     * whether the reply button may start a reply.
     */
    private String username = "";

    public TecAppraiseAdapter(Context context, String username) {
        super(context, context.getResources().getString(R.string.no_data_tip));
        this.username = username;
    }

    private String replyContent = "";
    /**
     * -1 means no reply is pending; item IDs are compared against it in onBindViewHolder.
     */
    private int pendingReplyId = -1;

    /**
     * Only one reply can be pending at a time; a second call before the matching item is bound
     * replaces the first.
     */
    public void setPendingReply(int id, String content) {
        pendingReplyId = id;
        replyContent = content;
    }

    private int pendingPraiseId = -1;
    private boolean isPraise = false;

    /**
     * Same one-slot rule as setPendingReply; when isPraise is false the bind step never consumes
     * the slot, so it stays set until it is replaced.
     */
    public void setPendingPraise(int id, boolean isPraise) {
        pendingPraiseId = id;
        this.isPraise = isPraise;
    }

    public void addItemToTop(TecServerAppraiseInfo data) {
        // Inserts at index 0 of the base list only; no notify call is made here, so the caller has
        // to refresh the RecyclerView for the new row to appear.
        mDataList.add(0, data);
    }

    private AppraiseActionListener mListener;

    public void setListener(AppraiseActionListener listener) {
        this.mListener = listener;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().appraiseListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetTecServerAppraiseListResponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse objResponse, int pageindex) {
        GetTecServerAppraiseListResponse response = (GetTecServerAppraiseListResponse) objResponse;
        if (response != null) {
            // A null response gives null; otherwise data is passed through unchanged.
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageindex) {
        // The username goes out on every page together with a fixed page size of 10.
        params.put("username", username);
        params.put("pageSize", "10");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = mInflater.inflate(R.layout.tec_service_appraise_list_item_layout, null, false);
        return new AppraiseViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        AppraiseViewHolder viewHolder = (AppraiseViewHolder) viewHolderBase;
        final TecServerAppraiseInfo info = (TecServerAppraiseInfo) mDataList.get(position);
        if (info != null) {
            // Apply a reply or praise submitted for this item, then clear the pending state
            if (pendingReplyId != -1 && pendingReplyId == info.ID && !TextUtils.isEmpty(replyContent)) {
                // The reply is stored on the data item itself, so it survives scrolling and
                // rebinding; the reply block further down then shows it.
                info.replycontent = replyContent;
                pendingReplyId = -1;
                replyContent = "";
            }
            if (pendingPraiseId != -1 && pendingPraiseId == info.ID && isPraise) {
                info.iszan = isPraise;
                // The count goes up by exactly one and the slot is cleared in the same step, so
                // binding the row again later adds nothing more, e.g. 5 becomes 6 once.
                info.dianzan++;
                pendingPraiseId = -1;
                isPraise = false;
            }
            if (!TextUtils.isEmpty(info.commentname)) {
                viewHolder.nameView.setText(info.commentname);
            } else {
                viewHolder.nameView.setText("");
            }
            if (!TextUtils.isEmpty(info.evaluatescore)) {
                // The score text gets the 分 unit appended and the bar shows half the value, so a
                // score of "8" fills 4 stars; the value must parse as a float.
                viewHolder.scoreView.setText(info.evaluatescore + "分");
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setRating(Float.parseFloat(info.evaluatescore) / 2);
            } else {
                viewHolder.scoreView.setText("");
                viewHolder.ratingBar.setVisibility(View.GONE);
                // Resetting to 0 keeps a recycled row from keeping the previous item's stars.
                viewHolder.ratingBar.setRating(0);
            }

            if (!TextUtils.isEmpty(info.effectscore)) {
                // Html.fromHtml renders only the number in the accent colour; the label before it
                // and the unit after it stay plain, and the two scores below follow the same
                // pattern.
                String effectString = "效果<font color=\"#f7504b\">" + info.effectscore + "</font>分";
                viewHolder.effectScoreView.setText(Html.fromHtml(effectString));
            } else {
                viewHolder.effectScoreView.setText("");
            }
            if (!TextUtils.isEmpty(info.attitudescore)) {
                String attitudeString = "态度<font color=\"#f7504b\">" + info.attitudescore + "</font>分";
                viewHolder.attitudeScoreView.setText(Html.fromHtml(attitudeString));
            } else {
                viewHolder.attitudeScoreView.setText("");
            }
            if (!TextUtils.isEmpty(info.professionalscore)) {
                String professionString = "专业性<font color=\"#f7504b\">" + info.professionalscore + "</font>分";
                viewHolder.professionScoreView.setText(Html.fromHtml(professionString));
            } else {
                viewHolder.professionScoreView.setText("");
            }
            if (!TextUtils.isEmpty(info.commentcontent)) {
                viewHolder.contentView.setText(info.commentcontent);
            } else {
                viewHolder.contentView.setText("");
            }
            if (!TextUtils.isEmpty(info.addtime)) {
                viewHolder.timeView.setText(info.addtime);
            } else {
                viewHolder.timeView.setText("");
            }
            // The praise label always shows the current count, including any increment applied
            // above.
            viewHolder.praiseView.setText("点赞" + info.dianzan);
            if (info.iszan) {
                viewHolder.praiseView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            } else {
                viewHolder.praiseView.setTextColor(mContext.getResources().getColor(R.color.content_text_color));
            }
            if (!TextUtils.isEmpty(info.replycontent)) {
                // The count in brackets is 1 when any reply text exists and 0 otherwise, so the
                // row shows at most one reply.
                String buttonString = "<font color=\"#f7504b\">机构回应</font> (1)";
                viewHolder.replyButton.setText(Html.fromHtml(buttonString));
                viewHolder.replyContentView.setText(info.replycontent);
                viewHolder.replyContentView.setVisibility(View.VISIBLE);
            } else {
                String buttonString = "<font color=\"#f7504b\">机构回应</font> (0)";
                viewHolder.replyButton.setText(Html.fromHtml(buttonString));
                viewHolder.replyContentView.setText("");
                viewHolder.replyContentView.setVisibility(View.GONE);
            }
            // A reply is offered only while the item has no reply yet and username equals
            // UserSession.getUserId(); in every other case the tap does nothing.
            viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(info.replycontent) && username.equals(UserSession.getUserId())) {
                        if (mListener != null) {
                            mListener.onReplyClick(info.ID);
                        }
                    }
                }
            });
            viewHolder.praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user who has already praised gets a toast instead; in every
                    // other case, including when not logged in, the tap is forwarded to the
                    // listener.
                    if (UserSession.hasLoginInfo() && info.iszan) {
                        ToastUtil.showToast(mContext, "您已点赞,无法重复点赞！");
                    } else {
                        if (mListener != null) {
                            mListener.onPraiseClick(info.ID);
                        }
                    }
                }
            });
            // Runs after the reply block and overrides the visibility set there: with replyshow
            // false both reply views are hidden, with true both are shown even when the reply text
            // is empty.
            if (info.replyshow) {
                viewHolder.replyButton.setVisibility(View.VISIBLE);
                viewHolder.replyContentView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.replyButton.setVisibility(View.GONE);
                viewHolder.replyContentView.setVisibility(View.GONE);
            }

        }
    }

    private class AppraiseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RatingBar ratingBar;
        TextView scoreView;
        TextView effectScoreView;
        TextView attitudeScoreView;
        TextView professionScoreView;
        TextView contentView;
        TextView timeView;
        TextView praiseView;
        TextView replyButton;
        TextView replyContentView;

        public AppraiseViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_score);
            scoreView = (TextView) view.findViewById(R.id.tv_score);
            effectScoreView = (TextView) view.findViewById(R.id.tv_effect_score);
            attitudeScoreView = (TextView) view.findViewById(R.id.tv_attitude_score);
            professionScoreView = (TextView) view.findViewById(R.id.tv_profession_score);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            praiseView = (TextView) view.findViewById(R.id.tv_praise);
            replyButton = (TextView) view.findViewById(R.id.tv_reply_btn);
            replyContentView = (TextView) view.findViewById(R.id.tv_reply_content);
        }

    }

    /**
     * Both callbacks receive the appraisal ID, the same value that setPendingReply and
     * setPendingPraise are matched against.
     */
    public interface AppraiseActionListener {
        void onReplyClick(int id);

        void onPraiseClick(int id);
    }
}
