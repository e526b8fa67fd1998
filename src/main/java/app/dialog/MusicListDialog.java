/*
 * Lets the user pick items from a list of Music objects and hands the picked ones back on confirm.
 * The Builder stores the caller's list, title, confirm label and listener. build() then triggers
 * the layout, which either fills a RecyclerView through CheckinAdapter or shows empty-state views.
 * Selection lives on the Music objects themselves as their clicked flag. Row taps toggle it and
 * confirm reads it back, so the caller's list is changed in place and selections carry over if the
 * same objects are shown again.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;
import com.briretra.qzzj.bean.Music;
import com.briretra.qzzj.mvp.ui.adapter.CheckinAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.AnimationHelper;
import app.util.StringUtils;

public class MusicListDialog extends BaseDialog implements View.OnClickListener {

    private MusicListDialog() {
    }

    private List<Music> musics;
    /**
     * One list is reused for every confirm and cleared before it is refilled. A listener that
     * keeps the reference sees its contents replaced on the next confirm.
     */
    private List<Music> selectedMusics = new ArrayList<>();
    private RecyclerView listView;
    private String title;
    private String sureText;


    public interface Listener {
        void onConfirm(List<Music> musics);
    }

    public static class Builder {
        private MusicListDialog dialog;
        private WeakReference activityRef;

        public Builder(Activity activity) {
            activityRef = new WeakReference(activity);
            dialog = new MusicListDialog();
        }

        public Builder title(String text) {
            this.dialog.title = text;
            return this;
        }

        /**
         * The listener can only be set here, together with the confirm label. Without it, confirm
         * still closes the dialog.
         */
        public Builder sureAndListener(String sureText, Listener listener) {
            this.dialog.sureText = sureText;
            this.dialog.listener = listener;
            return this;
        }

        public Builder musics(List<Music> musics) {
            this.dialog.musics = musics;
            return this;
        }

        public MusicListDialog build() {
            if (null != activityRef) {
                dialog.initDialog((Activity) activityRef.get());
            }
            return dialog;
        }
    }

    private void setupList(List<Music> musics) {
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        BaseQuickAdapter<Music, BaseViewHolder> adapter = new CheckinAdapter(musics);
        int type = AnimationHelper.getInstance().getType();
        adapter.openLoadAnimation(type);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The index comes from the adapter, which was built on this same list, so it maps
                // directly into musics.
                Music music = musics.get(i);
                // 已签到的条目不可切换选中状态
                if (!music.isCheckined()) {
                    if (music.isClicked()) {
                        music.setClicked(false);
                    } else {
                        music.setClicked(true);
                    }
                    // Only the tapped row is rebound; rows already checked in are left untouched.
                    baseQuickAdapter.notifyItemChanged(i);
                }
            }
        });
    }

    @Override
    public View getContentViewCus(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_music_list_layout, null);
        TextView titleView = (TextView) layout.findViewById(R.id.dialog_music_title);
        listView = (RecyclerView) layout.findViewById(R.id.dialog_music_list);
        TextView cancelView = (TextView) layout.findViewById(R.id.dialog_music_cancel);
        TextView sureView = (TextView) layout.findViewById(R.id.dialog_music_sure);
        ImageView dialogDataNoneView = (ImageView) layout.findViewById(R.id.dialog_data_none_view);
        TextView dialogDataNoneText = (TextView) layout.findViewById(R.id.dialog_data_none_text);
        if (!StringUtils.isEmpty(title)) titleView.setText(title);
        if (!StringUtils.isEmpty(sureText)) sureView.setText(sureText);
        // A null or empty list skips setupList entirely. The RecyclerView then has no adapter, and
        // the empty-state image and text become visible.
        if (musics != null && musics.size() > 0) {
            setupList(musics);
        } else {
            dialogDataNoneView.setVisibility(View.VISIBLE);
            dialogDataNoneText.setVisibility(View.VISIBLE);
        }
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onShowListener() {

    }

    private Listener listener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_music_cancel:
                dismiss();
                break;
            case R.id.dialog_music_sure:
                // Example: with musics A (clicked), B and C (clicked), the listener receives [A,
                // C]. With a null list it receives an empty list.
                selectedMusics.clear();
                if (musics != null) {
                    for (Music m : musics) {
                        if (m.isClicked()) {
                            selectedMusics.add(m);
                        }
                    }
                }
                // The listener runs before dismiss; cancel dismisses without calling it.
                if (null != listener) listener.onConfirm(selectedMusics);
                dismiss();
                break;
        }
    }

    @Override
    public void onDissMissListener() {

    }

}
