/*
 * Static helpers for the app: device identifiers cached in static fields, a reversible numeric
 * text encoding keyed by KEY, relative-time labels, package-manager lookups, a public-address
 * fetch over HTTP, a browser launch, toasts, and form validators that return a Pair of pass flag
 * and message. Most methods reach the application through AppGlobals, so it must hold the
 * application before they run. Failures are mostly caught and printed, and the method falls back
 * to null, its input or a fixed string instead of throwing. Validators trim their input first and
 * pick their messages from the error arrays by fixed index.
 */
package com.xh.libcommon.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.libcommon.StringFog;
import com.xh.libcommon.global.AppGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /* 加密 */
    private static final String KEY = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * Regular expressions applied with String.matches, which needs the whole trimmed input to
     * match, by validId, validPhone, validPassWord_Reg and validUserName_Reg.
     */
    static final String IDREG_PATTERN =  StringFog.decrypt(new byte[]{}, new byte[]{});
    static final String PHONE_PATTERN = StringFog.decrypt(new byte[]{}, new byte[]{});
    static final String PASSWORD_PATTERN = StringFog.decrypt(new byte[]{}, new byte[]{});
    static final String NUMBER_PATTERN = StringFog.decrypt(new byte[]{}, new byte[]{});
    static final String ACCOUNT_PATTERN = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * Bounds are inclusive: a trimmed length of 6 or 16 passes, while 5 or 17 fails.
     */
    static final int PASSWORD_MIN = 6;
    static final int PASSWORD_MAX  = 16;
    static final int ACCOUNT_MIN = 6;
    static final int ACCOUNT_MAX = 16;

    /**
     * Filled lazily by their getters; an empty result is not kept, so the next call asks
     * DeviceUtil again.
     */
    private static String androidId ;
    private static String imei ;
    private static String wifiMacAddress ;

    private static Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads one string from the application's manifest meta-data; returns null when the key is
     * absent, when there is no meta-data bundle, or when the lookup throws, the last case being
     * logged with the key.
     */
    private static String getMetaData(String keyStr) {
        try {
            PackageManager pm = AppGlobals.getApplication().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(AppGlobals.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if(info != null && info.metaData != null){
                return info.metaData.getString(keyStr);
            }
        } catch (Exception e) {
            LogUtil.d(StringFog.decrypt(new byte[]{}, new byte[]{}) + keyStr + StringFog.decrypt(new byte[]{}, new byte[]{}));
            e.printStackTrace();
        }
        return null;
    }
    public static String getImei() {
        if(TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getImei();
        }
        return imei;
    }

    /**
     * Walks every network interface and returns the hardware address of the first whose name
     * equals a fixed name ignoring case, formatting each byte with a per-byte format and then
     * dropping the final character of the joined text. With no match, or on SocketException, a
     * fixed fallback string is returned.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif == null || TextUtils.isEmpty(nif.getName())
                        || !StringFog.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(nif.getName()))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();

                // Interfaces such as loopback report no hardware address; they are skipped rather
                // than producing an empty result.
                if (macBytes == null || macBytes.length <= 0)
                    continue;

                StringBuilder str = new StringBuilder();
                for (byte b : macBytes) {
                    str.append(String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), b));
                }
                if (str.length() > 0) {
                    str.deleteCharAt(str.length() - 1);
                }

                return str.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    public static  String getAndroidId() {
        if(TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtil.getAndroidId();
        }
        return androidId;
    }

    /**
     * Read back exactly as stored; null until the matching setter has run.
     */
    public static String KR_APP_KEY;
    public static String KR_APP_SECRETKEY;

    public  static String getKrAppKey() {
        return KR_APP_KEY;
    }

    public  static void  setKrAppKey(String appKey) {
        KR_APP_KEY=  appKey;
    }

    public  static String getKrAppSecretkey() {
        return KR_APP_SECRETKEY;
    }

    public  static void setKrAppSecretkey(String secret) {
        KR_APP_SECRETKEY = secret;
    }


        //md5计算签名
    public static String encodeHexMd5(String str) {
        // Null gives an empty string; if hashing throws, the unhashed input is returned, so the
        // result is not always a digest.
        if (str == null) {
            return "";
        }
        try {
            str = MD5.md5Hex(str);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
        return str;
    }


    /**
     * Turns each byte of content, in a fixed charset, into the sum of that byte and the key byte
     * at the same index modulo key length, both read unsigned, and appends each sum after a fixed
     * separator. Example: content byte 65 with key byte 49 gives 114. Sums run from 0 to 510, so
     * each takes one to three digits. Any exception, including null content, returns content
     * unchanged.
     */
    public static String encode(String content) {
        try {
            byte[] content_data = content.getBytes(StringFog.decrypt(new byte[]{}, new byte[]{}));
            byte[] key_data = KEY.getBytes();
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < content_data.length; i++) {
                int tmp = (content_data[i] & 0xff)
                        + (key_data[i % key_data.length] & 0xff);
                data.append(StringFog.decrypt(new byte[]{}, new byte[]{}) + tmp);
            }
            return data.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Used by decode to pull the numbers back out of an encoded string; every match must parse as
     * an Integer.
     */
    private static final Pattern PATTERN = Pattern
            .compile(StringFog.decrypt(new byte[]{}, new byte[]{}));

    /**
     * Inverts encode: collects each number PATTERN finds, subtracts the unsigned key byte at the
     * same index, narrows to a byte and decodes in the fixed charset. Trace: 114 minus key byte 49
     * gives 65, the original byte. Null or empty input, a match that will not parse, or text with
     * no matches returns the input unchanged.
     */
    public static String decode(String content) {
        if (content == null || content.length() == 0) {
            return content;
        }
        Matcher m = PATTERN.matcher(content);
        List<Integer> list = new ArrayList<Integer>();
        int i;
        String g;
        while (m.find()) {
            try {
                g = m.group();
                i = Integer.valueOf(g);
                list.add(i);
            } catch (Exception e) {
                e.printStackTrace();
                return content;
            }
        }

        if (list.size() > 0) {
            try {
                byte[] content_data = new byte[list.size()];
                byte[] key_data = KEY.getBytes();
                for (i = 0; i < content_data.length; i++) {
                    // The byte cast restores bytes above 127 that encode read unsigned: byte 0xE4
                    // (228) plus key 49 encodes as 277, and 277 minus 49 is 228, which casts back
                    // to 0xE4.
                    content_data[i] = (byte) ((list.get(i) - (key_data[i
                            % key_data.length] & 0xff)));
                }
                return new String(content_data, StringFog.decrypt(new byte[]{}, new byte[]{}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return content;
    }


    /**
     * Builds a relative-time label for a past timestamp in milliseconds. The current time,
     * formatted with a fixed pattern, is the default and is returned as is for zero or negative
     * input. Otherwise elapsed time picks the coarsest unit that is at least one: a year, a month
     * or a day each format the timestamp with their own pattern, hours and minutes give the count
     * plus a suffix, and less than a minute gives fixed text.
     */
    public static String getDatePoor(long dataTime) {
        String dataReString = StringFog.decrypt(new byte[]{}, new byte[]{});
        SimpleDateFormat sm;
        try {
            sm = new SimpleDateFormat(StringFog.decrypt(new byte[]{}, new byte[]{}));
            dataReString = sm.format(new Date());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (dataTime <= 0) {
            return dataReString;
        }

        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        // Months are 30 days and years 365, so 40 days elapsed counts as one month and 400 days as
        // one year, with no calendar adjustment.
        long ny = 365 * nd;// 一年的毫秒数
        long nmo = 30 * nd;// 一个月的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数

        // A future timestamp makes total negative; every quotient is then zero or negative, so it
        // falls to the final else branch.
        long total = System.currentTimeMillis() - dataTime;
        long year = total / ny;//y

        long month = total / nmo;//mo
        long day = total / nd;//d
        long hour = total / nh;//h
        long min = total / nm;//m
        long second = total / ns;//s

        // Each unit comes from the whole elapsed time, not a remainder, so branch order decides:
        // 90 minutes gives hour 1 and min 90, and the hour branch wins with 1 plus its suffix.
        if (year > 0) {
            try {
                sm = new SimpleDateFormat(StringFog.decrypt(new byte[]{}, new byte[]{}));
                dataReString = sm.format(new Date(dataTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (month > 0) {
            try {
                sm = new SimpleDateFormat(StringFog.decrypt(new byte[]{}, new byte[]{}));
                dataReString = sm.format(new Date(dataTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (day > 0) {
            try {
                sm = new SimpleDateFormat(StringFog.decrypt(new byte[]{}, new byte[]{}));
                dataReString = sm.format(new Date(dataTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hour > 0) {
            // Under one second elapsed, including future times, gets the final else text instead
            // of the second branch.
            dataReString = hour + StringFog.decrypt(new byte[]{}, new byte[]{});
        } else if (min > 0) {
            dataReString = min + StringFog.decrypt(new byte[]{}, new byte[]{});
        } else if (second > 0) {
            dataReString = StringFog.decrypt(new byte[]{}, new byte[]{});

        } else {
            dataReString =StringFog.decrypt(new byte[]{}, new byte[]{});
        }


        return dataReString;
    }

    //获取应用的名称
    public static String getAppName() {
        // Returns the label the system shows for the app; null if the lookup throws, with the
        // exception logged.
        PackageManager pm = AppGlobals.getApplication().getPackageManager();
        //得到应用信息
        String name = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(AppGlobals.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            //得到应用名
            name = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {

            e.printStackTrace();
            LogUtil.d(StringFog.decrypt(new byte[]{}, new byte[]{})+e.toString());
        }
        return name;
    }

    /**
     * Blocking HTTP GET to a fixed URL, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. It reads the whole body, cuts from the first occurrence of one
     * marker to the first occurrence of another, parses that slice as JSON and returns one field
     * through optString, which gives an empty string when the field is absent.
     */
    public static String GetNetIp() {
        String line = "";
        try {
            InputStream inStream = null;
            URL infoUrl = new URL(StringFog.decrypt(new byte[]{}, new byte[]{}));
            HttpURLConnection httpConnection = (HttpURLConnection) infoUrl.openConnection();
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StringFog.decrypt(new byte[]{}, new byte[]{})));
                StringBuilder strber = new StringBuilder();
                // The loop leaves line null, so a success response with no usable slice or bad
                // JSON returns null, while a non-OK response returns the initial empty string.
                while ((line = reader.readLine()) != null) {
                    strber.append(line + "\n");
                }
                inStream.close();
                int start = strber.indexOf(StringFog.decrypt(new byte[]{}, new byte[]{}));
                int end = strber.indexOf(StringFog.decrypt(new byte[]{}, new byte[]{}));
                // end is searched from the start of the body, so a closing marker that first
                // appears before the opening one discards the slice; end+1 keeps the closing
                // marker inside it.
                String json = start < 0 || end < start ? null : strber.substring(start, end+1);
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        line = jsonObject.optString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Starts an activity from the application context with a fixed action, category and the given
     * URL as data; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
     * context. Returns false when no activity can handle it or anything else throws.
     */
    public static boolean openBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringFog.decrypt(new byte[]{}, new byte[]{}));
            intent.addCategory(StringFog.decrypt(new byte[]{}, new byte[]{}));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);

            AppGlobals.getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true and shows s as a short toast when the field text has leading or trailing
     * whitespace; returns false when trimming changes nothing, including empty text.
     */
    public static boolean checkEditTextTrim(TextView mEt, String s) {
        String str = mEt.getText().toString();
        if (str.equals(str.trim())) {
            return false;
        } else {
            toastInfo(mEt.getContext(), s, false);
            return true;
        }
    }

    /**
     * @description 显示吐司
     */
    public static void toastInfo(Context context, String value, boolean islong) {
        // Toast.makeText needs a thread with a Looper and nothing here switches threads, so
        // callers should be on the main thread.
        Toast.makeText(context, value, islong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static boolean isRunOnMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    //真实姓名规则
    public static Pair<Boolean, String> validRealname(String realname) {
        // After trimming, a name passes only at 2 to 10 characters and when getChinese finds a
        // matching character; failure takes REALNAME_ERROR[0], success leaves the message null.
        String des = null;
        boolean result = false;
        if (realname != null) {
            realname = realname.trim();
        }
        if (realname == null || realname.length() < 2 || realname.length() > 10 || !getChinese(realname)) {
            des = REALNAME_ERROR[0];
        } else {
            result = true;
        }
        return new Pair<>(result, des);
    }

    //身份证规则
    public static Pair<Boolean, String> validId(String id) {
        // Blank input and a pattern mismatch get different messages, index 3 and index 1, so
        // callers can tell missing input from malformed input.
        String des = null;
        boolean result = false;
        if (id != null) {
            id = id.trim();
        }
        if (id == null || id.length() == 0) {
            des = REALNAME_ERROR[3];
        } else if (!id.matches(IDREG_PATTERN)) {
            des = REALNAME_ERROR[1];
        } else {
            result = true;
        }
        return new Pair<>(result, des);
    }

    public static final String[] REALNAME_ERROR = {};

    //手机规则
    public static Pair<Boolean, String> validPhone(String phone) {
        // Empty input and a mismatch share the same message, PHONECODE_ERROR[1].
        String des = null;
        boolean result = false;
        if (phone != null) {
            phone = phone.trim();
        }
        if (phone == null || phone.length() == 0 || !phone.matches(PHONE_PATTERN)) {
            des = PHONECODE_ERROR[1];
        } else {
            result = true;
        }
        return new Pair<>(result, des);
    }

    static final String[] PHONECODE_ERROR = {};

    /**
     * Returns true as soon as any one character matches the single-character pattern, so a mixed
     * string with a single matching character passes; null or blank input gives false.
     */
    public static boolean getChinese(String str) {
        //test1 判断str是否有一个合法字符串
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        //test2 String 转 char 数组
        char[] pwd = str.toCharArray();
        //test3 对每一个字符 进行循环判断 如果是中文返回true
        boolean hasChinese = false;
        char c;
        for (int i = 0; i < pwd.length; i++) {
            c = pwd[i];
            // The pattern is decrypted and compiled again for every character checked.
            if (Pattern.matches(StringFog.decrypt(new byte[]{}, new byte[]{}), String.valueOf(c))) {
                hasChinese = true;
                break;
            }
        }
        return hasChinese;
    }

    //密码规则
    public static Pair<Boolean, String> validPassWord_Reg(String passWord) {
        // Empty input gets PASSWORD_ERROR[3]; a trimmed length outside 6 to 16, a match on
        // NUMBER_PATTERN, or a miss on PASSWORD_PATTERN all share PASSWORD_ERROR[10].
        String des = null;
        boolean result = false;
        if (passWord != null) {
            passWord = passWord.trim();
        }
        if (passWord == null || passWord.length() == 0) {
            des = PASSWORD_ERROR[3];
        } else {
            if (passWord.length() < PASSWORD_MIN || passWord.length() > PASSWORD_MAX || (passWord.matches(NUMBER_PATTERN) || !passWord.matches(PASSWORD_PATTERN))) {
                des = PASSWORD_ERROR[10];
            } else {
                result = true;
            }
        }
        return new Pair<>(result, des);
    }


    public static final String[] PASSWORD_ERROR = {};

    //用户名规则
    public static Pair<Boolean, String> validUserName_Reg(String username) {
        // Same shape as the password check with the account bounds: empty input gets
        // ACCOUNT_ERROR[2], and every other failure shares ACCOUNT_ERROR[6].
        String des = null;
        boolean result = false;
        if (username != null) {
            username = username.trim();
        }
        if (username == null || username.length() == 0) {
            des = ACCOUNT_ERROR[2];
        } else {
            if (username.length() < ACCOUNT_MIN || username.length() > ACCOUNT_MAX || (username.matches(NUMBER_PATTERN) || !username.matches(ACCOUNT_PATTERN))) {
                des = ACCOUNT_ERROR[6];
            } else {
                result = true;
            }
        }
        return new Pair<>(result, des);
    }

    static final String[] ACCOUNT_ERROR = {};

    /**
     * BigDecimal parses first, so anything it rejects, including null and empty text, returns
     * false. The pattern then checks BigDecimal's canonical string, not the input, so "+5" is
     * matched as "5" and "1e3" as "1E+3".
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile(StringFog.decrypt(new byte[]{}, new byte[]{}));
        String s = "";
        try {
            s = new BigDecimal(str).toString();
        } catch (Exception e) {
            return false;
        }
        Matcher isNum = pattern.matcher(s);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the application object held by AppGlobals, the same context the other helpers use.
     */
    public  static Context getContext() {
        return AppGlobals.getApplication();
    }

}
