/*
 * Connects a FileDetailActivity to the views of its layout. It fills the activity's view fields
 * and sends clicks from twelve of those views to the activity's single onItemClick handler. The
 * constructor looks up each view by resource id under the given root and casts it to the field's
 * declared type. For each clickable view it also keeps a private reference, so the listener can be
 * detached later. unbind reverses all of this: it clears the activity's fields first, then removes
 * each stored listener, and it can run only once per binding.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.ProgressButton;

public class FileDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and cleared; unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private FileDetailActivity target;

  /**
   * Private copies of the clickable views are kept because unbind nulls the activity's fields
   * before detaching listeners, so these references are the only way left to reach those views.
   */
  private View backView;

  private View topPictureView;

  private View fileNameLayoutView;

  private View fileDescLayoutView;

  private View fileCheckoutLayoutView;

  private View proveLayoutView;

  private View saveBtnView;

  private View checkCodeView;

  private View hashCopyView;

  private View numCopyView;

  private View chainHashView;

  private View downloadCopyView;

  /**
   * Must run on the main thread after the layout is in place. Every lookup is required: a missing
   * id or a view of the wrong class makes the Butter Knife helpers throw, so the binding fails as
   * a whole rather than leaving some fields unset.
   */
  @UiThread
  public FileDetailActivity_ViewBinding(FileDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error message if the lookup or cast fails. It
    // names the field and the click method tied to this id.
    view = Utils.findRequiredView(source, R.id.file_back, "field 'mBackView' and method 'onItemClick'");
    target.mBackView = Utils.castView(view, R.id.file_back, "field 'mBackView'", ImageView.class);
    backView = view;
    // The debouncing listener shares one enabled flag across all such listeners and re-enables it
    // by posting to the main thread. A burst of taps, even on two different bound views, therefore
    // reaches onItemClick once per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler, so onItemClick has to tell the views apart
        // by the id of v.
        target.onItemClick(v);
      }
    });
    // For views with no click method, lookup and cast are done in one call and no private
    // reference is kept, since there is nothing to detach later.
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.file_title, "field 'mTopTitle'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.file_detail_container, "field 'mContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.file_detail_top, "field 'mTopPicture' and method 'onItemClick'");
    target.mTopPicture = Utils.castView(view, R.id.file_detail_top, "field 'mTopPicture'", ImageView.class);
    topPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_name_layout, "field 'mFileNameLayout' and method 'onItemClick'");
    target.mFileNameLayout = Utils.castView(view, R.id.file_name_layout, "field 'mFileNameLayout'", LinearLayout.class);
    fileNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'mFileName'", TextView.class);
    target.mFileOtherLayout = Utils.findRequiredViewAsType(source, R.id.file_other_layout, "field 'mFileOtherLayout'", LinearLayout.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.mOtherLine = Utils.findRequiredView(source, R.id.file_other_line, "field 'mOtherLine'");
    target.mOtherPhone = Utils.findRequiredViewAsType(source, R.id.file_other_phone, "field 'mOtherPhone'", TextView.class);
    target.mFilePhoneNum = Utils.findRequiredViewAsType(source, R.id.file_phone_number, "field 'mFilePhoneNum'", TextView.class);
    target.mFileTime = Utils.findRequiredViewAsType(source, R.id.file_time, "field 'mFileTime'", TextView.class);
    target.mFileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'mFileSize'", TextView.class);
    target.mFileDesc = Utils.findRequiredViewAsType(source, R.id.file_description, "field 'mFileDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.file_description_layout, "field 'mFileDescLayout' and method 'onItemClick'");
    target.mFileDescLayout = Utils.castView(view, R.id.file_description_layout, "field 'mFileDescLayout'", LinearLayout.class);
    fileDescLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_checkout_layout, "field 'mFileCheckoutLayout' and method 'onItemClick'");
    target.mFileCheckoutLayout = Utils.castView(view, R.id.file_checkout_layout, "field 'mFileCheckoutLayout'", LinearLayout.class);
    fileCheckoutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    // The description string names the field; the value the activity stores there is only its
    // business.
    target.mFileImei = Utils.findRequiredViewAsType(source, R.id.file_imei, "field 'mFileImei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.file_prove_layout, "field 'mProveLayout' and method 'onItemClick'");
    target.mProveLayout = Utils.castView(view, R.id.file_prove_layout, "field 'mProveLayout'", LinearLayout.class);
    proveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_save, "field 'mSaveBtn' and method 'onItemClick'");
    // The cast requires the layout to declare the app's ProgressButton here; a plain Button under
    // this id would fail the cast.
    target.mSaveBtn = Utils.castView(view, R.id.file_save, "field 'mSaveBtn'", ProgressButton.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.file_address, "field 'mAddressText'", TextView.class);
    target.mFileHash = Utils.findRequiredViewAsType(source, R.id.file_haxi, "field 'mFileHash'", TextView.class);
    target.mFileHashLayout = Utils.findRequiredViewAsType(source, R.id.file_hash_layout, "field 'mFileHashLayout'", LinearLayout.class);
    target.mFileHashLine = Utils.findRequiredView(source, R.id.file_hash_line, "field 'mFileHashLine'");
    target.mFileCheckLayout = Utils.findRequiredViewAsType(source, R.id.file_check_layout, "field 'mFileCheckLayout'", RelativeLayout.class);
    // The check-code button is clickable, while the RelativeLayout around it is bound only as a
    // field.
    view = Utils.findRequiredView(source, R.id.file_check_code, "field 'mCheckCodeBtn' and method 'onItemClick'");
    target.mCheckCodeBtn = Utils.castView(view, R.id.file_check_code, "field 'mCheckCodeBtn'", Button.class);
    checkCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    target.mFileNum = Utils.findRequiredViewAsType(source, R.id.file_number, "field 'mFileNum'", TextView.class);
    // Each copy icon gets its own listener that sends its click to onItemClick; the text next to
    // it (mFileHash, mFileNum, mDownloadUrl) is bound separately and is not clickable.
    view = Utils.findRequiredView(source, R.id.file_haxi_copy, "field 'mHashCopy' and method 'onItemClick'");
    target.mHashCopy = Utils.castView(view, R.id.file_haxi_copy, "field 'mHashCopy'", ImageView.class);
    hashCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_number_copy, "field 'mNumCopy' and method 'onItemClick'");
    target.mNumCopy = Utils.castView(view, R.id.file_number_copy, "field 'mNumCopy'", ImageView.class);
    numCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    target.mFileNumLayout = Utils.findRequiredViewAsType(source, R.id.file_number_layout, "field 'mFileNumLayout'", LinearLayout.class);
    target.mFileNumLine = Utils.findRequiredView(source, R.id.file_number_line, "field 'mFileNumLine'");
    view = Utils.findRequiredView(source, R.id.file_chain_hash, "field 'mChainHash' and method 'onItemClick'");
    // A TextView that is itself clickable, unlike the other text fields, which only show values.
    target.mChainHash = Utils.castView(view, R.id.file_chain_hash, "field 'mChainHash'", TextView.class);
    chainHashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    target.mDownloadUrl = Utils.findRequiredViewAsType(source, R.id.file_download, "field 'mDownloadUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.file_download_copy, "field 'mDownloadCopy' and method 'onItemClick'");
    target.mDownloadCopy = Utils.castView(view, R.id.file_download_copy, "field 'mDownloadCopy'", ImageView.class);
    downloadCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    target.mDownloadLayout = Utils.findRequiredViewAsType(source, R.id.file_download_layout, "field 'mDownloadLayout'", LinearLayout.class);
    target.mDownloadLine = Utils.findRequiredView(source, R.id.file_download_line, "field 'mDownloadLine'");
    target.mFileCheckoutPrice = Utils.findRequiredViewAsType(source, R.id.file_checkout_price, "field 'mFileCheckoutPrice'", TextView.class);
    target.mFilePayToast = Utils.findRequiredViewAsType(source, R.id.file_pay_toast, "field 'mFilePayToast'", TextView.class);
    target.mFileExportToast = Utils.findRequiredViewAsType(source, R.id.file_export_toast, "field 'mFileExportToast'", TextView.class);
    // Once this returns, every field listed in unbind is non-null, so the activity may use them
    // from here on.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.file_detail_banner, "field 'mBannerView'", ImageView.class);
  }

  /**
   * Must be called at most once, typically when the activity's views go away. The activity must
   * not use these fields afterwards, because they will be null.
   */
  @Override
  public void unbind() {
    FileDetailActivity target = this.target;
    // A second call finds target already null and throws rather than clearing things silently
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its link to the activity before doing anything else, so it no longer keeps
    // the activity reachable.
    this.target = null;

    // Fields are cleared in the same order they were set, so the activity stops holding references
    // to views it no longer shows.
    target.mBackView = null;
    target.mTopTitle = null;
    target.mContainer = null;
    target.mTopPicture = null;
    target.mFileNameLayout = null;
    target.mFileName = null;
    target.mFileOtherLayout = null;
    target.mOtherLine = null;
    target.mOtherPhone = null;
    target.mFilePhoneNum = null;
    target.mFileTime = null;
    target.mFileSize = null;
    target.mFileDesc = null;
    target.mFileDescLayout = null;
    target.mFileCheckoutLayout = null;
    target.mFileImei = null;
    target.mProveLayout = null;
    target.mSaveBtn = null;
    target.mAddressText = null;
    target.mFileHash = null;
    target.mFileHashLayout = null;
    target.mFileHashLine = null;
    target.mFileCheckLayout = null;
    target.mCheckCodeBtn = null;
    target.mFileNum = null;
    target.mHashCopy = null;
    target.mNumCopy = null;
    target.mFileNumLayout = null;
    target.mFileNumLine = null;
    target.mChainHash = null;
    target.mDownloadUrl = null;
    target.mDownloadCopy = null;
    target.mDownloadLayout = null;
    target.mDownloadLine = null;
    target.mFileCheckoutPrice = null;
    target.mFilePayToast = null;
    target.mFileExportToast = null;
    target.mBannerView = null;

    // Each anonymous listener captures the activity through target, so a view keeps the activity
    // reachable until its listener is removed. The stored view is then nulled as well.
    backView.setOnClickListener(null);
    backView = null;
    topPictureView.setOnClickListener(null);
    topPictureView = null;
    fileNameLayoutView.setOnClickListener(null);
    fileNameLayoutView = null;
    fileDescLayoutView.setOnClickListener(null);
    fileDescLayoutView = null;
    fileCheckoutLayoutView.setOnClickListener(null);
    fileCheckoutLayoutView = null;
    proveLayoutView.setOnClickListener(null);
    proveLayoutView = null;
    // The save button's listener is removed just like the layout rows and icons; ProgressButton is
    // treated here like any other View.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    checkCodeView.setOnClickListener(null);
    checkCodeView = null;
    hashCopyView.setOnClickListener(null);
    hashCopyView = null;
    numCopyView.setOnClickListener(null);
    numCopyView = null;
    chainHashView.setOnClickListener(null);
    chainHashView = null;
    // Last of the twelve clickable views. After this, the binding holds no views and no activity.
    downloadCopyView.setOnClickListener(null);
    downloadCopyView = null;
  }
}
