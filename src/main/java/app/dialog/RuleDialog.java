/*
 * Shows a list of rule items in a RecyclerView with a close icon. The Builder stores the raw list
 * before build(). getContentViewCus hands that list to InviteRuleAdapter once the RecyclerView has
 * been found. The show and dismiss hooks do nothing.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;
import com.briretra.qzzj.mvp.ui.adapter.InviteRuleAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class RuleDialog extends BaseDialog {

    private RuleDialog() {
    }

    /**
     * Raw List, passed unchanged to the adapter, so its elements must be of whatever type
     * InviteRuleAdapter expects.
     */
    private List rules;
    private RecyclerView ruleList;

    public static class Builder {
        private RuleDialog dialog;
        private WeakReference activityRef;

        public Builder(Activity activity) {
            activityRef = new WeakReference(activity);
            dialog = new RuleDialog();
        }

        public Builder rules(List rules) {
            this.dialog.rules = rules;
            return this;
        }

        public RuleDialog build() {
            if (null != activityRef) {
                dialog.initDialog((Activity) activityRef.get());
            }
            return dialog;
        }
    }

    /**
     * Must run after ruleList is assigned, which is why getContentViewCus calls it right after
     * findViewById.
     */
    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        ruleList.setLayoutManager(layoutManager);
        InviteRuleAdapter ruleAdapter = new InviteRuleAdapter(rules);
        ruleList.setAdapter(ruleAdapter);
    }

    @Override
    public View getContentViewCus(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_rule_layout, null);
        ruleList = (RecyclerView) layout.findViewById(R.id.rule_content);
        ImageView cancelView = (ImageView) layout.findViewById(R.id.rule_cancel);
        setupList();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualified this targets the dialog rather than the anonymous listener.
                RuleDialog.this.dismiss();
            }
        });
        return layout;
    }

    @Override
    public void onShowListener() {

    }

    @Override
    public void onDissMissListener() {

    }

}
