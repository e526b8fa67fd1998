package app.presenter

import android.content.Context
import app.bootstrap.FileUtils
import com.briretra.qzzj.bean.file.FileItem
import app.contract.ListRequestPresenter2
import app.listener.ActionCallback
import app.model.LocalFileModel
import java.io.File

class FileListPresenter(private val context: Context) : ListRequestPresenter2() {
    private val repository= LocalFileModel()
    override fun submitList(ls: MutableList<String>) {
        if (this@FileListPresenter.view == null) {
            return
        }
        this@FileListPresenter.view!!.showLoadingDialog("文件删除中...")
        repository.deleteFiles(ls,object : ActionCallback {
            override fun onStart() {
            }

            override fun onSuccess(obj: Any?) {
                if (this@FileListPresenter.view == null) {
                    return
                }
                this@FileListPresenter.view!!.hideLoadingDialog()
                if (obj as Boolean) {
                    this@FileListPresenter.view!!.clearFiles()
                } else {
                    this@FileListPresenter.view!!.showMessage("文件删除失败")
                }
            }

            override fun onError(weks: String?) {
                if (this@FileListPresenter.view == null) {
                    return
                }
                this@FileListPresenter.view!!.hideLoadingDialog()
                this@FileListPresenter.view!!.showMessage("文件删除失败")
            }
        })

    }

    override fun refresh() {
        if (this@FileListPresenter.view == null) {
            return
        }
        this@FileListPresenter.view!!.showLoadingDialog("")
        repository.scanFiles(File(FileUtils.getBaseDir()),object : ActionCallback {
            override fun onStart() {
            }

            override fun onSuccess(obj: Any) {
                if (this@FileListPresenter.view == null) {
                    return
                }
                this@FileListPresenter.view!!.hideLoadingDialog()
                val ls = obj as List<FileItem>
                if (ls.isNotEmpty()) {
                    this@FileListPresenter.view!!.showFileList(ls )
                } else {
                    this@FileListPresenter.view!!.showTitle("暂无文件数据")
                }
            }

            override fun onError(weks: String) {
                if (this@FileListPresenter.view == null) {
                    return
                }
                this@FileListPresenter.view!!.hideLoadingDialog()
                this@FileListPresenter.view!!.showTitle("暂无文件数据")
            }
        })

    }
}
