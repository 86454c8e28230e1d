/*
 * Shows one talent's profile in native views for either of two talent kinds. onCreate reads a type
 * code and an info id. initView then shows or hides the project section, starts the matching
 * detail request and looks up the profile views. On success, one of two setUpTalentInfo overloads
 * copies the reply's fields into those views, and the entrepreneurial overload also fills the
 * project list. The callbacks write into views found by initTalentInfo and into projectList, so
 * those lookups must be complete before a reply is handled.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.adapter.CreatoTalentPorjectListAapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.FairInnovateTalentListResponse;
import com.hx.keyi.task.protocol.data.FairTalentCreateListResponse;
import com.hx.keyi.task.protocol.data.FairTalentCretorDetailResponse;
import com.hx.keyi.task.protocol.data.FairTalentInnovateDetailResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 人才详情
 */
public class FairTalentInfoActivity extends BaseActivity {

    public static final String INTENKEY_TYPE="type";
    public static final String INTENT_KEY_INFO_ID = "infoId";
    public static final String INTENT_KEY_TALENT_INFO = "talentInfo";

    /**
     * Values for the type extra. Only TALENT_TYPE_UNDERTAKE selects the entrepreneurial path; any
     * other value, including TALENT_TYPE_INNOVATE, selects the innovation path.
     */
    public static final int TALENT_TYPE_INNOVATE=2009;
    public static final int TALENT_TYPE_UNDERTAKE=2021;

    public int talentType;

    CreatoTalentPorjectListAapter adapter;
    private ListView projectList;
    private ImageView portrait;
    private TextView address;
    private TextView sex;
    private TextView xueli;
    private TextView college;
    private TextView lingyuLabel;
    private TextView lingyu;
    private TextView zhicheng;
    private TextView gaocengcirencai;
    private TextView descTv;

    private String infoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_talent_info_activity);
        // A missing type extra defaults to TALENT_TYPE_UNDERTAKE, the path that shows the project
        // list.
        talentType=getIntent().getIntExtra(INTENKEY_TYPE, TALENT_TYPE_UNDERTAKE);
        infoId=getIntent().getStringExtra(INTENT_KEY_INFO_ID);
        initView();
    }

    public void initView(){
        //创新人才不显示项目列表
        if(talentType!=TALENT_TYPE_UNDERTAKE){
            // The same container is hidden here and shown in the other branch, so its visibility
            // matches the request that is started.
            View projectLayout=findViewById(R.id.projectLayouts);
            projectLayout.setVisibility(View.GONE);
            doGetFairInnovateTalentDetail();
        }else{
            View projectLayout=findViewById(R.id.projectLayouts);
            projectLayout.setVisibility(View.VISIBLE);
            doGetFairCreatorTalentDetail();
            // projectList is looked up only on this path, because only the entrepreneurial reply
            // reaches setUpProject. It is found inside the view with id projectLayout.
            projectList=(ListView)findViewById(R.id.projectLayout).findViewById(R.id.comListView);
        }
        // Runs after the request has been started. The views it binds must be in place before
        // setUpTalentInfo writes to them.
        initTalentInfo();

    }

    /**
     * 获取创业人才详情
     */
    private void doGetFairCreatorTalentDetail(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", infoId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.talentfair.example/action/GetChuangYeRenCaiDetail");
        pro.setResponseClass(FairTalentCretorDetailResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int status, KyException e, Bundle data) {
                        // Closed before the status check, so a failed request also dismisses it.
                        closeProgressBar(); // 收到网络回调请求

                        if (status == 1) {
                            FairTalentCretorDetailResponse creatorResponse = (FairTalentCretorDetailResponse) pro
                                    .getResponse();
                            // Only the first element of the list is shown. An empty or missing
                            // list leaves the views as laid out.
                            if (creatorResponse.data != null && creatorResponse.data.size() > 0) {
                                setUpTalentInfo(creatorResponse.data.get(0));
                            }

                        } else {
                            onException(status, e);
                        }

                    }
                });

        startProgressBarThread(thread);

        registerThread(thread);
    }

    /**
     * 获取创新人才详情
     */
    private void doGetFairInnovateTalentDetail(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", infoId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.talentfair.example/action/GetChuangXinRenCaiDetail");
        pro.setResponseClass(FairTalentInnovateDetailResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int status, KyException e, Bundle data) {
                        closeProgressBar(); // 收到网络回调请求

                        if (status == 1) {
                            FairTalentInnovateDetailResponse innovateResponse = (FairTalentInnovateDetailResponse) pro
                                    .getResponse();
                            // This reply holds a single object, which is passed straight to the
                            // innovation overload.
                            if (innovateResponse.data != null ) {
                                setUpTalentInfo(innovateResponse.data);
                            }

                        } else {
                            onException(status, e);
                        }

                    }
                });

        startProgressBarThread(thread);

        registerThread(thread);
    }

    private void initTalentInfo(){
        portrait=(ImageView)findViewById(R.id.portrait);
        address=(TextView)findViewById(R.id.address);
        sex=(TextView)findViewById(R.id.sex);
        xueli=(TextView)findViewById(R.id.xueli);
        college=(TextView)findViewById(R.id.college);
        lingyuLabel=(TextView)findViewById(R.id.lingyuLabel);
        lingyu=(TextView)findViewById(R.id.lingyu);
        zhicheng=(TextView)findViewById(R.id.zhicheng);
        gaocengcirencai=(TextView)findViewById(R.id.gaocengcirencai);
        descTv=(TextView)findViewById(R.id.descTv);
    }

    private void setUpTalentInfo(FairTalentCreateListResponse.FairCreateTalentInfo info){
        // Province, city and area are joined with no separator; for example, "A", "B" and "C" give
        // "ABC".
        address.setText(info.province+info.city+info.area);
        sex.setText(info.sex);
        xueli.setText(info.xueli);
        college.setText(info.biyeyuanxiao);
        // This label text is the only on-screen difference between the two overloads, apart from
        // the project list.
        lingyuLabel.setText("创业领域");
        lingyu.setText(info.congshilingyu);
        zhicheng.setText(info.zhicheng);
        gaocengcirencai.setText(info.gaocengcirencai);
        descTv.setText(info.descript);


        setUpProject(info.projectlist);
    }

    /**
     * A new adapter is built on each call and replaces the list's previous one.
     */
    private void setUpProject(ArrayList<FairTalentCreateListResponse.FariTalentCreatorProject> projectlist){
        adapter=new CreatoTalentPorjectListAapter(this,projectlist);
        projectList.setAdapter(adapter);
    }


    /**
     * Uses the same field mapping as the entrepreneurial overload but a different field label and
     * no project list, since that section is hidden on this path.
     */
    private void setUpTalentInfo(FairInnovateTalentListResponse.InnovateTalentInfo info){
        address.setText(info.province+info.city+info.area);
        sex.setText(info.sex);
        xueli.setText(info.xueli);
        college.setText(info.biyeyuanxiao);
        lingyuLabel.setText("创新领域");
        lingyu.setText(info.congshilingyu);
        zhicheng.setText(info.zhicheng);
        gaocengcirencai.setText(info.gaocengcirencai);
        descTv.setText(info.descript);
    }
}
