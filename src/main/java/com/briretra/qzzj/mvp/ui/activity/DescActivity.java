/*
 * Shows a text page whose heading, subheading and body are chosen by an integer act_type extra.
 * Values 1 to 4 show an audio-format description with a subheading, and 5 shows the privacy text
 * with the subheading hidden. openDesc starts the screen with the extra set. initDatas reads the
 * extra and fills the bound views, and the back image finishes the activity.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.widget.AlignTextView;

/**
 * 描述信息
 */

public class DescActivity extends BaseActivity {

    @BindView(R.id.top_title_text)
    TextView mTopTitleText;
    @BindView(R.id.top_left)
    ImageView mTopLeftView;
    @BindView(R.id.privacy_title)
    TextView mDescTitle;
    @BindView(R.id.privacy_content)
    AlignTextView mContent;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_privacy;
    }


    /**
     * actType is expected to be 1 to 5; any other value reaches no case, and all three texts are
     * set empty.
     */
    public static void openDesc(Context context, int actType) {
        Intent intent = new Intent(context, DescActivity.class);
        intent.putExtra("act_type", actType);
        context.startActivity(intent);
    }

    @Override
    public void initDatas() {
        mTopTitleText.setVisibility(View.VISIBLE);
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopLeftView.setImageResource(R.drawable.icon_back);
        // Starting at "" means an unmatched type writes empty text rather than null.
        String titleText = "";
        String contentText = "";
        String descText = "";
        // A default of 5 means that starting the screen without the extra shows the privacy page.
        int actType = getIntent().getIntExtra("act_type", 5);
        switch (actType){
            case 1:
                titleText = this.getString(R.string.audio_desc_title);
                descText = this.getString(R.string.audio_desc_mp3_title);
                contentText = this.getString(R.string.audio_desc_mp3);
                break;
            case 2:
                titleText = this.getString(R.string.audio_desc_title);
                descText = this.getString(R.string.audio_desc_wav_title);
                contentText = this.getString(R.string.audio_desc_wav);
                break;
            case 3:
                titleText = this.getString(R.string.audio_desc_title);
                descText = this.getString(R.string.audio_desc_aac_title);
                contentText = this.getString(R.string.audio_desc_aac);
                break;
            case 4:
                titleText = this.getString(R.string.audio_desc_title);
                descText = this.getString(R.string.audio_desc_amr_title);
                contentText = this.getString(R.string.audio_desc_amr);
                break;
            case 5:
                // descText stays "", so the hidden subheading is still given empty text below.
                mDescTitle.setVisibility(View.GONE);
                titleText = this.getString(R.string.privacy_title);
                contentText = this.getString(R.string.privacy_content);
                break;

        }
        // Written once after the switch so that every case, including an unmatched one, goes
        // through the same three setText calls.
        mTopTitleText.setText(titleText);
        mDescTitle.setText(descText);
        mContent.setText(contentText);
    }



    /**
     * Only the back image is bound to a click, so no view id check is needed.
     */
    @OnClick(R.id.top_left)
    public void onViewClicked() {
        finish();
    }
}
