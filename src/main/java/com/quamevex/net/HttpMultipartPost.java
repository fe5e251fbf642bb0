/*
 * Runs as an AsyncTask: doInBackground writes the text parts, then the file part, then the closing
 * boundary into one HttpURLConnection stream, and reads the whole reply. Parts go out in the order
 * they were added, since they are kept in a LinkedHashMap. Call addPart and
 * setOnUploadFinishListener before execute: the background thread reads the parts, and progress
 * and the result go straight to the listener on the main thread.
 */
package com.quamevex.net;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a file and text parts as multipart/form-data. The response body, or the error's text when
 * the upload fails, goes to onUploadFinish on the main thread.
 */
public class HttpMultipartPost extends AsyncTask<Void, Integer, String> {
    /**
     * Must not occur inside any part value or in the file's bytes, since it marks where each part
     * ends.
     */
    private static final String BOUNDARY = "----HttpMultipartPostBoundary";
    private final String filePath;
    private final String url;
    private final String fileKey;
    private final String fileType;
    private final Map<String, String> parts = new LinkedHashMap<String, String>();
    private OnUploadFinishListener onUploadFinishListener;

    public interface OnUploadFinishListener {
        void onUploadFinish(String result);

        void onProgress(Integer integer);
    }

    /**
     * @param fileKey  the file part's name, "file" when null
     * @param fileType the file part's content type, application/octet-stream when null
     */
    public HttpMultipartPost(Context context, String filePath, String url, String fileKey, String fileType) {
        this.filePath = filePath;
        this.url = url;
        this.fileKey = fileKey == null ? "file" : fileKey;
        this.fileType = fileType == null ? "application/octet-stream" : fileType;
    }

    public void addPart(String name, String value) {
        parts.put(name, value);
    }

    public void setOnUploadFinishListener(OnUploadFinishListener onUploadFinishListener) {
        this.onUploadFinishListener = onUploadFinishListener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            File file = new File(filePath);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> part : parts.entrySet()) {
                // Each text part is written as --boundary, its Content-Disposition line, a blank
                // line, the value and CRLF.
                head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(part.getKey()).append("\"\r\n\r\n").append(part.getValue()).append("\r\n");
            }
            // The file part's header ends with a blank line, so the file's raw bytes follow
            // directly.
            head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(fileKey)
                    .append("\"; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ").append(fileType).append("\r\n\r\n");
            OutputStream out = connection.getOutputStream();
            out.write(head.toString().getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            long sent = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                sent += n;
                // The product is taken as a long, so files over about 21 MB don't overflow. A
                // 20000-byte file read as 8192, 8192 and 3616 bytes reports 40, 81 and 100.
                publishProgress((int) (sent * 100 / file.length()));
            }
            in.close();
            // The closing delimiter is the boundary followed by two hyphens, which ends the body.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws an IOException here for an error status such as 404 or 500,
            // which lands in the catch below.
            InputStream response = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int n; (n = response.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            response.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            // A missing file, a refused connection or an error status all come back as the
            // exception's text in place of a body.
            return e.toString();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onUploadFinishListener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        onUploadFinishListener.onUploadFinish(result);
    }
}
