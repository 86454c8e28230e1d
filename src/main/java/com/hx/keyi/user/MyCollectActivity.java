/*
 * Lists the logged-in user's collections grouped by channel. Each onResume posts DataManager's
 * user name to the channel-count URL; on code 1 with data it fills MyCollectAdapter and sets the
 * list's click handler, and other codes go to onException. A tap opens TopicCollectActivity for
 * the "topic" channel, and MyCollectTransferActivity with the channel and its name for any other
 * channel. A SildingFinishLayout finishes the screen on its slide gesture, and CollectionParcel
 * wraps one collection item so it can travel in a Parcel.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.tribe.TopicCollectActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ChannelResponse;
import com.hx.keyi.task.protocol.data.CollectionListResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.user.adapter.MyCollectAdapter;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.HashMap;

public class MyCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView lv;
	private MyCollectAdapter adapter;
	private ChannelResponse channelResponse;
	
	private SildingFinishLayout mSildingFinishLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_activity);
		adapter = new MyCollectAdapter(this);
		init();
		// Must run after init, because setTouchView receives lv, which init looks up; in the
		// reverse order it would get null.
		initFinish();
	}

	private void initFinish()
	{
		mSildingFinishLayout = (SildingFinishLayout)findViewById(R.id.my_collect_root);
		 mSildingFinishLayout
	     .setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
	             @Override
	             public void onSildingFinish() {
	                 MyCollectActivity.this.finish();
	             }
	     });
		 // Gives the sliding layout the list, so that the list's own touches take part in the
		 // slide-to-finish gesture.
		 mSildingFinishLayout.setTouchView(lv);
	}
	private void init() {
		
		setTitlebar(getString(R.string.my_collection));
		lv = (ListView) findViewById(R.id.comListView);
	}
	
	/**
	 * 获取收藏按频道
	 */
	private void doGetCollectionChannel(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", DataManager.getUserName());
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(ChannelResponse.class);
		pro.setUrl("http://server.example/hxuser/GetMyShouCangCountWithChannel");
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int code, KyException exception,
							Bundle bundle) {
						if (code == 1) {
							channelResponse = (ChannelResponse) pro
									.getResponse();
							if (channelResponse != null
									&& channelResponse.data != null) {
								setUpView();
								
							}
						} else {
							onException(code, exception);
						}
					}
				});
		// The thread is only registered and no progress bar is shown, so the list keeps its
		// previous contents until the response arrives.
		registerThread(thread);
	}
	
	/**
	 * Runs on every successful load, so each resume rebinds the adapter with the fresh channel
	 * data.
	 */
	private void setUpView()
	{
		if(channelResponse != null)
		{
			adapter.updateList(channelResponse.data);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches the counts every time the screen returns
		// to the foreground, such as after a channel screen closes.
		doGetCollectionChannel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(adapter != null)
		{
			// Items are cast to ChannelInfo, so the adapter must hold only channel entries.
			ChannelResponse.ChannelInfo channel = (ChannelResponse.ChannelInfo) adapter.getItem(position);
			if(channel != null)
			{
				if("topic".equals(channel.channel))
				{
					Intent intent = new Intent(this, TopicCollectActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(this, MyCollectTransferActivity.class);
					intent.putExtra("channel", channel.channel);
					intent.putExtra("title", channel.name);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * 收藏条目传递bean
	 */
	public static class CollectionParcel implements Parcelable
	{
		/**
		 * The value must be Serializable, because it is written with writeSerializable and read
		 * back with readSerializable.
		 */
		CollectionListResponse.CollectionList.CollectionInfo collectionInfo;
		
		public CollectionParcel(CollectionListResponse.CollectionList.CollectionInfo collectionInfo){
			this.collectionInfo = collectionInfo;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeSerializable(collectionInfo);
		}
	
		/**
		 * Parcelable requires this CREATOR; createFromParcel reads the single field in the same
		 * order writeToParcel wrote it.
		 */
		public static final Parcelable.Creator<CollectionParcel> CREATOR = new Parcelable.Creator<CollectionParcel>() {  
	     
	        public CollectionParcel createFromParcel(Parcel in) {  
	            return new CollectionParcel(in);  
	        }  
	  
	        public CollectionParcel[] newArray(int size) {  
	            return new CollectionParcel[size];  
	        }  
	    };  
	    public CollectionParcel(Parcel in) {  
	    	collectionInfo = (CollectionListResponse.CollectionList.CollectionInfo) in.readSerializable();
	    }  
		
	}

}
