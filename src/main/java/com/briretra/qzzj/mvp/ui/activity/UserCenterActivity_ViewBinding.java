/*
 * Binds the user center views into the activity's fields from a given root view and sends clicks
 * on the back icon and the unregister row to onViewClicked. All six lookups happen in the
 * constructor and fail there if an id is missing or the view has the wrong type. unbind undoes
 * this once, clearing the fields and listeners, and throws on a second call.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.SwitchButton;

public class UserCenterActivity_ViewBinding implements Unbinder {
    private UserCenterActivity target;
    /**
     * Kept so unbind can detach their listeners; the recommend switch is not a click target here,
     * because the activity sets its listener itself.
     */
    private View viewTopLeft;
    private View viewUnregisterLayout;

    @UiThread
    public UserCenterActivity_ViewBinding(UserCenterActivity userCenterActivity, View view) {
        this.target = userCenterActivity;
        // The description names the field and method that need this id and appears in the failure
        // message.
        View findRequiredView = Utils.findRequiredView(view, R.id.top_left_view, "field 'mTopLeftView' and method 'onViewClicked'");
        userCenterActivity.mTopLeftView = Utils.castView(findRequiredView, R.id.top_left_view, "field 'mTopLeftView'", ImageView.class);
        this.viewTopLeft = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                userCenterActivity.onViewClicked(view2);
            }
        });
        userCenterActivity.mTopTitleText = Utils.findRequiredViewAsType(view, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.user_unregister_layout, "field 'mUnregisterLayout' and method 'onViewClicked'");
        userCenterActivity.mUnregisterLayout = Utils.castView(findRequiredView2, R.id.user_unregister_layout, "field 'mUnregisterLayout'", LinearLayout.class);
        this.viewUnregisterLayout = findRequiredView2;
        // Both listeners call the same handler, which branches on the view id.
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                userCenterActivity.onViewClicked(view2);
            }
        });
        userCenterActivity.mRecommendLayout = Utils.findRequiredViewAsType(view, R.id.user_recommend_layout, "field 'mRecommendLayout'", LinearLayout.class);
        userCenterActivity.mRecommendToast = Utils.findRequiredViewAsType(view, R.id.user_recommend_toast, "field 'mRecommendToast'", TextView.class);
        // The switch is looked up as SwitchButton, so the layout must use that widget for this id.
        userCenterActivity.mRecommendBt = Utils.findRequiredViewAsType(view, R.id.user_recommend_on, "field 'mRecommendBt'", SwitchButton.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        UserCenterActivity userCenterActivity = this.target;
        if (userCenterActivity != null) {
            // Clearing target first is what makes a repeated call reach the exception below.
            this.target = null;
            userCenterActivity.mTopLeftView = null;
            userCenterActivity.mTopTitleText = null;
            userCenterActivity.mUnregisterLayout = null;
            userCenterActivity.mRecommendLayout = null;
            userCenterActivity.mRecommendToast = null;
            userCenterActivity.mRecommendBt = null;
            // Detaching the listeners removes their hold on the activity.
            this.viewTopLeft.setOnClickListener(null);
            this.viewTopLeft = null;
            this.viewUnregisterLayout.setOnClickListener(null);
            this.viewUnregisterLayout = null;
            return;
        }
        // Thrown when unbind runs after the bindings were already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
