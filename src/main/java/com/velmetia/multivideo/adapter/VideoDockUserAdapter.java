/*
 * Shows, page by page, the users of one video dock: the request carries dockId and isPublish=1,
 * and the response's videoDockUserList becomes the rows. Each row shows the name, time, an
 * optional company line, the avatar and a creator label when isPublish is 1. When selectMode is on
 * and mode is 2, a check icon appears. The publisher's row and rows in disabledUserIds show as
 * checked and can't be toggled. Any other row adds or removes its userId in selectedUserIds, with
 * its checked state held in the check view's tag. getAllSelectedUserIds joins selectedUserIds and
 * disabledUserIds for the caller.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.multivideo.R;
import com.velmetia.multivideo.task.data.VideoDockUserResponse;
import com.velmetia.multivideo.task.data.mode.VideoDockUser;
import com.velmetia.multivideo.task.data.mode.VideoDockUserInfo;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频会议开通用户适配器
 */
public class VideoDockUserAdapter extends PullRefreshAdapter {

    /**
     * -1 until setDockId is called, and in that case -1 is what gets sent as dockId.
     */
    public int dockId = -1;
    public boolean selectMode = false;
    public int mode = 1;
    //所有已经选择的用户
    public List<String> selectedUserIds = new ArrayList<>();
    //不可取消选择的用户
    public List<String> disabledUserIds = new ArrayList<>();

    /**
     * Builds a new list on each call, selected ids first and then disabled ones. For example,
     * selected [a] and disabled [b] give [a, b]. The publisher is only included if it appears in
     * one of the two lists, and an id found in both appears twice.
     */
    public ArrayList<String> getAllSelectedUserIds() {
        ArrayList<String> allSelectedUserIds = new ArrayList<>();
        allSelectedUserIds.addAll(selectedUserIds);
        allSelectedUserIds.addAll(disabledUserIds);

        return allSelectedUserIds;
    }

    public VideoDockUserAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    public void setDockId(int dockId) {
        this.dockId = dockId;
    }

    /**
     * Copies into the existing list after clearing it, so null or an empty list leaves no disabled
     * users.
     */
    public void setDisabledUserIds(ArrayList<String> disabledUserIds) {
        this.disabledUserIds.clear();
        if (disabledUserIds != null && disabledUserIds.size() > 0) {
            this.disabledUserIds.addAll(disabledUserIds);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().videoDockUserListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // The page argument is not read; only the fixed page size, the dock id and isPublish=1 are
        // sent.
        params.put("pageSize", String.valueOf(10));
        params.put("dockId", String.valueOf(dockId));
        params.put("isPublish", String.valueOf(1));

    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return VideoDockUserResponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int requestCode) {
        // Returns null when the response or its data is null; otherwise it returns the nested user
        // list as it is.
        final VideoDockUserResponse addressBookItemResponse = (VideoDockUserResponse) response;
        if (addressBookItemResponse != null) {
            VideoDockUser videoDockUser = addressBookItemResponse.data;
            if (videoDockUser != null) {
                ArrayList<VideoDockUserInfo> mODList = videoDockUser.videoDockUserList;
                return mODList;
            }

        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = inflater.inflate(R.layout.appointment_user_item_layout, null, false);
        return new VideoDockUserViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final VideoDockUserViewHolder vdHolder = (VideoDockUserViewHolder) holder;
        final VideoDockUserInfo info = (VideoDockUserInfo) data.get(i);
        if (info != null) {
            vdHolder.nameView.setText(info.showName);
            vdHolder.timeView.setText(info.createTime);
            if (info.isPublish == 1) {
                vdHolder.creatorView.setVisibility(View.VISIBLE);
            } else {
                // The creator label only shows for rows where isPublish is 1.
                vdHolder.creatorView.setVisibility(View.GONE);
            }
            // An empty or null company name blanks and hides the line, so a recycled view does not
            // show the previous row's company.
            if (TextUtils.isEmpty(info.companyName)) {
                vdHolder.contentView.setText("");
                vdHolder.contentView.setVisibility(View.GONE);
            } else {
                vdHolder.contentView.setText(info.companyName);
                vdHolder.contentView.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().loadFaceImage(info.facePhoto, vdHolder.faceView);
            // The check icon needs both conditions; in any other mode it is hidden.
            if (selectMode && mode == 2) {
                vdHolder.checkView.setVisibility(View.VISIBLE);
                // Locked rows are shown checked and cannot be clicked, and the only change to
                // selectedUserIds comes from the click handler below.
                if (info.isPublish == 1 || disabledUserIds.contains(info.userId)) {
                    vdHolder.checkView.setEnabled(false);
                    vdHolder.checkView.setClickable(false);
                    vdHolder.checkView.setImageResource(R.drawable.ic_check);
                } else {
                    // The tag is set here from selectedUserIds, and the click handler below reads
                    // it as the row's checked state.
                    if (selectedUserIds.contains(info.userId)) {
                        vdHolder.checkView.setEnabled(true);
                        vdHolder.checkView.setClickable(true);
                        vdHolder.checkView.setTag(true);
                        vdHolder.checkView.setImageResource(R.drawable.ic_check);
                    } else {
                        vdHolder.checkView.setEnabled(true);
                        vdHolder.checkView.setClickable(true);
                        vdHolder.checkView.setTag(false);
                        vdHolder.checkView.setImageResource(R.drawable.ic_uncheck);
                    }
                }
                vdHolder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ImageView checkView = (ImageView) v;
                        // The tag must be a Boolean; the two enabled branches above always set one
                        // before the icon can be clicked.
                        boolean isChecked = (boolean) checkView.getTag();
                        if (isChecked) {
                            checkView.setImageResource(R.drawable.ic_uncheck);
                            // userId is a String, so this is remove(Object) and takes the id out
                            // by value, not by index.
                            if (selectedUserIds.contains(info.userId)) {
                                selectedUserIds.remove(info.userId);
                            }
                        } else {
                            checkView.setImageResource(R.drawable.ic_check);
                            // Added without a contains check; a false tag means the id was not
                            // already in the list, so no duplicate is added.
                            selectedUserIds.add(info.userId);
                        }
                        // The flipped state is stored back, so a second click on the same row
                        // removes the id it just added.
                        isChecked = !isChecked;
                        checkView.setTag(isChecked);
                    }
                });
            } else {
                vdHolder.checkView.setVisibility(View.GONE);
            }
        }
    }

    private class VideoDockUserViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView faceView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private ImageView checkView;
        private TextView creatorView;

        /**
         * Looks up each child view once when the holder is created, so binds don't need
         * findViewById.
         */
        public VideoDockUserViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            creatorView = (TextView) itemView.findViewById(R.id.tv_creator);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            faceView = (CircleImageView) itemView.findViewById(R.id.cv_face_photo);
        }
    }
}
