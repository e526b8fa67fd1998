/*
 * Lets the user crop an image file given by path, then saves the crop as a PNG and announces it.
 * initDatas reads the path and, after a 500 ms delay, decodes a downsampled bitmap into the
 * CropImageView. The top-right text crops into the bitmap field and shows the result; mCancel
 * returns to cropping, and mComplete writes that bitmap to the picture folder, posts event 68 with
 * its path and finishes. Because the bitmap field is filled only by cropImage, saving before any
 * crop writes nothing and ends in the error toast.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.bootstrap.FileUtils
import app.util.AnimationHelper
import app.util.ImageLoader
import app.util.ToastUtils
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.EventMessage
import org.greenrobot.eventbus.EventBus
import me.pqpo.smartcropperlib.view.CropImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class CropActivity : BaseActivity(), View.OnClickListener {
    companion object{
        fun start(mContext: Context, filePath: String) {
            val intent = Intent(mContext, CropActivity::class.java)
            intent.putExtra("file_islocal", filePath)
            mContext.startActivity(intent)
        }
    }

    private var filePath: String = ""
    private var bitmap: Bitmap? = null
    override fun getLayoutRes(): Int =  R.layout.activity_crop


    private fun initViews(){
        (findViewCached(R.id.top_left_view) as ImageView).visibility = View.VISIBLE
        (findViewCached(R.id.top_right_text_two) as TextView).visibility = View.VISIBLE
        (findViewCached(R.id.top_title_text) as TextView).text = getString(R.string.scan_title)
        (findViewCached(R.id.top_right_text_two) as TextView).text = getString(R.string.scan_crop_1)
        (findViewCached(R.id.top_left_view) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.top_right_text_two) as TextView).setOnClickListener(this)
        (findViewCached(R.id.mCancel) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.mComplete) as ImageView).setOnClickListener(this)
    }

    override fun initDatas() {
        initViews()
        filePath = intent.getStringExtra("file_islocal").toString()
        loadImageAsync()
    }

    /**
     * Decodes in two passes: the first reads only the image bounds, which calculateSampleSize
     * turns into a downsampling factor for the real decode.
     */
    private fun loadImageAsync() {
        if (filePath.isEmpty()) {
            return
        }
        showCustomDialogNow()
        (findViewCached(R.id.top_right_record) as TextView).postDelayed({
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            options.inJustDecodeBounds = false
            options.inSampleSize = calculateSampleSize(options)
            val bitmap = BitmapFactory.decodeFile(filePath, options)
            (findViewCached(R.id.mCropView) as CropImageView?)?.setImageToCrop(bitmap)
            dismissDialog()
        }, 500)
    }

    /**
     * Divides the longer side by 1000 and truncates; for example, 3000x2000 gives 3 and 1500x800
     * gives 1. BitmapFactory may round the factor down to a power of two.
     */
    private fun calculateSampleSize(options: BitmapFactory.Options): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        val targetSize = 1000
        if (height > targetSize || width > targetSize) {
            if (height > width) {
                inSampleSize = (height.toFloat() / targetSize.toFloat()).toInt()
            } else {
                inSampleSize = (width.toFloat() / targetSize.toFloat()).toInt()
            }
        }
        if (inSampleSize < 1) {
            inSampleSize = 1
        }
        return inSampleSize
    }
    private fun showCropView() {
        (findViewCached(R.id.top_right_text_two) as TextView).visibility = View.VISIBLE
            (findViewCached(R.id.mCropView) as CropImageView).visibility = View.VISIBLE
        (findViewCached(R.id.mResultLayout) as RelativeLayout).visibility = View.GONE
        AnimationHelper.getInstance().fadeIn((findViewCached(R.id.mCropView) as CropImageView))
    }
    private fun cropImage() {
        // Keeps the cropped bitmap in the field so saveCroppedImage can write it later; a new crop
        // replaces the earlier one.
        bitmap = ((findViewCached(R.id.mCropView) as CropImageView).crop())
        (findViewCached(R.id.top_right_text_two) as TextView).visibility = View.GONE
            (findViewCached(R.id.mCropView) as CropImageView).visibility = View.GONE
        (findViewCached(R.id.mResultLayout) as RelativeLayout).visibility = View.VISIBLE
        AnimationHelper.getInstance().fadeIn(findViewCached(R.id.mResultLayout) as RelativeLayout)
        ImageLoader.display(bitmap, (findViewCached(R.id.mResult) as ImageView))
    }

    private  fun saveCroppedImage(){
        val fileFolderName = FileUtils.getPictureDir()
        // Names the file by month, day and time down to the second, so two saves within the same
        // second go to the same file name.
        val fileName =
            SimpleDateFormat("扫描文件_MMdd_HHmmss").format(Date()) +
                    ".png"
        val file = File(fileFolderName + fileName)
        if (bitmap!=null){
            saveBitmap(bitmap!!, file)
        }
        // Checks success by file size: a file that was never written has length 0, so a null
        // bitmap or a failed write shows the toast.
        if (file.length() > 0) {
            val message = EventMessage(68)
            message.filePath = fileFolderName + fileName
            EventBus.getDefault().post(message)
            finish()
        } else {
            ToastUtils.showToastText("截图文件保存异常")
        }
    }

    /**
     * An IOException is printed and swallowed; the caller learns of a failure only through the
     * file-length check.
     */
    private fun saveBitmap(bitmap: Bitmap, file: File) {
        try {
            val outputStream =  FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private var viewCache = mutableMapOf<Int?, View?>()

    fun findViewCached(id:Int):View?{
        var sub = viewCache[id]
        if (sub==null){
            sub = findViewById<View?>(id)
            sub ?: return null
            viewCache[id]=sub
        }
        return sub
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v?.id)){
            return
        }
        when(v?.id){
            R.id.top_left_view->finish()
            R.id.top_right_text_two ->cropImage()
            R.id.mCancel -> showCropView()
            R.id.mComplete ->saveCroppedImage()
        }
    }
}
