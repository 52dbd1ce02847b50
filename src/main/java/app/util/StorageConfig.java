/*
 * Builds fixed external-storage path strings and a package-name value once, during static
 * initialization of the class. appDir and sdcardDir are exposed as constants, and payPackageName
 * is assigned in the same static block.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public class StorageConfig {
    /**
     * 程序存放目录
     */
    public static final String appDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator
            + "expresscarpooling";

    public static final String sdcardDir;

    public static boolean initialized = false;

    public static String payPackageName;

    static {
        // 网络缓存目录
        String netCacheDir = appDir + File.separator
                + "net_cache";

        String imageCacheDir = appDir + File.separator
                + "image";

        String logCacheDir = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/service";

        String updateCacheDir = appDir + File.separator
                + "update" + File.separator + "apk";

        // The real external storage root is used only when its state is mounted; otherwise the
        // fixed /mnt/sdcard path is used.
        sdcardDir = Environment
                .getExternalStorageState().equalsIgnoreCase(
                        Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

        String externalCertificatePath = sdcardDir
                + "/certificate/";

        payPackageName = "com.fisd6.rdq.jmnqa.weixinpay";
    }

}
