/*
 * Collects uncaught-exception reports, writes each one as a text file in the public Downloads
 * directory, and posts saved files to a fixed server address. setUpCrashHandler installs a default
 * handler that builds the report text, saves it, and starts an upload pass. It then passes the
 * crash to any earlier handler before ending the process. An upload pass lists the Downloads files
 * whose names start with a fixed prefix, reads each one and hands it to a three-thread pool, which
 * posts it as sorted key-value form data and deletes the file only when the server confirms.
 * initializeExecutorService must run before any upload pass, because uploads are submitted to the
 * pool it creates.
 */
package com.xh.libcommon.tools;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.xh.libcommon.StringFog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捕获报错堆栈信息
 */
public class CrashInfoCollector {

    /**
     * Single shared instance, created lazily by getInstance; the public constructor can still make
     * other instances.
     */
    private static CrashInfoCollector instance;
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    private static final String SERVER_URL = StringFog.decrypt(new byte[]{}, new byte[]{});
    private Context context;
    /**
     * Null until initializeExecutorService runs; uploadFileToServerAsync submits every upload to
     * it.
     */
    private ExecutorService executorService;

    /**
     * These fields hold the last values read by the getters. Each getter call overwrites its
     * field, so a value passed to a setter lasts only until the matching getter runs.
     */
    private String pid;
    private String gid;
    private String mid;
    private String p_mid;

    public String getPid() {

        // TextUtils.isEmpty treats null and the empty string alike, so either one from XHSDKConfig
        // falls back to ChannelConfig. The same rule repeats for gid, mid and p_mid.
        if (!TextUtils.isEmpty(XHSDKConfig.getXhPid())) {
            pid = XHSDKConfig.getXhPid();
        } else {
            pid = ChannelConfig.getXhPid();
        }
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGid() {

        if (!TextUtils.isEmpty(XHSDKConfig.getXhGid())) {
            gid = XHSDKConfig.getXhGid();
        } else {
            gid = ChannelConfig.getXhGid();
        }
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getMid() {

        if (!TextUtils.isEmpty(XHSDKConfig.getXhMid())) {
            mid = XHSDKConfig.getXhMid();
        } else {
            mid = ChannelConfig.getXhMid();
        }
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getP_mid() {

        if (!TextUtils.isEmpty(XHSDKConfig.getXhPMid())) {
            p_mid = XHSDKConfig.getXhPMid();
        } else {
            p_mid = ChannelConfig.getXhPMid();
        }
        return p_mid;
    }

    public void setP_mid(String p_mid) {
        this.p_mid = p_mid;
    }

    // 单例模式获取实例
    public static synchronized CrashInfoCollector getInstance(Context context) {
        // The method is synchronized, so concurrent first calls create one instance, and later
        // calls ignore their context argument. Storing the application context keeps the singleton
        // from holding on to an Activity.
        if (instance == null) {
            instance = new CrashInfoCollector(context.getApplicationContext());
        }
        return instance;
    }

    public CrashInfoCollector(Context context) {
        this.context = context;
    }

    // 初始化 Executor 服务（假设这里初始化固定大小为 3 的线程池）
    public void initializeExecutorService() {
        // Each call builds a new pool of three threads and replaces the field; tasks already
        // queued stay on the earlier pool.
        executorService = Executors.newFixedThreadPool(3);
    }

    /**
     * 保存收集日志
     *
     * @param crashInfo 崩溃日志内容
     */
    public void saveCrashInfoToDownloadFolder(String crashInfo) {
        String timestamp = getCurrentTimestamp();

        // 根据 Android 版本选择保存方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 (API 29) the report goes through MediaStore; older versions write
            // straight to the public Downloads directory through the file system.
            saveCrashInfoToDownloadFolderMediaStore(crashInfo, timestamp);
        } else {
            saveCrashInfoToDownloadFolderLegacy(crashInfo, timestamp);
        }
    }

    private void saveCrashInfoToDownloadFolderMediaStore(String crashInfo, String timestamp) {
        // 使用 MediaStore API 保存日志
        ContentValues values = new ContentValues();
        // The first value wraps the timestamp between two fixed strings, and the third is the
        // Downloads directory name; the insert below turns these values into a new Downloads row.
        values.put(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + timestamp + StringFog.decrypt(new byte[]{}, new byte[]{}));
        values.put(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
        values.put(StringFog.decrypt(new byte[]{}, new byte[]{}), Environment.DIRECTORY_DOWNLOADS);

        Uri uri = null;
        OutputStream outputStream = null;
        try {
            // This repeated version check keeps the API-29-only MediaStore.Downloads reference
            // from running on older versions; there uri stays null and nothing is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            }
            if (uri != null) {
                outputStream = context.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    outputStream.write(crashInfo.getBytes());
                    outputStream.flush();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
        } finally {
            // The stream is closed in finally, so it is released even when write or flush throws.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
                }
            }
        }
        Log.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
    }
    private void saveCrashInfoToDownloadFolderLegacy(String crashInfo, String timestamp) {
        // 使用传统文件操作保存日志
        File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), StringFog.decrypt(new byte[]{}, new byte[]{}) + timestamp + StringFog.decrypt(new byte[]{}, new byte[]{}));

        // Append mode means a second report with the same timestamp-based name is added to the end
        // of the existing file instead of replacing it. Try-with-resources closes the stream on
        // every path.
        try (FileOutputStream outputStream = new FileOutputStream(downloadDir, true)) {
            outputStream.write(crashInfo.getBytes());
        } catch (IOException e) {
            Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
        }
        Log.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + downloadDir.getAbsolutePath());
    }

    /**
     * 设置默认的崩溃处理器，在发生崩溃时收集信息并保存到文件
     */
    public void setUpCrashHandler() {
        // The earlier handler is captured before it is replaced, so the new handler can chain to
        // it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            String crashInfo = buildCrashInfo(e); // 构造日志内容
            saveCrashInfoToDownloadFolder(crashInfo); // 保存日志文件
            uploadCrashLogs(); // 保存到文件的同时上报日志
            // After saving, the crash goes to the earlier handler, if there is one, and
            // System.exit(1) then ends the process in case that handler returned.
            if (previous != null) {
                previous.uncaughtException(t, e); // 交给之前的处理器
            }
            System.exit(1); // 终止程序
        });
        // Runs an upload pass right away at setup, sending reports left from earlier runs. Because
        // of the one-second sleep per file, this holds the calling thread about one second for
        // each matching file.
        uploadCrashLogs(); // 触发日志文件上报
    }

    /**
     * 构造崩溃日志内容
     *
     * @param throwable 异常对象
     * @return 构造好的日志内容
     */
    public String buildCrashInfo(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Prints the full trace, causes included, into the in-memory writer, which is read back
        // with stringWriter.toString() further down.
        throwable.printStackTrace(printWriter);

        StringBuilder crashInfo = new StringBuilder();
        crashInfo.append(StringFog.decrypt(new byte[]{}, new byte[]{}));
        crashInfo.append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(getCurrentTime()).append("\n"); // 添加操作时间
        crashInfo.append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(getHardwareInfo()).append("\n"); // 添加硬件信息
        // AppUtils.getAppInfo is called twice. When it returns null the line stays empty and
        // SDK_VERSION is left out as well.
        crashInfo.append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(AppUtils.getAppInfo() == null ? "" : AppUtils.getAppInfo().toString() + StringFog.decrypt(new byte[]{}, new byte[]{}) + XHSDKConfig.SDK_VERSION).append("\n\n"); // 添加应用信息
        crashInfo.append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(getAndroidVersion()).append("\n"); // 添加Android版本信息
        // getMessage can be null, in which case StringBuilder appends the text null.
        crashInfo.append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(throwable.getMessage()).append("\n"); // 添加错误信息
        crashInfo.append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(stringWriter.toString()); // 添加堆栈跟踪信息
        crashInfo.append(StringFog.decrypt(new byte[]{}, new byte[]{}));

        return crashInfo.toString();
    }

    /**
     * 获取当前时间，用于记录操作时间
     *
     * @return 当前时间字符串
     */
    private String getCurrentTime() {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // the crash thread and other threads.
        SimpleDateFormat sdf = new SimpleDateFormat(StringFog.decrypt(new byte[]{}, new byte[]{}), Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 获取硬件信息，如手机型号、制造商等
     *
     * @return 硬件信息字符串
     */
    private String getHardwareInfo() {
        // Joins brand, model and manufacturer from Build, each one preceded by a fixed string.
        return StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.BRAND + StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.MODEL + StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.MANUFACTURER;
    }

    /**
     * 获取 Android 版本信息
     *
     * @return Android 版本信息字符串
     */
    private String getAndroidVersion() {
        // Places the release name and the numeric API level between fixed strings; for example,
        // release 13 and level 33 both appear in the result.
        return StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.VERSION.RELEASE + StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.VERSION.SDK_INT + StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 获取当前时间戳，用于生成日志文件名
     *
     * @return 当前时间戳字符串
     */
    private String getCurrentTimestamp() {
        // The result becomes part of the saved file name in both save paths.
        SimpleDateFormat sdf = new SimpleDateFormat(StringFog.decrypt(new byte[]{}, new byte[]{}), Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 上报所有日志文件到服务器
     */
    public void uploadCrashLogs() {
        // Scans only the top level of the public Downloads directory, not its subfolders.
        // listFiles returns null when the directory is missing or unreadable, which the null check
        // below handles.
        File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        File[] files = downloadDir.listFiles((dir, name) -> name.startsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))); // 获取所有以日志文件前缀开头的文件

        if (files != null) {
            for (File file : files) {
                try {
                    String fileContent = readFileContent(file); // 读取文件内容
                    uploadFileToServerAsync(fileContent, file); // 异步上传文件到服务器
                } catch (IOException e) {
                    Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + file.getName(), e);
                }
                // Pauses one second after each file on the calling thread, so ten matching files
                // hold it for about ten seconds, even though the uploads themselves run on the
                // pool.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
                }
            }
        }
    }

    /**
     * 读取文件内容
     *
     * @param file 要读取的文件
     * @return 文件内容字符串
     * @throws IOException IO异常
     */
    private String readFileContent(File file) throws IOException {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            // readLine strips line endings, so every line, including the last, gets a single \n;
            // files with CRLF endings come back with LF only.
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        }
        return content.toString();
    }

    /**
     * 异步上传文件到服务器
     *
     * @param fileContent 文件内容字符串
     * @param file        文件对象
     */
    private void uploadFileToServerAsync(String fileContent, final File file) {
        // Requires initializeExecutorService to have run first. The file is deleted only on
        // confirmed success, so a failed upload stays on disk for the next pass.
        executorService.submit(() -> {
            if (uploadFileToServer(fileContent)) { // 上传文件到服务器
                Log.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                file.delete(); // 上传成功后删除文件
            } else {
                Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
            }
        });
    }

    /**
     * 上传文件到服务器
     *
     * @param fileContent 文件内容字符串
     * @return 上传是否成功
     */
    private boolean uploadFileToServer(String fileContent) {
        // Returns true only when the HTTP status is 200 and the JSON body holds an integer field,
        // read by getInt, equal to 200. Every other outcome, including exceptions, returns false.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(SERVER_URL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringFog.decrypt(new byte[]{}, new byte[]{})); // 设置请求方法
            conn.setDoOutput(true); // 设置允许输出
            conn.setRequestProperty(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{})); // 设置请求头

            // Identifier values come from the getters, so each request reflects the current SDK or
            // channel config.
            HashMap<String, String> maps = new HashMap<>();
            maps.put(StringFog.decrypt(new byte[]{}, new byte[]{}), getPid());
            maps.put(StringFog.decrypt(new byte[]{}, new byte[]{}), getGid());
            maps.put(StringFog.decrypt(new byte[]{}, new byte[]{}), getP_mid());
            maps.put(StringFog.decrypt(new byte[]{}, new byte[]{}), XHSDKConfig.SDK_VERSION);
            maps.put(StringFog.decrypt(new byte[]{}, new byte[]{}), getMid());
            // Only the report text is URL-encoded here; the identifier and version values go into
            // the body as they are.
            maps.put(StringFog.decrypt(new byte[]{}, new byte[]{}), URLEncoder.encode(fileContent, StringFog.decrypt(new byte[]{}, new byte[]{})));
            String data = getDatasUrl(maps);
            Log.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + data);

            // The body is fully written and the stream closed before getResponseCode reads the
            // server's reply.
            try (OutputStream os = conn.getOutputStream()) {
                byte[] input = data.getBytes(StringFog.decrypt(new byte[]{}, new byte[]{}));
                os.write(input, 0, input.length); // 写入文件内容
            }

            int responseCode = conn.getResponseCode(); // 获取响应码
            String responseMessage = conn.getResponseMessage(); // 获取响应消息

            Log.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + responseCode);
            Log.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + responseMessage);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + responseCode + StringFog.decrypt(new byte[]{}, new byte[]{}) + responseMessage);
                return false;
            }

            // Body lines are joined without separators, which JSONObject accepts because
            // whitespace between tokens is optional.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                Log.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // getInt throws JSONException when the field is missing or not numeric, and
                    // the catch below turns that into false.
                    return jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{})) == HttpURLConnection.HTTP_OK;
                } catch (JSONException e) {
                    return false;
                }
            }
        } catch (ConnectException | SocketTimeoutException e) {
            // Connection refusals and timeouts are caught before the general IOException because
            // they are its subclasses; Java rejects the reverse order.
            Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            // 捕获连接异常后，记录错误并返回false
            return false;
        } catch (IOException e) {
            Log.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            return false;
        } finally {
            // Disconnects on every return path, whether the upload succeeded or failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    //拼接地址
    public static String getDatasUrl(HashMap<String, String> map) {

        // Sorts the keys in natural String order, then for each entry appends the key, a fixed
        // separator, the value and a second fixed separator. Entries with null values are skipped.
        // For keys b and a, a is written first, and the output ends with the second separator.
        Set<String> set = map.keySet();
        List<String> list = new ArrayList<String>(set);
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        // Looping up to map.size() is safe because list holds exactly the map's keys.
        for (int i = 0; i < map.size(); i++) {
            String key = list.get(i);
            Object value = map.get(list.get(i));
            if (value != null) {
                builder.append(key).append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(value).append(StringFog.decrypt(new byte[]{}, new byte[]{}));
            }
        }
        return builder.toString();
    }
}
