/*
 * Screen where the user picks an avatar from a grid supplied by the server and submits it.
 * initDatas sets up the header and click handlers, builds a four-column grid over visibleAvatars,
 * then requests the avatar list. The response fills allAvatars and copies up to twelve of them
 * into visibleAvatars. Tapping an item marks it, previews it and stores its name in
 * selectedAvatar. The change button submits that name, and on success refetches the user so
 * AppState holds the new profile. The expand toggle switches visibleAvatars between the first
 * twelve items and the full list, notifying the adapter after each change.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.user.AvatarInfo
import com.briretra.qzzj.bean.user.AvatarRoot
import com.briretra.qzzj.bean.user.User
import com.briretra.qzzj.mvp.ui.adapter.AvatarAdapter
import com.briretra.qzzj.mvvm.viewmodel.AvatarViewModel
import com.briretra.qzzj.widget.EvenItemDecoration

import app.util.AppLog
import app.util.DensityUtils
import app.util.ImageLoader
import app.util.ToastUtils
import app.capture.AppState
import app.config.AppConstants
import clicks.ClickUtils

class AvatarActivity : BaseActivity(), View.OnClickListener {

    /**
     * Full list from the last non-empty response; visibleAvatars is the list the adapter was built
     * over, so every change to it is followed by notifyDataSetChanged.
     */
    private val allAvatars: MutableList<AvatarInfo> = ArrayList()
    private val visibleAvatars: MutableList<AvatarInfo> = ArrayList()
    /**
     * Size of the collapsed grid; toggleExpand indexes allAvatars from 0 to 11, which it only does
     * after checking that the list is larger than this.
     */
    private val collapsedCount = 12
    private var spacingDivisor = 10
    private var page = 0
    private var adapter: AvatarAdapter? = null
    private var expanded = false
    /**
     * An empty value means nothing has been picked yet, and uploadAvatar refuses to submit.
     */
    private var selectedAvatar = ""
    private val uploadType = "avatar"
    private val viewModel: AvatarViewModel by lazy {
        ViewModelProvider(this).get(AvatarViewModel::class.java)
    }

    /**
     * A null root switches the screen to the failure view. An empty list leaves the current items
     * and the grid unchanged.
     */
    private fun applyAvatarRoot(root: AvatarRoot?) {
        if (root == null) {
            showLoadFailure()
            return
        }
        // Set before any item can be tapped, because the click handler builds the preview URL as
        // urlPrefix followed by the avatar name.
        adapter?.urlPrefix = root.imageUrl
        val list = root.list
        if (list.isNotEmpty()) {
            allAvatars.clear()
            allAvatars.addAll(list)
            // With 30 avatars, indexes 0 to 11 become visible. With 8, all 8 are shown.
            if (allAvatars.size > collapsedCount) {
                for (i in 0 until collapsedCount) {
                    visibleAvatars.add(allAvatars[i])
                }
            } else {
                visibleAvatars.addAll(allAvatars)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opens a progress dialog before the request. On failure the dialog is closed here; on success
     * it stays open until fetchUserInfo's callbacks close it.
     */
    private fun uploadAvatar() {
        if (selectedAvatar.isEmpty()) {
            ToastUtils.showToastText(getString(R.string.avatar_must_choose))
            return
        }
        val userId = AppState.getInstance().getUserId()
        val params = HashMap<String, String>()
        params.put("type", uploadType)
        params.put("member_id", userId)
        params.put("name", selectedAvatar)
        params.put("target", "a_qzzj")
        params.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
        showCustomDialog("")
        viewModel.submitAvatar(params, { _: String? ->
            dismissDialog()
            ToastUtils.showToastText(getString(R.string.toast_avater_upload_fail))
        }, { _: Any? -> fetchUserInfo() })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_avatar
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(this, 4)
        val screenWidth = DensityUtils.getScreenWidth(this)
        val itemWidth = DensityUtils.dpToPx(this, 60f)
        val margin = DensityUtils.dpToPx(this, 5f)
        // Spacing between the four avatar columns
        val spacing =
            (screenWidth - margin * 2 - itemWidth * 4) / spacingDivisor
        // For example, with a screen width of 1080 and dpToPx results of 180 and 15, spacing is
        // (1080 - 30 - 720) / 10 = 33.
        findViewById<RecyclerView>(R.id.mAvatarList)
            .addItemDecoration(EvenItemDecoration(spacing, 4))
        findViewById<RecyclerView>(R.id.mAvatarList).setLayoutManager(layoutManager)
        adapter = AvatarAdapter(visibleAvatars)
        findViewById<RecyclerView>(R.id.mAvatarList).setAdapter(adapter)
        // Only items in visibleAvatars are unmarked, so a mark set while expanded can remain on a
        // hidden item after collapsing. The pass in toggleExpand keeps only the first marked item
        // when the grid expands again.
        adapter?.setOnItemClickListener { _, _, position ->
            for (avatar in visibleAvatars) {
                avatar.isClicked = false
            }
            val selected = visibleAvatars[position]
            selected.isClicked = true
            ImageLoader.load(
                "${adapter?.urlPrefix}${selected.avatar}",
                findViewById<ImageView>(R.id.mAvatarCurrent)
            )
            adapter?.notifyDataSetChanged()
            selectedAvatar = selected.avatar
        }
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.top_left_view).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.top_title_text).text = getString(R.string.avatar_title)
        findViewById<RecyclerView>(R.id.mAvatarList).setNestedScrollingEnabled(true)
        val user = AppState.getInstance().getUser()
        if (user != null) {
            ImageLoader.load(user.avatar, findViewById<ImageView>(R.id.mAvatarCurrent))
        }
        findViewById<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mAvatarAllLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.mAvatarChange).setOnClickListener(this)
    }

    private fun loadAvatars() {
        val params = HashMap<String, String>()
        params.put("page", page.toString())
        params.put("target", "a_qzzj")
        params.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
        viewModel.fetchAvatarRoot(
            params,
            { _: String? -> showLoadFailure() },
            { root: AvatarRoot? -> applyAvatarRoot(root) })
    }

    /**
     * setupRecyclerView runs before loadAvatars so the adapter exists when results arrive.
     * Otherwise applyAvatarRoot's adapter?. calls would be skipped.
     */
    override fun initDatas() {
        setupViews()
        setupRecyclerView()
        loadAvatars()
    }

    override fun onClick(view: View) {
        // Repeated taps on the same view id in quick succession are ignored, which keeps the
        // upload from being sent twice.
        if (ClickUtils.isFastClick(view.getId()))
            return
        val viewId = view.getId()
        if (viewId == R.id.top_left_view) {
            finish()
        } else if (viewId == R.id.mAvatarAllLayout) {
            toggleExpand()
        } else if (viewId == R.id.mAvatarChange) {
            uploadAvatar()
        }
    }

    /**
     * Both callbacks close the dialog that uploadAvatar opened. A null user still closes it, but
     * AppState is not updated and no success toast appears.
     */
    private fun fetchUserInfo() {
        val params = HashMap<String, String>()
        val userId = AppState.getInstance().getUserId()
        params.put("user_id", userId)
        params.put("member_id", userId)
        params.put("target", "a_qzzj")
        params.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
        viewModel.fetchUser(params, { _: String? ->
            dismissDialog()
            AppLog.info("获取最新用户资料失败")
        }, { user: User? ->
            dismissDialog()
            if (user != null) {
                AppState.getInstance().setUser(user)
                ToastUtils.showToastText(getString(R.string.toast_avater_upload_suc))
            }
        })
    }

    /**
     * Hides the grid and shows the failure text; nothing here restores the grid.
     */
    private fun showLoadFailure() {
        findViewById<TextView>(R.id.mAvatarFail).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.mAvatarList).setVisibility(View.GONE)
    }

    private fun toggleExpand() {
        // With twelve or fewer avatars there is nothing to expand: the user gets a toast and the
        // state stays the same.
        if (allAvatars.size <= collapsedCount) {
            ToastUtils.showToastText(getString(R.string.avatar_toast_all))
            return
        }
        expanded = !expanded
        visibleAvatars.clear()
        if (expanded) {
            visibleAvatars.addAll(allAvatars)
            findViewById<TextView>(R.id.mAvatarArrow).setText(getString(R.string.avatar_close))
            findViewById<ImageView>(R.id.mAvatarArrowView)
                .setImageResource(R.drawable.icon_avatar_up)

            // Keep only the first selected avatar marked
            var foundSelected = false
            for (avatar in visibleAvatars) {
                if (avatar.isClicked) {
                    if (foundSelected) {
                        avatar.isClicked = false
                    }
                    foundSelected = true
                }
            }
        } else {
            // Collapsing rebuilds the slice from allAvatars, so the first twelve are always shown,
            // whichever item was tapped.
            for (i in 0 until collapsedCount) {
                visibleAvatars.add(allAvatars[i])
            }
            findViewById<TextView>(R.id.mAvatarArrow).setText(getString(R.string.avatar_show_all))
            findViewById<ImageView>(R.id.mAvatarArrowView)
                .setImageResource(R.drawable.icon_avatar_down)
        }
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Needs no extras; the screen reads the current user from AppState.
         */
        fun start(context: Context) {
            val intent = Intent(context, AvatarActivity::class.java)
            context.startActivity(intent)
        }
    }
}
