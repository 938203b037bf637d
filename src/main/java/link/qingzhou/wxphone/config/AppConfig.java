/*
 * Configures static file serving and uploads. Files are looked up first in a "www" folder under
 * app-private storage, with index.html as the index page, then in the "www" assets folder.
 * Multipart limits and an upload cache directory are set as well.
 */
package link.qingzhou.wxphone.config;

import android.content.Context;

import com.yanzhenjie.andserver.framework.config.Multipart;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.AssetsWebsite;
import com.yanzhenjie.andserver.framework.website.StorageWebsite;

import java.io.File;

public class AppConfig implements WebConfig {
    @Override
    public void onConfig(Context context, Delegate delegate) {
        delegate.addWebsite(new StorageWebsite(context.getFilesDir() + "/www", "index.html"));
        delegate.addWebsite(new AssetsWebsite(context, "/www"));
        // 2000 * 1024 * 1024 is 2,097,152,000 bytes, which still fits in an int. A factor of 2048
        // would overflow. The in-memory limit is 10,485,760 bytes.
        delegate.setMultipart(Multipart.newBuilder()
                .allFileMaxSize(2000 * 1024 * 1024)             // 文件总大小
                .fileMaxSize(2000 * 1024 * 1024)                // 单个文件大小
                .maxInMemorySize(10 * 1024 * 1024)           // 缓存到内存的大小
                .uploadTempDir(new File(context.getCacheDir(), "_server_upload_cache_"))
                .build());
    }
}
