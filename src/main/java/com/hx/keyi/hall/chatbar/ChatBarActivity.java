/*
 * Shows two tabs, all chat bars and my chat bars, in a ViewPager. Two header buttons switch pages,
 * and an underline image slides between the tabs. initView measures the underline, then sets up
 * the pager with its fragments, then the click listeners. currentIndex records the page now shown,
 * so onPageSelected knows which way to move the underline and which label to highlight. The title
 * bar's right button opens a popup to join or create a chat bar, and a successful creation returns
 * here and switches to the "my" tab.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.hall.chatbar.adapter.MyFragmentPagerAdapter;
import com.hx.keyi.hall.chatbar.fragment.AllBarsFragment;
import com.hx.keyi.hall.chatbar.fragment.MyBarsFragment;
import com.hx.keyi.universal.TitleMenuPopupWindow;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ChatBarActivity extends BaseActivity implements BaseHandler.BaseHandlerInterface{
    
    
    private TitleMenuPopupWindow mPopupWindow;
    /**
     * Labels are paired by index with the icons given to the popup in onClick: item 0 joins a chat
     * bar and item 1 creates one.
     */
    private String[] spinnerItems = { "加入聊吧", "创建聊吧"};
    private ViewPager chatBarViewPager;
    
    private ArrayList<BaseFragment> fragmentList;
    private MyBarsFragment myBarsFragment;
    private AllBarsFragment allBarsFragment;
    private MyFragmentPagerAdapter fragmentPagerAdapter;

    TextView allBar, myBar;
    private RelativeLayout tvAllBar, tvMyBar;
    
    /**
     * Index of the page now shown; it starts at 0, the all-bars page.
     */
    private int currentIndex = 0;
    /**
     * Tab count used to split the screen width in the underline offset math.
     */
    public static final int num = 2;

    private ImageView bottomLine;
    private int offset = 0;// 动画图片偏移量
    private int bottomLineWidth;// 横线图片宽度
    private int position_one;
    
    boolean isFirst = true;
    
    /**
     * Request code for the create screen, checked in onActivityResult.
     */
    public final static int REQUEST_CREATE = 8746; // 创建聊吧
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_activity);
        initView();
    }

    public void initView() {
        setTitlebar(R.drawable.btn_com_back_nor, getString(R.string.chat_bar_title_label), R.drawable.ic_follow_more);
        chatBarViewPager = (ViewPager) findViewById(R.id.chatBarViewPager);
        
        tvAllBar = (RelativeLayout) findViewById(R.id.tvAllBar);
        tvMyBar = (RelativeLayout) findViewById(R.id.tvMyBar);

        allBar = (TextView) tvAllBar.findViewById(R.id.allBar);
        // The "all" label starts highlighted because page 0 is shown first.
        allBar.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
        myBar = (TextView) tvMyBar.findViewById(R.id.myBar);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        bottomLine = (ImageView) findViewById(R.id.bottomLine);
        // 横线宽度设为屏幕宽度的三分之一
        bottomLine.getLayoutParams().width = ViewUtils.getWindowWidth(this) / 3;
        // The layout params are set again so the changed width is applied to the view.
        bottomLine.setLayoutParams(bottomLine.getLayoutParams());
        
        // Worked example with both widths at 1080: the line is 360 wide, offset = (540 - 360) / 2
        // = 90, and position_one = 90 + 540 = 630, so the line sits centred under each half.
        bottomLineWidth = bottomLine.getLayoutParams().width;
        // 计算偏移量
        offset = ( (screenW / num) - bottomLineWidth) / num;// 计算偏移量
        position_one = offset + screenW / num;// 初始偏移量 2个菜单的情况

        // The line slides from the second tab's position to the first. Fill-after keeps it there
        // once the 300 ms animation ends.
        Animation animation = new TranslateAnimation(position_one, offset, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        bottomLine.startAnimation(animation);
        
        // The pager is built after the underline values are set, because its page listener
        // animates between offset and position_one.
        initViewPager();

        initListener();
        
        
    }
    
    
    /**
     * 初始化
     * @方法功能描述：初始化ViewPager
     */
    public void initViewPager(){
    	fragmentList = new ArrayList<BaseFragment>();

        allBarsFragment = new AllBarsFragment();
        // Both fragments are given the same container view.
        allBarsFragment.setContainer(findViewById(R.id.container));
        // 是我的聊吧
        myBarsFragment = new MyBarsFragment();
        myBarsFragment.setContainer(findViewById(R.id.container));

        // The order added here fixes the page indexes (0 all, 1 mine). The tab buttons,
        // onPageSelected and onActivityResult all rely on these indexes.
        fragmentList.add(allBarsFragment);
        fragmentList.add(myBarsFragment);
        
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);

        chatBarViewPager.setAdapter(fragmentPagerAdapter);
        chatBarViewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面切换事件处理
        chatBarViewPager.setCurrentItem(0);// 默认显示全部聊吧
    }
    
    private void initListener() {
        tvAllBar.setOnClickListener(new MenuOnClickListener(0));
        tvMyBar.setOnClickListener(new MenuOnClickListener(1));
    }
    
    /**
     * Each header button holds its page index. A tap only moves the pager, and the underline and
     * colours then change through the page listener.
     */
    public class MenuOnClickListener implements View.OnClickListener{

        private int index = 0;
        
        public MenuOnClickListener (int index) {
            this.index = index;
        }
        
        @Override
        public void onClick(View v) {
            chatBarViewPager.setCurrentItem(index);
        }
        
    } 
    
    /**
	 * @功能描述：页面滑动监听器
	 */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            // An animation is built only when the move goes from one known page to the other. It
            // also swaps which label uses the highlight colour.
            switch (position) {
                case 0:
                    if(currentIndex == 1){
                        animation = new TranslateAnimation(position_one, offset, 0, 0);
                        allBar.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
                        myBar.setTextColor(getResources().getColor(R.color.my_text_black));
                    }
                    break;
                case 1:
                    if(currentIndex == 0){
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        myBar.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
                        allBar.setTextColor(getResources().getColor(R.color.my_text_black));
                    }
                    break;
            }
            // The selection is recorded before animating, so the next change can compare against
            // it.
            currentIndex = position;
            // Fill-after leaves the underline at the animation's end point instead of snapping
            // back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            bottomLine.startAnimation(animation);
        }
        
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    public void initData() {
    	
    }
    
    public void setUpView(){
    	
    }

    @Override
    public void onClick(View v) {
        // Handles the title bar buttons: the left one closes the screen, and the right one opens
        // the join/create popup.
        switch (v.getId()) {
            case R.id.ibTitlebarLeft:
                finish();
                break;
            case R.id.ibTitlebarRight:
                // The analytics event is logged on every tap of the right button, whether or not
                // the popup already exists.
                TCAgent.onEvent(this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_add_chatbar));
                // The popup is created on the first tap and reused after that, so its listener is
                // attached only once.
                if (null == mPopupWindow) {
                    mPopupWindow = new TitleMenuPopupWindow(this, spinnerItems, new int[] { R.drawable.ic_chatbar_join, R.drawable.ic_chatbar_create });
                    mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                            case 0:
                                Intent toJoin = new Intent(ChatBarActivity.this, ChatBarSearch2JoinActivity.class);
                                startActivity(toJoin);
                                TCAgent.onEvent(ChatBarActivity.this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_chatbar_add_chatbar));
                                break;
                            case 1:
                                // 创建聊吧
                                Intent toCreate = new Intent(ChatBarActivity.this, ChatBarCreateActivity.class);
                                toCreate.putExtra("from", "hall");
                                // Started for a result so that a successful creation comes back
                                // through onActivityResult with REQUEST_CREATE.
                                startActivityForResult(toCreate, REQUEST_CREATE);

                                break;
                            default:
                                break;
                            }
                        }
                    });
                }
                // The popup hangs below the right title button, shifted 125 dp to the left.
                mPopupWindow.showAsDropDown(findViewById(R.id.ibTitlebarRight), -ViewUtils.dip2px(this, 125), 0);
                mPopupWindow.setFocusable(false);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


	@Override
	public void onHandleMessage(Message msg) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the create screen changes anything here; it selects page 1, the
		// user's own chat bars.
		switch (requestCode) {
			case REQUEST_CREATE :
				switch (resultCode) {
				case RESULT_OK :
					//设置ViewPager 当前界面为我的
					chatBarViewPager.setCurrentItem(1);
					break;
				}
				break;
		}
	}
}
