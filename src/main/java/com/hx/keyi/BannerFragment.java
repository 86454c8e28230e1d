/*
 * Shows one banner image and routes a tap on it to a screen. The caller sets the image resource or
 * URL, the link and the slot position before the view is created, because the image is picked only
 * in onCreateView. On a tap it records an analytics event with the slot number. Then, if a link is
 * set, it opens the patent-apply screen for one fixed link, or parses the link into an action type
 * and opens the screen for that type. Any other type falls back to a system VIEW intent.
 */
package com.hx.keyi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.hx.keyi.hall.tribe.TribeActivity;
import com.hx.keyi.independ.PatentApplyActivity;
import com.hx.keyi.independ.RequireComparisonActivity;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.KeyiUtils;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class BannerFragment extends BaseFragment {

	/**
	 * -1 means no resource was set, so the URL is used instead.
	 */
	private int resid = -1;
	private int position = 0;
	private String url;
	String link;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.banner_frag, null);
		ImageView img_banner = (ImageView) layout.findViewById(R.id.img_banner);
		// A resource wins when both are set; when neither is set the ImageView keeps whatever the
		// layout gives it.
		if (resid != -1)
		{
			img_banner.setBackgroundResource(resid);
		}
		else
		{
			if(!TextUtils.isEmpty(url))
			{
				KeyiImageLoader.getInstance().displayImage(url, img_banner);
			}
		}
		// The fragment itself is the listener, so taps arrive in the onClick override below.
		img_banner.setOnClickListener(this);
		return layout;
	}
	
	public void setRes(int resid)
	{
		this.resid = resid;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public void setLink(String link) 
	{
		this.link = link;
	}
	
	public void setPosition(int position)
	{
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_banner:
			Map<String, String> map = new HashMap<String, String>();
			// Position is stored 0-based but reported 1-based, so the first banner (position 0) is
			// logged as "1".
			map.put("position", String.valueOf(position + 1));
			TCAgent.onEvent(getActivity(),
					getActivity().getString(R.string.statistics_hall),
					getActivity().getString(R.string.statistics_ad), map);
			if (!TextUtils.isEmpty(link))
			{
				LogUtils.e("aaaa", "link = " + link);
				// This exact-match check runs before parsing, so this link never reaches
				// getTypeActionByStr.
				if ("http://www.tech-market.example/service/product_1.shtml?guanjia".equals(link))
				{
					Intent toPatentApply = new Intent(getActivity(),
							PatentApplyActivity.class);
					startActivity(toPatentApply);
				}
				else
				{
					KeyiUtils.ActionType type = KeyiUtils.getTypeActionByStr(link);
					// Types 1, 2 and 4 pass type.id to the target screen; types 3 and 12 open
					// their screen without it.
					switch (type.type) {
					case 1:// 专题
						Intent toTopic = new Intent(getActivity(), TopicDetailH5Activity.class);
				        toTopic.putExtra("topicId", type.id);
				        startActivity(toTopic);
						break;
					case 2:// 话吧
						Intent toChatBar = new Intent(getActivity(), ChatBarDetailActivity.class);
				        // Appending to a StringBuilder turns the id into a String extra whatever
				        // its declared type.
				        toChatBar.putExtra("chatId", new StringBuilder().append(type.id).toString());
				        startActivity(toChatBar);
						break;
					case 3:// 部落
						Intent toTribe = new Intent(getActivity(), TribeActivity.class);
						startActivity(toTribe);
						break;
					case 4:// 个人空间
						Intent toSpace = new Intent(getActivity(), ZoneActivity.class);
                        toSpace.putExtra("userId", new StringBuilder().append(type.id).toString());
                        startActivity(toSpace);
						break;
					case 12:// 需求比价
						Intent toRequireComparison = new Intent(getActivity(), RequireComparisonActivity.class);
				        startActivity(toRequireComparison);
						break;
					// Unmatched types treat the link as a URI; the catch absorbs failures such as
					// no installed app handling it.
					default:
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri
									.parse(link);
							intent.setData(content_url);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
