/*
 * Streams one HTTP response into a file in 8 KB chunks, checking the volatile cancelled flag
 * before each write, so another thread's cancel() takes effect at the next chunk.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one address into a file, telling the listener its progress in percent. cancel()
 * stops it from any thread; the download then returns false.
 */
public class DownloadTask {
    public interface ProgressListener {
        void onProgress(int percent);
    }

    public volatile boolean cancelled = false;

    public void cancel() {
        cancelled = true;
    }

    public boolean download(String url, File file, ProgressListener listener) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Any status other than 200 fails before the file is opened, so no file is made.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            // A length of 0 or less, as when the server sends none, turns progress reports off
            // below.
            long total = conn.getContentLengthLong();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && listener != null) {
                        // The percent is worked out in long: 4096 of 8192 bytes gives 4096 * 100 /
                        // 8192 = 50.
                        listener.onProgress((int) (done * 100 / total));
                    }
                }
            }
            // A cancel after the last chunk still makes the result false.
            return !cancelled;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
