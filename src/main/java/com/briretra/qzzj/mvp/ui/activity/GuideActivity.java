/*
 * Runs a three-page intro. initPages builds one ImageView per guide drawable and feeds them to a
 * ViewPager with a depth transformer, and initPoints adds a matching row of indicator dots. The
 * activity listens to its own pager: onPageSelected recolours the dots, and
 * onPageScrollStateChanged leaves for WelcomeActivity when the user drags on the last page without
 * a page switch. The start button and the skip text lead to the same exit, and initPoints must run
 * after initPages because it sizes the dots from pages.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.briretra.qzzj.R;
import com.briretra.qzzj.mvp.ui.adapter.GuidePageAdapter;
import com.briretra.qzzj.widget.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private Button startButton;

    //用于存放引导页面指示器的父容器
    private ViewGroup pointContainer;

    //引导页面指示器的点
    private ImageView pointView;
    private ImageView[] points;
    //指示点的布局参数，确定点的大小
    private LinearLayout.LayoutParams pointParams;

    private int[] guideImages;
    private List pages;
    private GuidePageAdapter pageAdapter;

    private TextView skipView;

    /**
     * Dragging resets this to false, while settling or reaching idle sets it to true. An idle
     * state reached straight from a drag therefore still sees false.
     */
    private boolean settled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        startButton = findViewById(R.id.guide_ib_start);
        skipView = findViewById(R.id.guide_skip);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWelcome();
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWelcome();
            }
        });
        initPages();
        initPoints();
    }



    /**
     * Description 初始化引导页面
     */
    private void initPages() {
        viewPager = findViewById(R.id.guide_vp);
        guideImages = new int[]{R.drawable.guide_one,R.drawable.guide_two,R.drawable.guide_three};
        pages = new ArrayList();
        // One params object is shared by all pages, so each page fills the pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        //初始化数据
        int len = guideImages.length;
        for(int i = 0;i<len;i++){
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setLayoutParams(params);
            iv.setImageResource(guideImages[i]);
            pages.add(iv);
        }
        viewPager.setPageTransformer(true,new DepthPageTransformer());
        pageAdapter = new GuidePageAdapter(pages);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * Description 进入登录欢迎页面
     */
    private void goToWelcome(){
        startActivity(new Intent(GuideActivity.this,WelcomeActivity.class));
        // finish removes the guide from the back stack, so pressing back on the welcome screen
        // does not return here.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int len = guideImages.length;
        for(int i = 0;i<len;i++){ //选中的点高亮，其余的点置灰
            // The selected dot is set on every pass and every other index is greyed, so for
            // position 2 of 3, dots 0 and 1 end disabled and dot 2 enabled.
            points[position].setBackgroundResource(R.drawable.shape_bg_point_enable);
            if(position != i){
                points[i].setBackgroundResource(R.drawable.shape_bg_point_disable);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case 1://手势滑动中
                settled = false;
                break;
            case 2:// 界面切换中
                settled = true;
                break;
            case 0://滑动结束，即切换完毕或者加载完毕
                // 当前为最后一页，且拖动后没有发生页面切换时，进入欢迎页面
                if (viewPager.getCurrentItem() == pageAdapter.getCount() - 1 && !settled) {
                    goToWelcome();
                }
                settled = true;
                break;
        }

    }

    /**
     * Description 初始化引导页面的指示点
     */
    private void initPoints() {
        pointContainer = findViewById(R.id.guide_ll_point);
        points = new ImageView[pages.size()];
        int len = pages.size();
        for(int i = 0;i<len;i++){
            pointView = new ImageView(this);
            // Each dot is 7 dp square with 20 dp horizontal padding, and every dot after the first
            // gets a 12 dp left margin, so spacing appears only between dots.
            pointParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this,7.0F),DensityUtils.dip2px(this,7.0F));
            if(i == 0){ //设置第一个点高亮显示
                pointView.setBackgroundResource(R.drawable.shape_bg_point_enable);
            }else{
                pointParams.leftMargin =  DensityUtils.dip2px(this,12.0F);
                pointView.setBackgroundResource(R.drawable.shape_bg_point_disable);
            }
            pointView.setLayoutParams(pointParams);
            pointView.setPadding(DensityUtils.dip2px(this,20.0F),0,DensityUtils.dip2px(this,20.0F),0);
            points[i] = pointView;
            pointContainer.addView(points[i]);
        }
    }
}
