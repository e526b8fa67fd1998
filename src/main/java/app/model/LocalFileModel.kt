/*
 * Scans a directory tree for file paths on a background thread, then checks stored FileItem
 * records against those paths and reports the records that remain. scanFiles starts ScanFilesTask,
 * whose onPostExecute adds AppState's other list and calls loadFileItems. LoadFileItemsTask
 * removes records whose path was not found and passes the rest to the callback. The tasks share
 * foundPaths and matchCount through the model and hold synchronized(model) while using them;
 * deleteFiles removes files and their records on its own path.
 */
package app.model

import android.os.AsyncTask
import android.util.Log
import com.briretra.qzzj.base.BaseModel
import com.briretra.qzzj.bean.file.FileItem
import app.listener.ActionCallback
import org.litepal.LitePal
import app.util.DatabaseHelper
import app.bootstrap.FileUtils
import app.capture.AppState
import java.io.File

/**
 *  本地文件管理 Model
 */
class LocalFileModel : BaseModel() {

    /**
     * Holds, for one record at a time, how many scanned paths differ from that record's path; it
     * is reset for each record and only means something inside the synchronized loop.
     */
    private var matchCount = 0
    /**
     * Shared by every recursive call of collectFilePaths. Each scan task clears it so that a
     * rescan does not repeat old paths.
     */
    private val foundPaths = mutableListOf<String>()

    /**
     * 递归扫描目录，收集所有文件路径
     */
    fun collectFilePaths(strPath: String): MutableList<String> {
        // listFiles returns null when the path is missing, is not a directory or cannot be read,
        // so that branch adds nothing. Example: a root holding a.txt and sub/b.txt yields both
        // absolute paths, in listFiles order.
        val files = File(strPath).listFiles() ?: return foundPaths
        files.forEach { file ->
            if (file.isDirectory) {
                collectFilePaths(file.absolutePath)
            } else {
                foundPaths.add(file.absolutePath)
            }
        }
        return foundPaths
    }

    /**
     * 启动后台扫描任务
     */
    fun scanFiles(targetFile: File, callback: ActionCallback) {
        ScanFilesTask(targetFile, this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * 启动获取文件模型列表
     */
    fun loadFileItems(callback: ActionCallback?, foundPaths: MutableList<String>?) {
        val foundFileItems = ArrayList<FileItem>()
        LoadFileItemsTask(foundPaths, this, foundFileItems, callback)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * 批量删除文件
     */
    fun deleteFiles(fileList: MutableList<String>, callback: ActionCallback) {
        // execute runs on AsyncTask's serial executor, while the scan and load tasks use the
        // thread pool.
        DeleteFilesTask(fileList, callback).execute()
    }

    // ─── 内部任务类 ───────────────────────────────────────────────────────────

    class ScanFilesTask(
        private val targetFile: File,
        private val model: LocalFileModel,
        private val callback: ActionCallback
    ) : AsyncTask<Void, Void, List<String>>() {

        override fun doInBackground(vararg voids: Void?): List<String> {
            if (!targetFile.exists()) targetFile.mkdirs()
            return synchronized(model) {
                model.foundPaths.clear()
                // Clearing and walking happen under one lock and the result is copied, so a
                // concurrent scan cannot mix its paths into this list.
                ArrayList(model.collectFilePaths(targetFile.absolutePath))
            }
        }

        override fun onPostExecute(filePath: List<String>) {
            super.onPostExecute(filePath)
            val paths = ArrayList(filePath)
            // Extra paths held by AppState are merged in, so records with those paths are kept as
            // well.
            AppState.getInstance().getOtherList()?.let {
                if (it.size > 0) paths.addAll(it as List<String>)
            }
            model.loadFileItems(callback, paths)
        }
    }

    class LoadFileItemsTask(
        private val paths: MutableList<String>?,
        private val model: LocalFileModel,
        private val matched: ArrayList<FileItem>,
        private val callback: ActionCallback?
    ) : AsyncTask<Void, Void, List<FileItem>>() {

        override fun doInBackground(vararg voids: Void?): List<FileItem> {
            if (!paths.isNullOrEmpty()) {
                // Only records whose userId matches the current user or "-1" are loaded, newest
                // first.
                val list: MutableList<FileItem> = LitePal
                    .where("userId like ? or userId like ?", AppState.getInstance().getUserId(), "-1")
                    .order("time desc")
                    .find(FileItem::class.java)
                synchronized(model) { list.forEach { fileItem ->
                    model.matchCount = 0
                    // A record is dropped only when every path differs from its own. Example: with
                    // paths [A, B], record C differs twice, the count reaches 2, which equals the
                    // size, and C is removed. Record B differs from A, matches B, the loop breaks,
                    // and B stays.
                    for (i in paths.indices)
                        if (fileItem.filePath != paths[i]) {
                            model.matchCount++
                            if (model.matchCount == paths.size) {
                                matched.add(fileItem)
                                // 路径不在扫描结果中，删除对应的数据库记录
                                DatabaseHelper.getInstance().deleteFileByPath(fileItem.filePath)
                            }
                        } else break
                } }
                list.removeAll(matched)
                AppState.getInstance().setPreviewList(list)
                return list
            } else {
                // With no scanned paths, every FileItem row is deleted and the preview list in
                // AppState is left as it was.
                LitePal.deleteAll(FileItem::class.java)
                return ArrayList()
            }
        }

        override fun onPostExecute(fileItemList: List<FileItem>) {
            super.onPostExecute(fileItemList)
            Log.e("wj", "model完成")
            callback?.onSuccess(fileItemList)
        }
    }

    class DeleteFilesTask(
        private val fileList: MutableList<String>,
        private val callback: ActionCallback
    ) : AsyncTask<Void, Void, Boolean>() {

        override fun doInBackground(vararg voids: Void?): Boolean {
            fileList.forEach {
                FileUtils.deleteRecursively(it)
                DatabaseHelper.getInstance().deleteFileByPath(it)
            }
            // Always reports true, because the outcome of each delete is not checked.
            return true
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            callback.onSuccess(result)
        }
    }
}
