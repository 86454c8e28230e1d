/*
 * Lists the user's collected PolicyInfor items for one category string given at construction, and
 * picks one of two row layouts from it. The category "service" uses ServiceViewHolder, with an
 * optional picture and publisher. Other categories use PolicyViewHolder, with a category icon
 * beside the title. Tapping a row opens InformationDetailActivity with the category, and the
 * delete button reports the row position to the hosting Context. setSelectionArgs turns the
 * category into a numeric type code, which is sent with channelId and userId and pairs by position
 * with the names in setSqlType.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.PolicyInfor;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.fentavik.viewholder.BaseViewHolder;

public class CollectInfoAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;

    /**
     * The category key is compared with equals against "service", "policy", "tec" and "notice".
     * Any value other than "service" takes the policy-style layout.
     */
    private String infoType = "";
    private CollectDeleteCallbackInterface callback;

    /**
     * Numeric type code filled in by setSelectionArgs. It stays -1 when the category matches none
     * of the four known keys.
     */
    private int typeId = -1;

    public CollectInfoAdapter(Context context, String type) {
        super(context, context.getString(R.string.no_data_tip));

        this.context = context;
        // The cast throws ClassCastException unless the Context implements
        // CollectDeleteCallbackInterface.
        this.callback = (CollectDeleteCallbackInterface) context;
        this.infoType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infoType is set only in the constructor, so this test and the one in onBindViewHolder
        // agree, and the holder cast during binding matches the layout inflated here.
        if ("service".equals(infoType)) {
            View view = mInflater.inflate(R.layout.information_service_list_with_delete_item, parent, false);
            return new ServiceViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.policys_list_with_delete_item, parent, false);
            return new PolicyViewHolder(view);
        }
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return PolicyInfor.class;
    }

    private class PolicyViewHolder extends BaseViewHolder {
        TextView titleView, agencyView;

        public PolicyViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_policy_list_title);
            agencyView = (TextView) view.findViewById(R.id.tv_policy_list_agency_name);
        }
    }

    private class ServiceViewHolder extends BaseViewHolder {
        TextView titleView, timeView, agencyView;
        ImageView pictureView;

        public ServiceViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_service_dynamics_title);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            agencyView = (TextView) view.findViewById(R.id.tv_service_dynamics_mechanism);
            pictureView = (ImageView) view.findViewById(R.id.iv_service_dynamics_picture);
            View vwLine = view.findViewById(R.id.vw_service_dynamics_line);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PolicyInfor infor = (PolicyInfor) mDataList.get(position);

        if (infor != null) {
            if ("service".equals(infoType)) {
                ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
                // Setting "" explicitly clears a title that a recycled holder may still show.
                if (!TextUtils.isEmpty(infor.title)) {
                    serviceViewHolder.titleView.setText(infor.title);
                } else {
                    serviceViewHolder.titleView.setText("");
                }

                serviceViewHolder.timeView.setVisibility(View.GONE);//去掉发布时间
                // Makes the title exactly three lines tall whatever its length, so service rows
                // keep an even height.
                serviceViewHolder.titleView.setLines(3);

                /**
                 * 增加发布机构
                 */
                if (!TextUtils.isEmpty(infor.source)) {
                    serviceViewHolder.agencyView.setText(infor.source);
                    serviceViewHolder.agencyView.setVisibility(View.VISIBLE);
                } else {
                    serviceViewHolder.agencyView.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams layoutParams = serviceViewHolder.pictureView.getLayoutParams();
                // The picture is a third of the screen width at a 3:2 ratio, with integer
                // division. On a 1080-pixel-wide screen it is 360 wide and 240 tall.
                layoutParams.width = DisplayUtils.getScreenWidth(context) / 3;
                layoutParams.height = layoutParams.width * 2 / 3;
                serviceViewHolder.pictureView.setLayoutParams(layoutParams);

                // The picture is hidden when pics is empty, so a recycled holder does not show an
                // earlier row's image.
                if (!TextUtils.isEmpty(infor.pics)) {
                    serviceViewHolder.pictureView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImageCached(infor.pics, serviceViewHolder.pictureView);
                } else {
                    serviceViewHolder.pictureView.setVisibility(View.GONE);
                }

                serviceViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(infor);
                    }
                });

                serviceViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // Reports the position captured when this row was bound.
                            callback.deleteCallback(position);
                        }
                    }
                });
            } else {
                PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;
                policyViewHolder.titleView.setText(infor.title);
                policyViewHolder.agencyView.setText(infor.source);

                Drawable drawable = null;
                // The icon follows the category. This branch relies on infoType being "policy",
                // "tec" or "notice", so that a drawable is chosen before setBounds below uses it.
                if ("policy".equals(infoType)) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_policy_icon);
                } else if ("tec".equals(infoType)) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_information_icon);
                } else if ("notice".equals(infoType)) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_announcement);// 调用getDrawble
                }

                // setCompoundDrawables needs bounds already set on the drawable, so they are set
                // to its own minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());

                policyViewHolder.titleView.setCompoundDrawables(drawable, null, null,
                        null);

                // The padding between the icon and the title text is given in pixels.
                policyViewHolder.titleView.setCompoundDrawablePadding(10);

                policyViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(infor);
                    }
                });

                policyViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.deleteCallback(position);
                        }
                    }
                });
            }
        }
    }

    private void openDetail(PolicyInfor infor) {
        Intent intent = new Intent();
        // id passes infor.id unchanged, and type carries the category string, such as "tec", to
        // the detail screen.
        intent.putExtra("id", infor.id);
        intent.putExtra("type", infoType);
        intent.putExtra("com.fentavik.content", infor);
        intent.putExtra("from", true);
        intent.setClass(context, InformationDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String[] setSelectionArgs() {
        // Maps the category to its type code: "notice" gives 16, "service" 17, "tec" 18 and
        // "policy" 19. For example, "tec" yields {channelId, "18", userId]. Any other category
        // keeps the field's current value, -1 at first, and sends it as "-1".
        if ("notice".equals(infoType)) {
            typeId = 16;
        } else if ("service".equals(infoType)) {
            typeId = 17;
        } else if ("tec".equals(infoType)) {
            typeId = 18;
        } else if ("policy".equals(infoType)) {
            typeId = 19;
        }

        return new String[]{UserSession.getChannelId(), typeId + "", UserSession.getUserId()};
    }

    @Override
    public String[] setSqlType() {
        // Column names that pair by index with the values from setSelectionArgs.
        return new String[]{"channelId", "type", "userId"};
    }
}
