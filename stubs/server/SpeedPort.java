/*
 * 替身：测速站点的明文 HTTP（www.speedserver.example / upload-server.example 的 80 端口）。
 * SpeedTestMain 下载时 GET 下载地址并读 20 秒；上传时用裸 Socket 向上传地址的路径发 POST，
 * 声明 Content-Length 10000000 却一直写 20 秒，超过声明的长度。com.sun.net.httpserver
 * 读完声明的长度就会把后面的字节当成下一个请求，所以这里用一个很小的 ServerSocket 服务：
 * 下载地址不停地发字节直到对方关闭；POST 读完声明的长度后回 200，再把后面收到的全部读掉丢弃。
 * 由 SignalServer.start() 启动。
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * Accepts loopback connections on port 80 from a daemon thread and hands each socket to the given
 * pool, where serve parses the request line and headers with line and answers by method and path;
 * any other request gets a 404 with an empty body, and an accept failure ends the loop.
 */
class SpeedPort {

    static final String DOWNLOAD = "/speedtest/";

    static void start(ExecutorService pool) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        }, "signal-server-80");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String[] request = line(in).split(" ");
            long length = 0;
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    length = Long.parseLong(h.substring(15).trim());
                }
            }
            byte[] buf = new byte[64 * 1024];
            if (request[0].equals("GET") && request.length > 1 && request[1].startsWith(DOWNLOAD)) {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                while (true) { // 直到对方关闭连接（写失败）
                    out.write(buf);
                }
            } else if (request[0].equals("POST")) {
                for (long left = length; left > 0; ) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) {
                        return;
                    }
                    left -= n;
                }
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                while (in.read(buf) != -1) {
                    // 超出声明长度的部分读掉丢弃
                }
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            }
        } catch (IOException e) {
            // 对方关闭连接
        }
    }

    // 读一行（到 \r\n 为止），连接结束时返回空串
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }
}
