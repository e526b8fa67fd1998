/*
 * Shows a speed seek bar and a text label in a lazily loaded fragment. It has no presenter or view
 * contract and does nothing on lazy load.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.widget.SpeedSeekBar;

public class SpeedFragment extends BaseLazyFragment {

    @BindView(R.id.speed_seek_bar)
    SpeedSeekBar mSpeedSeekBar;
    @BindView(R.id.speed_text)
    TextView mSpeedText;

    @Override
    protected void init() {
        mSpeedSeekBar.setOnSeekBarChangedListener(new SpeedSeekBar.OnSpeedChangedListener() {
            @Override
            public void onSpeedChanged(SpeedSeekBar seekBar, float speed) {


            }

            @Override
            public void onSpeedSelected(float speed) {

            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_change_speed;
    }

    /**
     * No presenter or view contract is created; both factory methods return null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

}
