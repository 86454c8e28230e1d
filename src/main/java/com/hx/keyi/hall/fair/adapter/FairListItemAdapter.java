/*
 * Lists fairs one page at a time, in either own-page mode or a public mode for large or small
 * fairs, depending on which constructor was used. onSetRequestParams builds each request from that
 * mode and any keyword, and logs a search statistics event when a keyword is set. onRefreshData
 * decides from each page's size whether paging has ended. getView binds the text fields, a picture
 * sized from the window width, and tag and corner images chosen by status. A row click logs a
 * statistics event only for exhibition type 1, then opens the fair detail page.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.fair.FairDetailH5Activity;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FairAllSigningResponse;
import com.hx.keyi.task.protocol.data.FairAllSigningResponse.FairAbsInfo;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * <p>
 * 功  能：展会适配器
 * </p>
 */
public class FairListItemAdapter extends BasePullToRefreshListAdapter {

    private BaseActivity mContext;

    /**
     * Set only by the constructors. isMine leaves out the actionType parameter; otherwise isLarge
     * picks actionType 1 or 2.
     */
    private boolean isMine = false;
    private boolean isLarge = false;
    String keyword;

    /**
     * 在我的页面打开
     */
    public FairListItemAdapter(BaseActivity context) {
        mContext = context;
        isMine = true;
    }

    /**
     * @param isLarge 如果不是在我的页面打开，true:打开的是大型展会;false:打开的是小型展会
     */
    public FairListItemAdapter(BaseActivity context, boolean isLarge) {
        mContext = context;
        this.isLarge = isLarge;
        isMine = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one ahead of the item index, so position 1 reads item 0; a null
        // item does nothing.
        FairAbsInfo item = (FairAbsInfo) getItem(position - 1);
        if (item != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (1 == item.exhtype) {// 政事展会打点
                map.put("fairName", item.ename);
                // Statuses 2 and 3 both log the trailer string, 4 logs the conduct string and 5
                // the end string; any other status adds no status key to the event.
                switch (item.estatus) {
                    case 2:
                        map.put("status", mContext.getString(R.string.statistics_hall_fair_status_trailer));
                        break;
                    case 3:
                        map.put("status", mContext.getString(R.string.statistics_hall_fair_status_trailer));
                        break;
                    case 4:
                        map.put("status", mContext.getString(R.string.statistics_hall_fair_status_conduct));
                        break;
                    case 5:
                        map.put("status", mContext.getString(R.string.statistics_hall_fair_status_end));
                        break;
                }
                map.put("username", DataManager.getUserName());
                TCAgent.onEvent(mContext, mContext.getString(R.string.statistics_hall), mContext.getString(R.string.statistics_hall_fair_government_exhibition), map);
            }
            Intent intent = new Intent();
            intent.setClass(mContext, FairDetailH5Activity.class);
            // Id and type are sent as strings, while status is sent as an int.
            intent.putExtra("fairId", item.id + "");
            intent.putExtra("fairType", item.exhtype + "");
            intent.putExtra("title", item.ename);
            intent.putExtra("status", item.estatus);
            // Passes on the host activity's "from" extra unchanged, and only when it is non-empty.
            String from = mContext.getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("from", from);
            }
            mContext.startActivity(intent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.fair_lv_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        FairAbsInfo currentInfo = (FairAbsInfo) getItem(position);
        // actionType 1 and 2 choose the unit label text; any other value leaves whatever text the
        // recycled row showed last.
        if (currentInfo.actionType == 1) {
            viewCache.tvUnitTitle.setText(R.string.fair_insitute_unit_item_unit_label);
        } else if (currentInfo.actionType == 2) {
            viewCache.tvUnitTitle.setText(R.string.fair_insitute_unit_item_unit_label_small);
        }
        viewCache.fairName.setText(currentInfo.ename);
        viewCache.fairTime.setText(currentInfo.ebegintime + " ");
        viewCache.fairUnit.setText(currentInfo.zhuban);
        viewCache.amount.setText(currentInfo.bmcount + "");
        viewCache.endTime.setText(currentInfo.eendtime + "");
        ViewGroup.LayoutParams lp = viewCache.fairImg.getLayoutParams();
        // The image height is two thirds of the window width, in integer math with the multiply
        // first: a 1080 px wide window gives 720, a 1000 px one gives 666.
        lp.height = ViewUtils.getWindowWidth(mContext) * 2 / 3;
        viewCache.fairImg.setLayoutParams(lp);
        viewCache.fairImg.setVisibility(View.VISIBLE);
        viewCache.tvZanCount.setText(currentInfo.zancount + "");
        // An empty logo skips loading, so the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(currentInfo.logo1)) {
            KeyiImageLoader.getInstance().displayImage(currentInfo.logo1, viewCache.fairImg);
        }
        // Status picks the tag and both corner images. Status 3 clears the corners with resource
        // 0, and any other status leaves the images from the row's last bind.
        switch (currentInfo.estatus) {
            case 2:// 报名中
                viewCache.tag.setImageResource(R.drawable.ic_fair_adv_bg);
                viewCache.corpLeft.setImageResource(R.drawable.ic_fair_adv_lv_corp);
                viewCache.corpRight.setImageResource(R.drawable.ic_fair_adv_lv_corp);
                break;
            case 3:// 筹备中
                viewCache.tag.setImageResource(R.drawable.ic_fair_ready);
                viewCache.corpLeft.setImageResource(0);
                viewCache.corpRight.setImageResource(0);
                break;
            case 4:// 进行中
                viewCache.tag.setImageResource(R.drawable.ic_fair_pro_lv_bg);
                viewCache.corpLeft.setImageResource(R.drawable.ic_fair_pro_lv_corp);
                viewCache.corpRight.setImageResource(R.drawable.ic_fair_pro_lv_corp);
                break;
            case 5:// 已落幕
                viewCache.tag.setImageResource(R.drawable.ic_fair_fall_lv_bg);
                viewCache.corpLeft.setImageResource(R.drawable.ic_fair_fall_lv_corp);
                viewCache.corpRight.setImageResource(R.drawable.ic_fair_fall_lv_corp);
                break;

            default:
                break;
        }
        return convertView;
    }

    private class ViewCache {
        ImageView fairImg;
        TextView fairName;
        TextView fairTime;
        TextView fairUnit;
        TextView amount;
        TextView state;
        ImageView tag;
        ImageView corpLeft;
        ImageView corpRight;
        TextView endTime;
        TextView tvZanCount;
        TextView tvUnitTitle;

        public ViewCache(View view) {
            this.fairImg = (ImageView) view.findViewById(R.id.fairImg);
            this.fairName = (TextView) view.findViewById(R.id.tv_fair_title);
            this.fairTime = (TextView) view.findViewById(R.id.fairTime);
            this.fairUnit = (TextView) view.findViewById(R.id.fairUnit);
            this.amount = (TextView) view.findViewById(R.id.amount);
            this.tag = (ImageView) view.findViewById(R.id.tag);
            this.corpLeft = (ImageView) view.findViewById(R.id.corpLeft);
            this.corpRight = (ImageView) view.findViewById(R.id.corpRight);
            this.endTime = (TextView) view.findViewById(R.id.endTime);
            this.tvZanCount = (TextView) view.findViewById(R.id.tv_fair_lv_item_zan_value);
            this.tvUnitTitle = (TextView) view.findViewById(R.id.fairUnit_title);
        }
    }

    @Override
    public ArrayList<FairAbsInfo> onRefreshData(BaseResponse response) {
        FairAllSigningResponse fairAllSigningResponse = (FairAllSigningResponse) response;
        // A missing response, missing data, or fewer rows than the page size of 10 ends paging.
        // For example, a page of 7 rows ends it, while exactly 10 rows keeps it open for one more
        // request.
        if (null == fairAllSigningResponse
                || null == fairAllSigningResponse.data
                || fairAllSigningResponse.data.size() < 10) {
            isEnd = true;
            setUiState(2);
        } else {
            isEnd = false;
        }
        // Returns the page list even when it is short or empty, so that last page is still shown.
        return (null == fairAllSigningResponse) ? null : fairAllSigningResponse.data;
    }

    @Override
    public String onGetUrl() {
        return "http://api.fairhall.example/action/GetAllBaoMingExh";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return FairAllSigningResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params) {
        // A non-empty keyword is both sent as a parameter and reported as a search event, every
        // time the parameters are built.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key", keyword);
            TCAgent.onEvent(mContext, mContext.getString(R.string.statistics_hall), mContext.getString(R.string.statistics_hall_fair_search), map);
        }
        params.put("pagesize", "10");
        // all is always "1"; actionType is left out in own-page mode.
        params.put("all", "1");
        if (!isMine) {
            if (isLarge) {
                params.put("actionType", "1");
            } else {
                params.put("actionType", "2");
            }
        }
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }

    @Override
    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }
}
