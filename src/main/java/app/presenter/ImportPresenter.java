/*
 * Presenter for importing audio. reload scans through MusicScanModel and shows the list it finds.
 * handleList copies the chosen files and saves a record for each file copied. Both report the
 * outcome to the view as a list, an empty state or a toast.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.bean.Music;

import app.listener.ActionCallback;
import app.contract.ListRequestPresenter;
import app.model.MusicScanModel;
import app.util.AppLog;

import java.util.List;

public class ImportPresenter extends ListRequestPresenter {

    private Context context;
    private MusicScanModel model;

    public ImportPresenter(Context context) {
        this.context = context;
        model = new MusicScanModel();
    }

    @Override
    public void handleList(List list) {
        // onStart shows the dialog and onSuccess or onError hides it.
        model.copyMusicFiles(list, new ActionCallback() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    List<Music> musics = (List<Music>) object;

                    // An empty result counts as failure. Records are saved and showEmpty is called
                    // only when at least one file was copied.
                    if (musics.size() > 0) {
                        for (Music music : musics) {
                            model.saveMusicRecord(music);
                        }
                        getView().showEmpty();
                        getView().showToast("音频导入成功");
                    } else {
                        getView().showToast("音频导入失败");
                    }

                }
            }

            @Override
            public void onStart() {
                if (getView() != null) {
                    getView().showLoadingDialog("导入中...");
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showToast("音频导入失败");
                }
            }
        });
    }

    @Override
    public void reload() {
        model.scanMusic(context, new ActionCallback() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // The cast expects scanMusic to deliver a List of Music; the list is logged
                    // before it is shown.
                    List<Music> lists = (List<Music>) object;
                    AppLog.info("筛选后的长度=" + lists.size());
                    AppLog.info("筛选后的音乐列表==" + lists.toString());
                    getView().showItems(lists);
                }
            }

            @Override
            public void onStart() {
                if (getView() != null) {
                    getView().showLoadingDialog("数据读取中...");
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // Unlike import failures, which show a fixed text, this shows the model's own
                    // message.
                    getView().showToast(msg);
                }
            }
        });
    }
}
