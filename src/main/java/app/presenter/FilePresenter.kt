/*
 * Scans the directory given by FileUtils.getBaseDir() through FileScanModel while a loading dialog
 * is shown. The FileItem list that is found goes to showItems; an error leads to the empty state.
 */
package app.presenter

import android.content.Context

import com.briretra.qzzj.bean.file.FileItem

import app.bootstrap.FileUtils
import app.contract.SimplePresenterK
import app.contract.EmptyListView
import app.listener.ActionCallback
import app.model.FileScanModel

import java.io.File

class FilePresenter constructor(mContext: Context):SimplePresenterK() {
    private val context:Context = mContext

    private val repository = FileScanModel()

    override fun execute() {
        (getView() as EmptyListView?)?.showLoadingDialog("")
        // A new File is built from the base path on each call; the error text passed to onError is
        // not used.
        repository.scanFilesAsync(File(FileUtils.getBaseDir()), object :ActionCallback{
            override fun onError(s: String?) {
                (getView() as EmptyListView?)?.hideLoadingDialog()
                (getView() as EmptyListView?)?.showEmpty()
            }

            override fun onSuccess(o: Any?) {
                // An empty result list is passed to showItems as it is; it does not lead to
                // showEmpty.
                @Suppress("UNCHECKED_CAST")
                val list:List<FileItem> = o as List<FileItem>
                (getView() as EmptyListView?)?.hideLoadingDialog()
                (getView() as EmptyListView?)?.showItems(list)
            }

            override fun onStart() {
            }
        })
    }

}
