/*
 * Uploads one image file to the server's avatar-change action as a multipart POST on its own
 * thread, and reports the outcome through a ResponseHandler. The constructor only stores the path,
 * file name, handler and context. run() reads the stored login token, writes a single form part
 * named upfile holding the file bytes, and then reads the HTTP status. It then dispatches the
 * UTF-8 response body, a localized failure text or the caught exception.
 */
package com.android.jushicloud.request;

import android.content.Context;
import android.os.HandlerThread;

import com.android.jushicloud.R;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.ResponseHandler;
import com.android.jushicloud.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 模拟post方式上传图片的线程类
 *
 * @Description: 模拟post方式上传图片的线程类
 * @Package: com.android.jushicloud.request
 */
class AvatarUploadThread extends HandlerThread {

    final UserCenterRequest owner;
    final String filePath;
    final String fileName;
    /**
     * Receives every outcome of run(): code 200 with the response text, 700 with a failure
     * message, or 600 with the exception.
     */
    final ResponseHandler callback;
    /**
     * Needed only to load the upload_file_fail string resource when the server answers with a
     * status other than 200.
     */
    final Context context;

    AvatarUploadThread(UserCenterRequest owner, String tag, String path, String fileName, ResponseHandler callback, Context context) {
        super(tag);
        this.owner = owner;
        this.filePath = path;
        this.fileName = fileName;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Replaces HandlerThread's run() without calling super, so no Looper is prepared; the thread
     * performs one upload and then ends.
     */
    @Override
    public void run() {
        String token = PrefsStore.getString("token", "");
        // The token travels in the query string, not in the multipart body.
        String uploadUrl = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=changeAvatar&token=" + token;
        try {

            String boundary = "---------------------------265001916915724";
            URL url = new URL(uploadUrl);
            Logger.debug("UserCenterRequest", "upfile |" + filePath + "   | fileName | " + fileName);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "text/plain");
            // setRequestProperty replaces an earlier value for the same key, so the multipart type
            // with the boundary is the one sent; the same boundary text must open and close the
            // part below.
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            FileInputStream fis = new FileInputStream(filePath);

            // Part header: the server reads the file from the field named upfile, and the blank
            // line ends the headers so the raw bytes follow directly.
            ds.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"upfile\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: image/jpg\r\n\r\n").getBytes());
            /**
             * 读取文件第一块数据
             */
            int count = fis.available();
            // For a regular file available() reports the bytes left, so the buffer holds the whole
            // file capped at 524288 bytes (512 KiB); for example, a 1,000,000-byte file gets a
            // 524288-byte buffer.
            int bufferSize = Math.min(count, 524288);
            byte[] buffer = new byte[bufferSize];

            int length = fis.read(buffer, 0, bufferSize);
            /**
             * 循环读取文件并写入到服务器
             */
            while (length > 0) {
                ds.write(buffer, 0, length);
                count = fis.available();
                bufferSize = Math.min(count, 524288);
                length = fis.read(buffer, 0, bufferSize);
            }
            fis.close();
            // A CRLF after the file data, then the boundary with a trailing "--", closes the
            // multipart body.
            ds.writeBytes("\r\n");
            ds.writeBytes("\r\n");
            ds.writeBytes("--" + boundary + "--");
            // getResponseCode sends the request and waits for the status, so the whole body must
            // be written before this point.
            System.out.println(con.getResponseCode() + "");
            System.out.println(con.getResponseMessage() + "");
            if (con.getResponseCode() == 200) {
                InputStream inputStream = con.getInputStream();
                ByteArrayOutputStream result = new ByteArrayOutputStream();

                int ch;
                // The bytes are collected first and decoded once as UTF-8, so multi-byte
                // characters are never split across reads.
                while ((ch = inputStream.read()) != -1) {
                    result.write(ch);
                }
                callback.dispatch(200, result.toString("UTF-8"));
                Logger.debug("UserCenterRequest", "result " + result.toString("UTF-8"));
            } else {
                Logger.debug("UserCenterRequest", "result upload file failed");
                // Any status other than 200, including other 2xx codes, is reported as code 700
                // with the localized text.
                callback.dispatch(700, context.getResources().getString(R.string.upload_file_fail));
            }
            if (ds != null) {
                ds.flush();
                ds.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.dispatch(600, e);
        }
    }


}
