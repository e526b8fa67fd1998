/*
 * Looks up six views of the container layout and assigns them to ContainerActivity's fields, and
 * unbind clears them again; no click listeners are attached, so unbind only nulls fields.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.CallKeyBoradView;

public class ContainerActivity_ViewBinding implements Unbinder {
    private com.briretra.qzzj.mvp.ui.activity.ContainerActivity target;

    /**
     * Each lookup is required and type-checked: a missing id or a view of another class throws
     * IllegalStateException naming the field, so the layout ids and field types must stay in step.
     * The ViewStub field keeps referring to the stub even after it is inflated.
     */
    @UiThread
    public ContainerActivity_ViewBinding(com.briretra.qzzj.mvp.ui.activity.ContainerActivity target, View source) {
        this.target = target;


        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.main_view_stub, "field 'mViewStub'", ViewStub.class);
        target.mBotLayout = Utils.findRequiredViewAsType(source, R.id.main_bot_layout, "field 'mBotLayout'", LinearLayout.class);
        target.mT2aIbt = Utils.findRequiredViewAsType(source, R.id.main_t2a_play, "field 'mT2aIbt'", ImageButton.class);
        target.mT2aInputLength = Utils.findRequiredViewAsType(source, R.id.main_t2a_input_length, "field 'mT2aInputLength'", TextView.class);
        target.mCallKbyView = Utils.findRequiredViewAsType(source, R.id.contacts_call_kby, "field 'mCallKbyView'", CallKeyBoradView.class);
    }

    /**
     * A second call throws IllegalStateException, since target is nulled before the fields are
     * cleared.
     */
    @Override
    public void unbind() {
        com.briretra.qzzj.mvp.ui.activity.ContainerActivity  target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mContainerLayout = null;
        target.mViewStub = null;
        target.mBotLayout = null;
        target.mT2aIbt = null;
        target.mT2aInputLength = null;
        target.mCallKbyView = null;

    }
}
