/*
 * Keeps resumable-upload records in LitePal as UploadMark rows keyed by file path, and builds
 * Qiniu upload managers that store progress in a per-file directory. createUploader saves the mark
 * with that directory and the current time; isUploadValid later checks the record's age, directory
 * and path. deleteMark removes the directory and the rows, and findMark returns the stored record
 * for reuse.
 */
package ads;

import com.briretra.qzzj.bean.upload.UploadMark;

import java.io.File;
import java.util.List;

import app.bootstrap.FileUtils;
import app.util.AppLog;
import app.util.FileManager;
import app.util.StringUtils;

import app.util.Md5Utils;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FileRecorder;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;

import org.litepal.LitePal;

public class UploadResumeManager {
    // 超过 6 小时的断点记录视为过期
    private final int expireMillis = 6 * 60 * 60 * 1000;

    public static UploadResumeManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The nested class is loaded on the first getInstance call, so the instance is created then
     * and only once.
     */
    private static abstract class SingletonHolder {
        private static final UploadResumeManager instance = new UploadResumeManager();
    }

    /**
     * 判断当前文件是否有断点记录，且记录有效。
     * 有效：断点目录存在且有数据，记录中的文件路径不为空，且断点记录不过期。
     * @param filePath 文件路径，
     * @return
     */
    public boolean isUploadValid(String filePath){
        // 根据filePath 查询断点记录
        List<UploadMark> marks = LitePal.where("filePath = ? ", filePath).find(UploadMark.class);
        if(marks==null || marks.size()==0){
            return false;
        }

       // 判断是否过期
        UploadMark mark = marks.get(0);
        String path = mark.getFilePath();
        String tempPath = mark.getTempPath();
        long tempTime = mark.getTempTime();

        File tempDir = new File(tempPath);

        // 断点记录超过 6 小时--返回无效
        if(System.currentTimeMillis() - tempTime > expireMillis){
            deleteMark(filePath);
            return false;
        }

        if(!tempDir.exists()){
            deleteMark(filePath);
            return false;
        }

        // listFiles gives null for an unreadable path, which is treated like an empty directory.
        File[] files = tempDir.listFiles();
        if(files==null || files.length==0){
            deleteMark(filePath);
            return false;
        }

        if(StringUtils.isEmpty(path)){
            deleteMark(filePath);
            return false;
        }

        return true;
    }

    /**
     * 清除断点记录
     * @param filePath
     */
    public void deleteMark(String filePath){
        // Only the first row's temp directory is deleted, but deleteAll then removes every row
        // whose filePath matches.
        List<UploadMark> marks = LitePal.where("filePath = ? ", filePath).find(UploadMark.class);
        if(marks!=null && marks.size()!=0){
            FileManager.deleteDirectoryByPath(marks.get(0).getTempPath());
        }

        String[] sql = new String[]{ "filePath = ?", filePath};
        LitePal.deleteAll(UploadMark.class,sql);
    }



    /**
     * 将文件路径转 hash 哈希
     * @param filePath
     * @return
     */
    public String hashFilePath(String filePath){
       // The lower-cased MD5 of the path names the per-file temp directory, so the same path
       // always maps to the same directory.
       return Md5Utils.md5(filePath).toLowerCase();
    }

    /**
     * 根据地址获取断点记录
     * @param filePath
     * @return
     */
    public UploadMark findMark(String filePath){
        List<UploadMark> marks = LitePal.where("filePath = ? ", filePath).find(UploadMark.class);
        if(marks==null || marks.size()==0){
            return null;
        }
        return marks.get(0);
    }

    /**
     * 创建当前文件的上传器
     * @param mark
     * @param filePath
     * @return
     */
    public UploadManager createUploader(UploadMark mark,String filePath){
        String dirPath = FileUtils.getDownloadDir();

        // Without a mark or with an empty path nothing is saved, and the recorder uses the
        // download directory itself, shared by all such uploads.
        if(mark!=null && !StringUtils.isEmpty(filePath)){
            // 生成断点记录
            dirPath = dirPath + hashFilePath(filePath) + File.separator;

            mark.setFilePath(filePath);

            mark.setTempPath(dirPath);
            // isUploadValid measures the six-hour expiry from this timestamp.
            mark.setTempTime(System.currentTimeMillis());
            mark.save();

            AppLog.info("断点上传.info=" + mark.toString());
        }

        UploadManager uploadManager = null;

        FileRecorder store = null;
        // If FileRecorder cannot be created, store stays null and a plain UploadManager without a
        // recorder is returned.
        try {
            store = new FileRecorder(dirPath);
        }catch (Exception e){
            e.printStackTrace();
            AppLog.info("断点上传.出错=" + e.getMessage());
        }

        AppLog.info("断点上传.dirPath=" + dirPath);

        KeyGenerator resolver = new KeyGenerator() {
            @Override
            public String gen(String key, String sourceId) {
                AppLog.info("断点上传.key=" + key + ",sourceId=" + sourceId);
                // 直接以 sourceId 作为断点记录的 key
                return sourceId;
            }
        };

        if(store!=null){
            // The recorder and key generator let the manager keep upload progress in dirPath under
            // the source id as key.
            Configuration rm = new Configuration.Builder().recorder(store, resolver).build();
            AppLog.info("断点上传.断点manager");
            uploadManager = new UploadManager(rm);
        }else{
            AppLog.info("断点上传.正常manager");
            uploadManager = new UploadManager();
        }
        return uploadManager;
    }

    private UploadResumeManager() {
    }
}
