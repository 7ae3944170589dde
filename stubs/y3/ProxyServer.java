/*
 * Gives a cached video as its file path and any other as a URL on one loopback listener, started
 * on first need, whose threads each stream one source to the player and into a ".download" file
 * that is renamed to the cache name when the declared length was reached or none was given.
 */
package y3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Stand-in for the video-cache library's proxy server: a video is played through a proxy on
 * this device, which passes it on from its source while keeping a copy in the cache folder,
 * under the name the FileNameGenerator gives. A video cached whole is played from there.
 */
public class ProxyServer {
    private final ProxyCacheConfig config;
    private ServerSocket serverSocket;

    public ProxyServer(ProxyCacheConfig config) {
        this.config = config;
    }

    public synchronized String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return cached.getAbsolutePath();
        }
        try {
            if (serverSocket == null) {
                serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
                Thread thread = new Thread(this::acceptLoop, "video-proxy");
                thread.setDaemon(true);
                thread.start();
            }
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    private File cacheFile(String url) {
        String name = config.fileNameGenerator.stripQuery(url);
        return new File(config.cacheRoot, name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // Answers one GET: the source's bytes go to the player and to a part file, which becomes the
    // cached file once the whole video has passed.
    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            StringBuilder requestLine = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') requestLine.append((char) c);
            String[] parts = requestLine.toString().trim().split(" ");
            if (parts.length < 2) return;
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                out.write(("HTTP/1.1 " + code + " Error\r\nContent-Length: 0\r\n\r\n").getBytes("UTF-8"));
                return;
            }
            String type = con.getContentType() == null ? "video/mp4" : con.getContentType();
            long length = con.getContentLengthLong();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + (length >= 0 ? "\r\nContent-Length: " + length : "")
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            File target = cacheFile(url);
            target.getParentFile().mkdirs();
            File part = new File(target.getPath() + ".download");
            try (InputStream src = con.getInputStream(); FileOutputStream file = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int n;
                while ((n = src.read(buffer)) != -1) {
                    file.write(buffer, 0, n);
                    total += n;
                    out.write(buffer, 0, n);
                }
                file.close();
                if (length < 0 || total == length) part.renameTo(target);
            } finally {
                part.delete();
            }
        } catch (IOException ignored) {
        }
    }
}
