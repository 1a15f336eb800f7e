/*
 * 替身：测速站点的明文 HTTP（www.speedserver.example / upload-server.example 的 80 端口）。
 * SpeedTestMain 下载时 GET 下载地址并读 20 秒；上传时用裸 Socket 向上传地址的路径发分块（chunked）POST，
 * 一直写 20 秒后发结束块。这里用一个很小的 ServerSocket 服务：下载地址不停地发字节直到对方关闭；
 * POST 按 Content-Length 或分块编码读完请求体后回 200 并关闭连接，和真的服务器一样不再读多出的字节。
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
            boolean chunked = false;
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    length = Long.parseLong(h.substring(15).trim());
                } else if (h.toLowerCase().replace(" ", "").equals("transfer-encoding:chunked")) {
                    chunked = true;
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
                if (chunked) {
                    // 每块：十六进制长度\r\n 数据 \r\n；长度为 0 的块结束，其后还有一个空行
                    for (long size = chunkSize(line(in)); size > 0; size = chunkSize(line(in))) {
                        if (!skip(in, buf, size + 2)) {
                            return;
                        }
                    }
                    line(in);
                } else if (!skip(in, buf, length)) {
                    return;
                }
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            }
        } catch (IOException e) {
            // 对方关闭连接
        }
    }

    // 读掉 n 个字节，连接先结束时返回 false
    private static boolean skip(InputStream in, byte[] buf, long n) throws IOException {
        for (long left = n; left > 0; ) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (r < 0) {
                return false;
            }
            left -= r;
        }
        return true;
    }

    // 分块长度行（可带 ;扩展），连接结束或不是长度时返回 -1
    private static long chunkSize(String line) {
        try {
            return Long.parseLong(line.split(";")[0].trim(), 16);
        } catch (NumberFormatException e) {
            return -1;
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
