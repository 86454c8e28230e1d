/*
 * Collects a review of a technical service, made up of four star ratings and a text comment, and
 * submits it for the service user named in the launching extras. The rating listeners keep the
 * four score fields and their red score labels in step. validateInput blocks submission while any
 * score is 0 or the comment is blank. After a successful request the screen rebuilds the review
 * locally, returns it with RESULT_OK and finishes.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.protocol.data.mode.TecServerAppraiseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 点评
 */
public class TecServiceAppraiseActivity extends SideTransitionBaseActivity implements
        View.OnClickListener {

    /**
     * Each score stays 0 until its bar is moved; validateInput treats 0 as not rated.
     */
    private int evaluateScore = 0;
    private int effectScore = 0;
    private int attitudeScore = 0;
    private int professionalScore = 0;
    /**
     * Taken from the "title" extra and shown above the form when it is non-empty.
     */
    private String titleText4 = "";
    /**
     * Taken from the "username" extra; sent as fuwuusername and echoed back in the result intent.
     */
    private String serviceUsername = "";

    private TextView titleView;
    private TextView scoreView;
    private RatingBar scoreBar;
    private TextView effectScoreView;
    private RatingBar effectScoreBar;
    private TextView attitudeScoreView;
    private RatingBar attitudeScoreBar;
    private TextView professionScoreView;
    private RatingBar professionScoreBar;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity closes before any layout is set. A missing key makes
        // getString return null, which replaces the "" default.
        if (bundle != null){
            serviceUsername = bundle.getString("username");
            titleText4 = bundle.getString("title");

            setTitleBar("我要点评", R.layout.tec_service_appraise_activity_layout, false, 0);

            initViews();

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, in initViews.
        switch (v.getId()) {
            case R.id.tv_submit:
                // Nothing is sent unless every score and the comment pass validation.
                if (validateInput()) {
                    submitAppraisal();
                }
                break;
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        scoreView = (TextView) findViewById(R.id.tv_score);
        scoreBar = (RatingBar) findViewById(R.id.rb_score);
        effectScoreView = (TextView) findViewById(R.id.tv_effect_score);
        effectScoreBar = (RatingBar) findViewById(R.id.rb_effect_score);
        attitudeScoreView = (TextView) findViewById(R.id.tv_attitude_score);
        attitudeScoreBar = (RatingBar) findViewById(R.id.rb_attitude_score);
        professionScoreView = (TextView) findViewById(R.id.tv_profession_score);
        professionScoreBar = (RatingBar) findViewById(R.id.rb_profession_score);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);

        // An empty or null title leaves whatever text the layout provides.
        if (!TextUtils.isEmpty(titleText4)) {
            titleView.setText(titleText4);
        }

        // Each label starts at a red 0 and keeps it until its bar changes.
        scoreView.setText(Html.fromHtml("<font color=\"#f7504b\">0</font>" + "分"));
        effectScoreView.setText(Html.fromHtml("<font color=\"#f7504b\">0</font>" + "分"));
        attitudeScoreView.setText(Html.fromHtml("<font color=\"#f7504b\">0</font>" + "分"));
        professionScoreView.setText(Html.fromHtml("<font color=\"#f7504b\">0</font>" + "分"));

        scoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The overall bar value is doubled before truncation; for example, 3.5 stars gives
                // 7 and 4 stars gives 8. The other three bars use the star value directly.
                evaluateScore = (int) (rating * 2);
                String html = "<font color=\"#f7504b\">" + evaluateScore + "</font>" + "分";
                scoreView.setText(Html.fromHtml(html));
            }
        });

        effectScoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The cast truncates, so 3.5 stars records 3 and 0.5 stars records 0, which
                // validateInput then rejects. The same holds for the attitude and professionalism
                // bars.
                effectScore = (int) rating;
                String html = "<font color=\"#f7504b\">" + effectScore + "</font>" + "分";
                effectScoreView.setText(Html.fromHtml(html));
            }
        });

        attitudeScoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                attitudeScore = (int) rating;
                String html = "<font color=\"#f7504b\">" + attitudeScore + "</font>" + "分";
                attitudeScoreView.setText(Html.fromHtml(html));
            }
        });

        professionScoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                professionalScore = (int) rating;
                String html = "<font color=\"#f7504b\">" + professionalScore + "</font>" + "分";
                professionScoreView.setText(Html.fromHtml(html));
            }
        });
    }

    /**
     * 输入校验
     */
    private boolean validateInput() {
        // Checks run in order: overall, effect, attitude, professionalism, then comment. The first
        // failure shows its toast and stops.
        if (evaluateScore == 0) {
            ToastUtil.showToast(TecServiceAppraiseActivity.this, "请给总体评价未打分");
            return false;
        }

        if (effectScore == 0) {
            ToastUtil.showToast(TecServiceAppraiseActivity.this, "请给效果打分");
            return false;
        }

        if (attitudeScore == 0) {
            ToastUtil.showToast(TecServiceAppraiseActivity.this, "请给态度打分");
            return false;
        }

        if (professionalScore == 0) {
            ToastUtil.showToast(TecServiceAppraiseActivity.this, "请给专业性打分");
            return false;
        }

        // Whitespace-only text fails because the check trims first; the trimmed value is used only
        // for this check.
        if (contentEdit.getText().toString().trim().length() > 0) {
            return true;
        } else {
            ToastUtil.showToast(TecServiceAppraiseActivity.this, "请输入评价内容");
            return false;
        }
    }

    /**
     * 提交评价
     */
    private void submitAppraisal() {
        // The time is captured when the user submits, not when the request returns; HH gives a
        // 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final String systemDate = format.format(new Date());

        HashMap<String, String> params = new HashMap<>();
        // useras carries the signed-in user's type from UserSession.
        params.put("useras", UserSession.getUserType());
        params.put("fuwuusername", serviceUsername);
        params.put("evaluatescore", evaluateScore + "");
        params.put("effectscore", effectScore + "");
        params.put("attitudescore", attitudeScore + "");
        params.put("professionalscore", professionalScore + "");
        // The raw EditText text is sent, including any leading or trailing spaces.
        params.put("commentcontent", contentEdit.getText().toString());

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().addTecServiceCommentUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);

        final TaskUtil.TaskThread thread = TaskUtil.startTask(request,
                new TaskUtil.TaskCallback() {

                    @Override
                    public void onComplete(int status, KyException exception, Bundle returnData) {
                        cancelLoading();

                        // On failure the form keeps its input, so the user can submit again; only
                        // the error is passed to broadcastNetException.
                        if (status == 1) {
                            ToastUtil.showToast(TecServiceAppraiseActivity.this, "点评成功");

                            // Builds the new review on the device, so the calling screen can show
                            // it without fetching the list again. The caller receives it with
                            // RESULT_OK under "com.fentavik.object".
                            TecServerAppraiseInfo appraiseInfo = new TecServerAppraiseInfo();
                            // The local copy uses the session's real name as the reviewer, the
                            // time captured before sending, a blank reply and dianzan set to 0.
                            appraiseInfo.commentname = UserSession.getTrueName();
                            appraiseInfo.evaluatescore = evaluateScore + "";
                            appraiseInfo.effectscore = effectScore + "";
                            appraiseInfo.attitudescore = attitudeScore + "";
                            appraiseInfo.professionalscore = professionalScore + "";
                            // The same text that was sent in commentcontent.
                            appraiseInfo.commentcontent = contentEdit.getText().toString();
                            appraiseInfo.replycontent = "";
                            appraiseInfo.addtime = systemDate;
                            appraiseInfo.dianzan = 0;

                            Intent intent = new Intent();
                            intent.putExtra("com.fentavik.object", appraiseInfo);
                            intent.putExtra("username", serviceUsername);
                            // setResult is called before finish so the caller receives the review
                            // and the username.
                            setResult(RESULT_OK, intent);

                            finish();

                        } else {
                            broadcastNetException(status, exception);
                        }
                    }
                });
        trackThread(thread);
        trackThread(thread);
    }

}
