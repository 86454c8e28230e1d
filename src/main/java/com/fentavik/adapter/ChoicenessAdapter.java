/*
 * Binds a paged list of featured-article groups, and each row holds the articles that share one
 * createtime. A row uses either the single layout, with a title, an HTML summary and an optional
 * image, or the multi layout, where the first article is a large cover and the rest are inflated
 * into item2List on every bind. openArticle gives every article view a click listener that opens
 * ArticleDetailActivity with that article's id. The on-prefixed overrides give the list URL, page
 * key, page size and response class.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ChoicenessResponse;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.activity.city.ArticleDetailActivity;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：精选文章列表，每行是同一时间的一组文章：一篇时图文显示，多篇时第一篇大图，其余列在下面
 */
public class ChoicenessAdapter extends MyRefreshRecyclerBaseAdapter {

    public ChoicenessAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    /**
     * Opens nothing itself; it only installs a click listener on view, replacing any earlier one,
     * and the id travels as a string extra.
     */
    private void openArticle(final int id, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("com.fentavik.articleid", id + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoicenessResponse.ChoicenessListInfo info = (ChoicenessResponse.ChoicenessListInfo) mDataList.get(position);
        // A group with no articles returns before anything is bound.
        if (info == null || info.articleTData == null || info.articleTData.size() == 0) {
            return;
        }
        ChoicenessViewHolder viewHolder = (ChoicenessViewHolder) holder;
        ChoicenessResponse.ArticleInfo first = info.articleTData.get(0);
        viewHolder.timeView.setText(info.createtime);
        // Image height is two thirds of the screen width, so 1080 px gives 720 px.
        int imageHeight = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        // Exactly one article takes the single layout; two or more fall through to the multi
        // layout below.
        if (info.articleTData.size() == 1) {
            viewHolder.item1Layout.setVisibility(View.VISIBLE);
            viewHolder.item2Layout.setVisibility(View.GONE);
            viewHolder.item1Title.setText(first.title);
            // summary is HTML, so Html.fromHtml renders its tags instead of showing them as text.
            viewHolder.item1Desc.setText(Html.fromHtml(first.summary));
            // With no image URL the image view is hidden and nothing is loaded.
            if (TextUtils.isEmpty(first.appmsg_img)) {
                viewHolder.item1Image.setVisibility(View.GONE);
            } else {
                viewHolder.item1Image.getLayoutParams().height = imageHeight;
                viewHolder.item1Image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageCached(first.appmsg_img, viewHolder.item1Image);
            }
            openArticle(first.id, viewHolder.item1Layout);
            // Returning here keeps the multi-layout code from overwriting the single layout.
            return;
        }
        viewHolder.item1Layout.setVisibility(View.GONE);
        viewHolder.item2Layout.setVisibility(View.VISIBLE);
        viewHolder.item2Title.setText(first.title);
        // In the multi layout the cover image is always sized and loaded, even when appmsg_img is
        // empty.
        viewHolder.item2Image.getLayoutParams().height = imageHeight;
        ImageLoader.getInstance().loadImageCached(first.appmsg_img, viewHolder.item2Image);
        // Only the cover area opens the first article; the other articles get their own listeners
        // below.
        openArticle(first.id, viewHolder.item2Cover);
        // 复用的行还带着上一次的子项，先清掉；第0篇已在大图中显示
        viewHolder.item2List.removeAllViews();
        // Starting at 1 skips the article already shown as the cover, so a group of 4 adds 3 rows.
        for (int i = 1; i < info.articleTData.size(); i++) {
            ChoicenessResponse.ArticleInfo article = info.articleTData.get(i);
            // Inflated with attachToRoot false and then added explicitly, so each child is added
            // exactly once.
            View itemView = mInflater.inflate(R.layout.choiceness_lv2_item, viewHolder.item2List, false);
            ((TextView) itemView.findViewById(R.id.tv_choiceness_lv2_item_title)).setText(article.title);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_choiceness_lv2_item_articleImg);
            if (TextUtils.isEmpty(article.appmsg_img)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageCached(article.appmsg_img, imageView);
            }
            openArticle(article.id, itemView);
            viewHolder.item2List.addView(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.choiceness_lv_item, parent, false);
        return new ChoicenessViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ChoicenessResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().choicenessListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data, int page) {
        ChoicenessResponse response = (ChoicenessResponse) data;
        if (response != null && response.data != null) {
            // A response with no data gives null rather than an empty list.
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // No user or filter parameter is sent; only the page size of 10 is added here.
        params.put("pageSize", "10");
    }

    /**
     * Holds both row layouts at once, and binding switches their visibility instead of using view
     * types.
     */
    private class ChoicenessViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        View item1Layout;
        TextView item1Title;
        TextView item1Desc;
        ImageView item1Image;
        View item2Layout;
        View item2Cover;
        TextView item2Title;
        ImageView item2Image;
        LinearLayout item2List;

        ChoicenessViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_choiceness_lv_item_time);
            item1Layout = view.findViewById(R.id.choiceness_layItem1);
            item1Title = (TextView) view.findViewById(R.id.tv_choiceness_lv_item1_title);
            item1Desc = (TextView) view.findViewById(R.id.tv_choiceness_lv_item1_descTv);
            item1Image = (ImageView) view.findViewById(R.id.iv_choiceness_lv_item1_articleImg);
            item2Layout = view.findViewById(R.id.choiceness_layItem2);
            item2Cover = view.findViewById(R.id.fl_choiceness_lv_item2);
            item2Title = (TextView) view.findViewById(R.id.tv_choiceness_lv_item2_title);
            item2Image = (ImageView) view.findViewById(R.id.iv_choiceness_lv_item2_articleImg);
            item2List = (LinearLayout) view.findViewById(R.id.ll_choiceness_lv2_item);
        }
    }
}
