/*
 * Runs media requests for the attached view through one MediaUploadModel. Image and video uploads
 * take three hops. First, stepKeyedA or stepKeyedB asks requestFeed for an UploadMark. Next, a
 * private upload helper hands the mark and file paths to the repository. Finally, the completion
 * lambda submits the mark to requestDetail, whose WebCallback file_id reaches showResult. stepA,
 * stepB and stepC are single requests for a list, a file listing and a refresh state.
 * cancelUploads only sets the repository's cancelled flag.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.capture.AppState
import app.config.AppConstants
import app.contract.StepKeyedPresenter
import app.model.MediaUploadModel
import app.api.ApiErrorHolder
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.file.WebCallback
import com.briretra.qzzj.bean.file.WebInfo
import com.briretra.qzzj.bean.upload.UploadMark

class UploadPresenter(mContext: Context) : StepKeyedPresenter() {
    private val context: Context = mContext
    private val repository = MediaUploadModel()

    fun cancelUploads() {
        repository.setCancelled(true)
    }

    /** Callback that ignores both the result and the error */
    private class NoOpCallback : ResultCallback {
        override fun onError(e: ApiErrorHolder.ApiError) {}
        override fun onNext(o: Any) {}
    }

    private fun uploadImageWithMark(mark: UploadMark, filePath: String) {
        // If the view has detached, the upload is not started and nothing is reported; the
        // captured view is what the repository receives.
        val currentView = view ?: return
        // The trailing lambda runs when the repository invokes it, and passes this presenter to
        // submitImageMark to report completion.
        repository.startFileUpload(mark, filePath, currentView) {
            submitImageMark(mark, this)
        }
    }

    private fun uploadVideoWithMark(mark: UploadMark, filePath: String, coverPath: String) {
        val currentView = view ?: return
        // Same completion step as the image path, but the cover path also goes to the repository
        // and submitVideoMark reports the result.
        repository.startVideoUpload(mark, filePath, coverPath, currentView) {
            submitVideoMark(mark, this)
        }
    }

    override fun stepA(map: HashMap<String, String>) {
        if (view == null) return
        // The response is discarded: NoOpCallback ignores both success and error, so the view
        // learns nothing of this request.
        repository.requestList(context, map, view!!.bindLifecycle(), NoOpCallback())
    }

    override fun stepB(hashMap: HashMap<String, String>) {
        view?.showLoadingDialog("")
        repository.requestWithParams(context, hashMap, view?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                view?.hideLoadingDialog()
                view?.showProgress()
            }

            override fun onNext(o: Any?) {
                view?.hideLoadingDialog()
                val response = o as BaseResponse<*>
                // Only a successful response carrying a non-empty list reaches showFiles and
                // returns early. An error, a false isResult, null data or an empty list all fall
                // through to showProgress; for example, isResult true with data [] shows progress.
                if (response.isResult && response.data != null) {
                    val list = response.data as List<WebInfo>
                    if (list.isNotEmpty()) {
                        view?.showFiles(list)
                        return
                    }
                }
                view?.showProgress()
            }
        })
    }

    override fun stepC(map: HashMap<String, String>) {
        if (view == null) return
        repository.requestHome(context, map, view!!.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError) {
                if (view != null) {
                    view!!.setRefreshing(false)
                }
            }

            override fun onNext(o: Any) {
                if (view != null) {
                    val response = o as BaseResponse<*>
                    // The refresh indicator takes the value of isResult: true on a successful
                    // response and false on a failed one, and onError also sets it to false.
                    view!!.setRefreshing(response.isResult)
                }
            }
        })
    }

    override fun stepKeyedA(map: HashMap<String, String>, filePath: String) {
        if (view == null) return
        view!!.showLoadingDialog("")
        repository.requestFeed(context, map, view!!.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError) {
                if (view != null) {
                    view!!.hideLoadingDialog()
                    view!!.showError("图片上传失败！")
                }
            }

            override fun onNext(o: Any) {
                if (view != null) {
                    // The dialog is hidden here, before the file upload is handed on, so the
                    // upload itself runs without this dialog.
                    view!!.hideLoadingDialog()
                    val response = o as BaseResponse<*>
                    // A failed result and a successful one without data both show the server's
                    // msg; only non-null data, cast to UploadMark, starts the image upload through
                    // forwardImageUpload.
                    if (response.isResult) {
                        if (response.data != null) {
                            forwardImageUpload(this@UploadPresenter, response.data as UploadMark, filePath)
                        } else {
                            view!!.showError(response.msg)
                        }
                    } else {
                        view!!.showError(response.msg)
                    }
                }
            }
        })
    }

    override fun stepKeyedB(map: HashMap<String, String>, filePath: String, coverPath: String) {
        if (view == null) return
        view!!.showLoadingDialog("视频上传中...")
        // Same feed request as stepKeyedA, but the returned mark leads to a video upload of
        // filePath with coverPath instead of an image upload.
        repository.requestFeed(context, map, view!!.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError) {
                if (view != null) {
                    view!!.hideLoadingDialog()
                    view!!.showError("视频上传失败！")
                }
            }

            override fun onNext(o: Any) {
                if (view != null) {
                    view!!.hideLoadingDialog()
                    val response = o as BaseResponse<*>
                    if (response.isResult) {
                        if (response.data != null) {
                            forwardVideoUpload(this@UploadPresenter, response.data as UploadMark, filePath, coverPath)
                        } else {
                            view!!.showError(response.msg)
                        }
                    } else {
                        view!!.showError(response.msg)
                    }
                }
            }
        })
    }

    /**
     * Helpers here take the presenter explicitly and reach its private repository, context and
     * view, which a companion object of the class may do.
     */
    companion object {
        private fun forwardImageUpload(presenter: UploadPresenter, mark: UploadMark, filePath: String) {
            presenter.uploadImageWithMark(mark, filePath)
        }

        private fun forwardVideoUpload(presenter: UploadPresenter, mark: UploadMark, filePath: String, coverPath: String) {
            presenter.uploadVideoWithMark(mark, filePath, coverPath)
        }

        /** Submits the completion mark for image upload */
        private fun submitImageMark(mark: UploadMark, presenter: UploadPresenter) {
            // The request reports the mark's file_id as succeeded with is_success set to "1",
            // along with the current user id, a fixed target and the app's request version
            // constant.
            val map = HashMap<String, String>()
            map["member_id"] = AppState.getInstance().userId
            map["file_id"] = mark.file_id
            map["is_success"] = "1"
            map["target"] = "a_qzzj"
            map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            // Requires the view to be attached when the upload completes, since its lifecycle
            // binding is read with !!; the callbacks below recheck it before reporting.
            presenter.repository.requestDetail(
                presenter.context,
                map,
                presenter.view!!.bindLifecycle(),
                object : ResultCallback {
                    override fun onError(e: ApiErrorHolder.ApiError) {
                        if (presenter.view != null) {
                            presenter.view!!.showError("上传图片失败！")
                        }
                    }

                    override fun onNext(o: Any) {
                        if (presenter.view != null) {
                            val response = o as BaseResponse<*>
                            // On success with data, the response is read as a WebCallback, and its
                            // file_id, not the mark's, is shown with the msg; otherwise the
                            // server's msg is shown as an error.
                            if (response.isResult && response.data != null) {
                                val callback = response.data as WebCallback
                                presenter.view!!.showResult(response.msg, callback.file_id)
                            } else {
                                presenter.view!!.showError(response.msg)
                            }
                        }
                    }
                })
        }

        /** Submits the completion mark for video upload */
        private fun submitVideoMark(mark: UploadMark, presenter: UploadPresenter) {
            // Builds the same request map as submitImageMark; only the error text shown differs
            // between the two paths.
            val map = HashMap<String, String>()
            map["member_id"] = AppState.getInstance().userId
            map["file_id"] = mark.file_id
            map["is_success"] = "1"
            map["target"] = "a_qzzj"
            map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            presenter.repository.requestDetail(
                presenter.context,
                map,
                presenter.view!!.bindLifecycle(),
                object : ResultCallback {
                    override fun onError(e: ApiErrorHolder.ApiError) {
                        if (presenter.view != null) {
                            presenter.view!!.showError("视频上传失败！")
                        }
                    }

                    override fun onNext(o: Any) {
                        if (presenter.view != null) {
                            val response = o as BaseResponse<*>
                            if (response.isResult && response.data != null) {
                                val callback = response.data as WebCallback
                                presenter.view!!.showResult(response.msg, callback.file_id)
                            } else {
                                presenter.view!!.showError(response.msg)
                            }
                        }
                    }
                })
        }
    }
}
