/*
 * Scans a directory tree on a background AsyncTask and turns every file into a FileItem.
 * scanFilesAsync starts ScanTask, which clears scannedItems and calls scanDirectory. scanDirectory
 * descends into subfolders first, then passes each folder's non-tmp paths to buildFileItems.
 * buildFileItems appends to the shared list and re-sorts it newest first, and a copy of the list
 * reaches the ActionCallback on the main thread.
 */
package app.model

import android.os.AsyncTask
import app.listener.ActionCallback
import app.util.StringUtils
import com.briretra.qzzj.base.BaseModel
import com.briretra.qzzj.bean.file.FileItem
import java.io.File

class FileScanModel : BaseModel() {

    /**
     * This list collects the results of one scan, and recursive calls add to it rather than
     * returning their own lists.
     */
    private val scannedItems: MutableList<FileItem> = ArrayList()

    private fun buildFileItems(filePaths: List<String>) {
        for (filePath in filePaths) {
            val file = File(filePath)

            var displayName = file.name
            // Only the text before the first dot is kept, so "a.b.mp3" becomes "a" and ".x"
            // becomes empty.
            displayName = displayName.split(".")[0]
            // Names without a label get the live-recording prefix
            if (!StringUtils.isLabeled(displayName)) {
                if (displayName.startsWith("2020")) {
                    // replace swaps every occurrence, so "20200315" becomes "现场录音_0315".
                    displayName = displayName.replace("2020", "现场录音_")
                } else {
                    displayName = "现场录音_$displayName"
                }
            }

            // File type is derived from keywords in the display name
            val fileType = when {
                displayName.contains("现场") -> 11
                displayName.contains("录屏") -> 13
                displayName.contains("视频") -> 14
                displayName.contains("截图") -> 15
                displayName.contains("扫描") -> 20
                displayName.contains("拍照") -> 27
                else -> 25
            }

            val item = FileItem()
            item.filePath = filePath
            item.name = displayName
            item.fileName = displayName
            item.fileType = fileType
            item.time = file.lastModified().toString()
            item.size = file.length().toString()
            item.sortNum = (file.lastModified() / 1000).toInt()
            scannedItems.add(item)
        }

        if (scannedItems.size > 1) {
            // The sort covers the whole accumulated list, including items from folders handled
            // earlier.
            scannedItems.sortWith(SortByTimeComparator())
        }
    }

    private fun scanDirectory(directoryPath: String): List<FileItem> {
        val allPaths: MutableList<String> = ArrayList()
        val tempPaths: MutableList<String> = ArrayList()

        // listFiles returns null for a non-directory or on an I/O error, and in that case the list
        // built so far is returned.
        val files = File(directoryPath).listFiles() ?: return scannedItems

        for (file in files) {
            if (file.isDirectory) {
                val subPath = file.absolutePath
                // The result is ignored because the recursive call has already appended to
                // scannedItems.
                scanDirectory(subPath)
            } else {
                allPaths.add(file.absolutePath)
            }
        }

        for (path in allPaths) {
            // The match is against the full absolute path, so a parent folder whose name contains
            // tmp drops all of its files.
            if (path.contains("tmp")) {
                tempPaths.add(path)
            }
        }

        allPaths.removeAll(tempPaths)
        buildFileItems(allPaths)
        return scannedItems
    }

    fun scanFilesAsync(targetFile: File, callback: ActionCallback) {
        ScanTask(targetFile, this, callback)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    class SortByTimeComparator : Comparator<FileItem> {
        override fun compare(a: FileItem, b: FileItem): Int {
            return compareValues(b.sortNum, a.sortNum)
        }
    }

    class ScanTask(
        private val directory: File,
        private val model: FileScanModel,
        private val callback: ActionCallback
    ) : AsyncTask<Void, Void, List<FileItem>>() {

        override fun doInBackground(vararg voids: Void?): List<FileItem> {
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // Clearing first keeps items from an earlier scan by this model from appearing again.
            model.scannedItems.clear()
            // toList makes a copy, so the delivered list does not change when a later scan clears
            // scannedItems.
            return model.scanDirectory(directory.absolutePath).toList()
        }

        override fun onPostExecute(fileItems: List<FileItem>) {
            super.onPostExecute(fileItems)
            if (fileItems.isNotEmpty()) {
                callback.onSuccess(fileItems)
            } else {
                callback.onError("")
            }
        }
    }
}
