package com.briretra.qzzj.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The app's Lottie animation view (the check pass/fail animations).
 */
public class MyLottieView extends LottieAnimationView {

    public MyLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
