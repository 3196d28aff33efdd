/*
 * Stores single objects as serialized files under one root directory and reads them back, wrapping
 * each in ObjectFile with a save-time stamp. initInstance must run before getInstance returns
 * non-null, and every later call resolves a file name by appending it to that root plus a slash.
 * Failures are printed and reported as false or null rather than thrown.
 */
package com.icbc.invest.file;

import com.icbc.invest.util.IOUtilities;

import java.io.File;
import java.io.IOException;

/**
 * 操作pojo对象的磁盘缓存和读取管理器
 */
public class ObjectCacheManager {

    public  static final String HOME_PAGE = "home.dat";
    public static final String APP_PARK = "app_park.dat";

    private static ObjectCacheManager mInstance = null;
    private String path; // 存放位置的根目录

    public static ObjectCacheManager getInstance() {
        return mInstance;
    }
    
    public static ObjectCacheManager initInstance(String savePath){
    	mInstance = new ObjectCacheManager();
    	// Example: savePath "/data/app" gives path "/data/app/", so "home.dat" resolves to
    	// "/data/app/home.dat".
    	mInstance.path = savePath + "/";
    	return mInstance;
    }

    /**
     * 为了方便存取对象，在存储对象为文件时，增加一个时间戳字段存取对象的当前时间
     * 在调用<code>ObjectCacheManager</code>的{@link #cacheOnDish(Object, String)}方法
     * 和{@link #loadFromDish(String)}方法时，需要本类作为参数保存对象
     */
    public static class ObjectFile implements java.io.Serializable {
        private static final long serialVersionUID = -8012832261870667247L;
        public long stamp;
        public Object obj;

        public ObjectFile() {
        }

        public ObjectFile(Object obj) {
            this.obj = obj;
            // Stamp is the wall-clock time of wrapping, so for cacheOnDish it is the moment of
            // saving.
            stamp = System.currentTimeMillis();
        }
    }

    /**
     * 将单一的对象通过串行化存储为文件
     *
     * @param obj 需要存储的对象
     * @param saveFile 相对<code>path</code>目录位置设置的存储文件路径 例如 path = "/data/data/packagename/" file =
     *        "people.dat", 则系统操作的文件路径是 /data/data/packagename/people.dat
     * @return 操作结果
     */
    public boolean cacheOnDish(Object obj, String saveFile) {
        boolean success = true;
        ObjectFile people = new ObjectFile(obj);
        try {
            IOUtilities.writeOnDish(people, path + saveFile);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught here; any other exception from the write propagates to
            // the caller.
            success = false;
        }
        return success;
    }

    /**
     * 将单一的对象从磁盘文件中取出，读到内存对象中
     * 
     * @param resFile 需要读取的对象文件，文件路径设置方法同{@link #cacheOnDish(Object, String)}的说明相同
     * @return 读出的对象
     */
    public ObjectFile loadFromDish(String resFile) {
        ObjectFile result = null;
        try {
            File f = new File(path + resFile);
            // A missing file yields null without attempting a read.
            if (f.exists()) {
                result = (ObjectFile) IOUtilities.readOnDish(path + resFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or cast failure also yields null, so callers cannot tell it apart from a
            // missing file.
            result = null;
        }

        return result;
    }

}
