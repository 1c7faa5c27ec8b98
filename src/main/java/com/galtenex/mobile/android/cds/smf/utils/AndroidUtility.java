/*
 * Provides static helpers for an Android client: pixel, dp and sp conversion; bitmap decoding that
 * shrinks large images with a sample factor; a cover loader that serves bitmaps from a
 * soft-reference cache or loads them on a background thread and reports back through
 * LoaderObserver; RSA and symmetric cipher helpers with hex or Base64 output; and request builders
 * that add the stored API token to a JSON payload, encrypt it, post it to a server address read
 * from preferences, and start a token refresh on one error code. Many literals come from
 * StringDecoder.decode, so the static initializer must run before them. Shared static state is
 * preferenceHelper, the image cache and the last click time.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.library.TokenBean;
import com.galtenex.library.YESsafeTokenSDK;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeBto;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.GetApiTokenAsynchTask;
import com.galtenex.scan.utils.PreferenceHelper;
import com.galtenex.vccard.algorithm.Base64;

import flexjson.JSONSerializer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Key;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import decoder.StringDecoder;

/**
 * The Class is android util
 */
public class AndroidUtility {
    /**
     * Compared with the saved safe_mode preference; only this value, together with
     * challengeSwitch, makes getEncodeJson fill the challenge and time fields.
     */
    public static final String SAFE_MODE_ON_VALUE = "1";
    public static final int MIN_DELAY_TIME = 0;
    public static final String EMPTY_RESPONSE = "";
    public static final String DEFAULT_API_TOKEN = "";
    /**
     * Sent as pk_id by getEncodeJsonByGeneral when no pubKeyId preference has been saved.
     */
    public static final String DEFAULT_PUB_KEY_ID = "0";
    public static final String DEFAULT_CERT_FILE_PATH = "";
    /**
     * Holds the same preference key as PUBLIC_KEY_STATUS_KEY, so getEncodeJsonByGeneral reads one
     * stored value both as the pk id and as the key status, each with default "0".
     */
    public static final String PUB_KEY_ID_KEY = "pubKeyId";
    public static final String DEFAULT_PUBLIC_KEY_STATUS = "0";
    public static final String SAFE_MODE_KEY = "safe_mode";
    public static final String DEFAULT_TIME = "";
    public static final String DEFAULT_TOKEN_KEY_STATUS = "";
    public static final String EMPTY_ENCODE_RESPONSE = "";
    public static final String DEFAULT_SAFE_MODE = "0";
    public static final String DEFAULT_CHALLENGE = "";
    public static final String CHARSET_ENCODE_JSON = "utf-8";
    public static final String EMPTY_API_TOKEN = "";
    public static final String CHARSET_GENERAL_JSON = "utf-8";
    public static final String DEFAULT_RSA_FILE_PATH = "";
    public static final String PUBLIC_KEY_STATUS_KEY = "pubKeyId";

    // The decoder must be set up for this class before any string is decoded
    static {
        // Java runs static initializers from top to bottom, so this block must stay above the
        // decoded fields below; moved beneath them, they would be decoded before init runs.
        StringDecoder.init(AndroidUtility.class, 70);
    }

    /**
     * Used as the JSON field name under which getEncodeJson and getEncodeJsonByGeneral insert the
     * stored API token; the field is public and not final, so reassigning it changes that key in
     * every later request.
     */
    public static String API_TOKEN = StringDecoder.decode(8485);
    /**
     * Name of the asset that RSAEncode deserializes its key from.
     */
    public static String PUBLICK_KEY = StringDecoder.decode(8486);
    public static String adpath = StringDecoder.decode(8487);
    public static String path = StringDecoder.decode(8488);
    public static String fakepath = StringDecoder.decode(8489);
    /**
     * Gates logError and the writeLog overloads that take no debug flag; false by default, so
     * those print nothing until something sets it.
     */
    public static boolean debugBool = false;
    /**
     * Shared helper, reassigned from the passed context at the start of downloadPic,
     * getEncodeJson, getEncodeJsonByGeneral and getHttpResponse.
     */
    public static PreferenceHelper preferenceHelper = null;
    /**
     * Keyed by local cover path; entries are put from the threads started in getFakeCover, and
     * because the references are soft the collector may clear a bitmap while its key stays, which
     * makes getFakeCover load it again.
     */
    private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Shared by both isFastDoubleClick overloads; it starts at 0, so the first call sees a gap
     * equal to the current epoch time and returns false for any realistic duration.
     */
    private static long lastClickTime;

    /**
     * Takes the message first and the tag second, the reverse of the order Log.e uses.
     */
    public static void logError(String msg, String tag) {
        if (debugBool)
            Log.e(tag, msg);
    }

    /**
     * Transform size to screen adaptations
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context, float pxValue) {
        // Divides by scaledDensity, which includes the user's font size setting, and adds 0.5
        // before the int cast to round to nearest; 47 px at scaledDensity 3.0 gives 15.67 + 0.5,
        // which becomes 16.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Transform size to screen adaptations
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, String dpValue, double scan) {
        // The 0.5 is added before multiplying by scan, so rounding happens on the scaled value;
        // "10" at density 1.5 gives (15 + 0.5) × 2 = 31, and a scan of 1 matches the two-argument
        // overload.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((Double.parseDouble(dpValue) * scale + 0.5) * scan);
    }

    /**
     * Transform size to screen adaptations
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, String dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Double.parseDouble throws NumberFormatException on text that is not a number; "16" at
        // density 2.75 gives 44 + 0.5, which truncates to 44.
        double value = Double.parseDouble(dpValue);
        return (int) (value * scale + 0.5);
    }

    /**
     * Transform size to screen adaptations
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 45 px at density 3.0 gives 15 + 0.5, which
        // truncates to 15.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Calculate the scaling
     *
     * @param in
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmapFromInputStresam(
            InputStream in, int reqWidth, int reqHeight) throws IOException {
        // All three decode methods lock the same class object, so only one bitmap decode runs at a
        // time across them.
        synchronized (AndroidUtility.class) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds are read first, then the picture again from the stream's start.
            in.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(in, null, options);
            in.reset();
            // outWidth and outHeight were filled by the bounds-only pass above, which returns no
            // bitmap.
            options.inSampleSize = calculateInSampleSize(
                    options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // Android ignores both of these flags from API level 21 on.
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Returns null if the stream does not hold a decodable image.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Calculate the scaling
     *
     * @param res
     * @param id
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmapFromInputStresam(
            Resources res, int id, int reqWidth, int reqHeight) {
        synchronized (AndroidUtility.class) {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeResource(res, id, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeResource(res, id, options);
        }
    }

    /**
     * Calculate the scaling
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            if (width > height) {
                // Example: a 4000×3000 image with 400×300 requested gives round(3000/300) = 10;
                // 12,000,000 / 100 = 120,000 is below the cap of 240,000, so the result is 10.
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                // Example of the loop doing the work: 500 wide by 1000 high with 400×100 requested
                // gives round(500/400) = 1; 500,000 pixels against a cap of 80,000 rises to 2
                // (125,000) and then 3 (55,555), so 3 is returned.
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            // Keep increasing inSampleSize until the sampled pixel count fits within twice the requested area
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // A rounded estimate of 0 is lifted here: the float division by 0 gives Infinity,
            // which exceeds the cap, so the loop moves it to at least 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Calculate the scaling
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */

    public static Bitmap decodeSampledBitmapFromFilePath(
            String path, int reqWidth, int reqHeight) {
        synchronized (AndroidUtility.class) {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass, as in the resource overload; the second decodeFile call reads the
            // file again with the computed sample size.
            BitmapFactory.decodeFile(path, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeFile(path, options);
        }
    }

    /**
     * Downloading pictures from the network
     *
     * @param url
     * @return
     */
    public static Bitmap getBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            // Failures while connecting or reading are printed and leave bitmap null, which is
            // returned.
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // Decodes the image at full size with no sampling, unlike the decodeSampled methods.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Access to the image,
     * then first read the picture from the cache
     * and then from the local, if not then download the picture from the network
     *
     * @param c
     * @param pic        Id of the fake record whose picture is downloaded
     * @param coverPath  Address of the local picture
     * @param coverView
     * @param observer
     * @return the cached bitmap, or null if it is loaded in the background
     */
    public static Bitmap getFakeCover(
            final Context c,
            final String pic,
            final String coverPath,
            final ImageView coverView,
            final LoaderObserver observer) {

        // If the cache has a picture address,
        // it is read directly from the reference
        if (imageCache.containsKey(coverPath)) {
            SoftReference<Bitmap> softReference = imageCache.get(coverPath);
            // A cleared soft reference gives null here, and control falls through to reload the
            // picture.
            Bitmap bitmap = softReference.get();

            if (bitmap != null) {
                return bitmap;
            }
        }

        // If the cache has no reference to the address of the picture,
        // the stream is from the local read or network download
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj carries the decoded bitmap; the observer receives the same view and path
                // this call was given.
                observer.onLoaderFinished((Bitmap) msg.obj, coverView, coverPath);
            }
        };

        // Each call that misses the cache starts its own loader thread, raised to maximum priority
        // below.
        Thread tt = new Thread() {
            @Override
            public void run() {
                // Reads a picture
                File coverFile = new File(coverPath);
                // A local file is preferred; the target size passed to the decoder is two decoded
                // dp values converted with a scale of 1.
                if (coverFile.exists()) {
                    // Has an address of the file
                    Bitmap cover = decodeSampledBitmapFromFilePath(
                            coverPath, dip2px(c, StringDecoder.decode(266), 1), dip2px(c, StringDecoder.decode(267), 1));
                    // When decoding gives null no message is sent, so the observer is never called
                    // for this request; the same holds after a failed download.
                    if (cover != null) {
                        imageCache.put(coverPath, new SoftReference<Bitmap>(cover));
                        Message msg = handler.obtainMessage(0, cover);
                        msg.sendToTarget();
                    }
                } else {
                    // Request data from the network
                    boolean dResult = AndroidUtility.downloadPic(c, coverPath, pic);
                    if (dResult) {
                        // Reads a picture
                        Bitmap cover = decodeSampledBitmapFromFilePath(
                                coverPath, dip2px(c, StringDecoder.decode(268), 1), dip2px(c, StringDecoder.decode(269), 1));
                        if (cover != null) {
                            imageCache.put(coverPath, new SoftReference<Bitmap>(cover));
                            Message msg = handler.obtainMessage(0, cover);
                            msg.sendToTarget();
                        }
                    }
                }
            }
        };
        tt.setPriority(Thread.MAX_PRIORITY);
        tt.start();

        // On a cache miss the caller always gets null here; the bitmap arrives later through
        // LoaderObserver.onLoaderFinished.
        return null;
    }

    /**
     * Downloads the picture of the fake record if it is to be shown, then reads the file and returns whether it succeeded
     *
     * @param c
     * @param coverPath
     * @param pic
     * @return
     */
    public static boolean downloadPic(Context c, String coverPath, String pic) {
        boolean response = false;
        preferenceHelper = PreferenceHelper.getInstance(c);
        // pic must be a decimal integer id, otherwise parseInt throws NumberFormatException out of
        // this method.
        FakeBto ads = SQLCipherDao.getCurrentFake(Integer.parseInt(pic));
        // Only a record with status 1 is downloaded; after a confirmed download it is set to 2, so
        // later calls for the same id skip the download and return false.
        if (ads != null && ads.getStatus() == 1) {
            String ip = preferenceHelper.getSavedData(StringDecoder.decode(8519), StringDecoder.decode(8520));
            String port = preferenceHelper.getSavedData(StringDecoder.decode(8521), StringDecoder.decode(8522));
            // The saved scheme defaults to AndroidUtil.HTTP and selects downByHttp when it equals
            // that value and downByHttps for any other value.
            String http = preferenceHelper.getSavedData(StringDecoder.decode(8523), AndroidUtil.HTTP);
            // The URL is scheme + ip + a fixed separator + port + AndroidUtil.CDSSERVER + a fixed
            // path part + the record's picture name.
            String urls = http + ip + StringDecoder.decode(8524)
                    + port + AndroidUtil.CDSSERVER + StringDecoder.decode(8525) + ads.getPic();
            if (AndroidUtil.HTTP.equals(http)) {
                response = HttpUtil.downByHttp(urls, StringDecoder.decode(8526), ads.getPic());
            } else {
                response = HttpUtil.downByHttps(urls, StringDecoder.decode(8527), ads.getPic());
            }

            try {
                // The status update is skipped when readFile throws; the exception is printed and
                // the download result is still returned.
                if (response && readFile(ads.getPic()) != null) {
                    ads.setStatus(2);
                    SQLCipherDao.updateFake(ads);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Get the picture data from the local
     *
     * @param username
     * @return
     * @throws Exception
     */
    public static byte[] readFile(String username) throws Exception {
        // downloadPic passes the record's picture name here; the file lives under
        // FileUtils.SDPATH.
        File file = new File(FileUtils.SDPATH + StringDecoder.decode(8558) + username);
        long len = file.length();
        // File.length() is 0 for a missing file, so this method returns an empty array rather than
        // null in that case.
        byte[] bytes = new byte[(int) len];

        if (file.exists()) {
            /**
             * Read all the contents of the picture
             */
            BufferedInputStream bufferedInputStream =
                    new BufferedInputStream(
                            new FileInputStream(file)
                    );
            bufferedInputStream.read(bytes);
            bufferedInputStream.close();
        }
        return bytes;
    }

    /**
     * Bitmap is converted to raw byte array
     *
     * @param bm
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Decrypts Base64 data with the RSA key from the assets and returns the result Base64 encoded
     *
     * @param context
     * @param encrypttionData
     * @return
     * @throws IOException
     */
    public static String RSAEncode(Context context, String encrypttionData)
            throws IOException {
        ObjectInputStream ois = null;
        try {
            // The asset holds a Java-serialized key object, read back with readObject and cast to
            // RSAPublicKey.
            ois = new ObjectInputStream(context.getResources()
                    .getAssets().open(PUBLICK_KEY));
            RSAPublicKey privateKey = (RSAPublicKey) ois.readObject();
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(8498));
            // The cipher is set to decrypt with the public key; the input is Base64 text and the
            // output is Base64 encoded again.
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] bbyte = Base64.decode(encrypttionData);
            byte[] doFinalEn = cipher.doFinal(bbyte);
            encrypttionData = new String(Base64.encode(doFinalEn));
        } catch (Exception e) {
            // On any failure the error is printed and the input string is returned unchanged, so
            // callers cannot tell a failure from a result by type.
            e.printStackTrace();
        } finally {
            if (ois != null) {
                ois.close();
            }
        }
        return encrypttionData;
    }

    /**
     * Get private key
     *
     * @param context
     * @param publicKeyStatus
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private static Key getPrivateKey(Context context, String publicKeyStatus) throws FileNotFoundException, IOException, ClassNotFoundException {
        ObjectInputStream ois;// Private key to encrypt a string
        // Any status other than the decoded constant reads the serialized key from a file under
        // FileUtils.SDPATH; that constant reads it from an asset instead.
        if (!StringDecoder.decode(8542).equals(publicKeyStatus)) {
            ois = new ObjectInputStream(
                    new FileInputStream(FileUtils.SDPATH + StringDecoder.decode(8543)
                            + HttpUtil.PUBLIC_KEY_PATH + StringDecoder.decode(8544)
                            + HttpUtil.PUBLIC_KEY));
        } else {
            ois = new ObjectInputStream(context.getResources()
                    .getAssets().open(StringDecoder.decode(8545)));
        }

        // readObject must yield an object that implements Key, otherwise the cast throws
        // ClassCastException; I/O and class errors propagate to the caller.
        Key privateKey = (Key) ois.readObject();

        if (ois != null) {
            ois.close();
        }
        return privateKey;
    }

    /**
     * RSA encryption for private key
     *
     * @param context
     * @param encrypttionData
     * @param publicKeyStatus
     * @return
     * @throws Exception
     */
    public static String RSAEncrypt(Context context, String encrypttionData, String publicKeyStatus) throws Exception {
        // Encrypts with the key from getPrivateKey and returns the cipher text as a hex string;
        // every error is thrown to the caller.
        Cipher aesObj = Cipher.getInstance(StringDecoder.decode(8499));
        Key kobj = getPrivateKey(context, publicKeyStatus);
        aesObj.init(Cipher.ENCRYPT_MODE, kobj);
        byte[] b2 = aesObj.doFinal(encrypttionData.getBytes(StringDecoder.decode(8500)));
        String res = HexStringUtil.BytesHexString(b2);
        return res;
    }

    /**
     * AES encrypted content
     *
     * @param encrypttionData
     * @param key
     * @return
     * @throws Exception
     */
    public static String AESEncrypt(String encrypttionData, String key) throws Exception {
        Cipher aesObj = Cipher.getInstance(StringDecoder.decode(8494));
        // getKey only pads short keys; a key of 16 or more characters is used as is, and a byte
        // length the cipher does not support fails in Cipher.init.
        Key kobj = new SecretKeySpec(getKey(16, key).getBytes(StringDecoder.decode(8495)), StringDecoder.decode(8496));
        aesObj.init(Cipher.ENCRYPT_MODE, kobj);
        byte[] b2 = aesObj.doFinal(encrypttionData.getBytes(StringDecoder.decode(8497)));
        // Output is hex, the form AESDecrypt expects as input.
        String res = HexStringUtil.BytesHexString(b2);
        return res;
    }

    /**
     * Decrypts hex encoded AES data and Base64 decodes the result
     *
     * @param encrypttionData
     * @param key
     * @return
     * @throws Exception
     */
    public static String AESDecrypt(String encrypttionData, String key) throws Exception {
        Cipher aesObj = Cipher.getInstance(StringDecoder.decode(8490));
        Key kobj = new SecretKeySpec(getKey(16, key).getBytes(StringDecoder.decode(8491)), StringDecoder.decode(8492));
        aesObj.init(Cipher.DECRYPT_MODE, kobj);
        // The input must be hex text; it is turned into bytes and decrypted before the Base64
        // step.
        byte[] data = aesObj.doFinal(HexStringUtil.hexStringToBytes(encrypttionData));
        new String(data, StringDecoder.decode(8493));
        // The decrypted bytes are taken as Base64 text and decoded, so the plain text must itself
        // be Base64, the form getEncodeJson produces before it calls AESEncrypt.
        String value = new String(Base64.decode(data));
        return value;
    }

    /**
     * Pads the key until it reaches the given length
     *
     * @param lenght
     * @param key
     * @return
     */
    private static String getKey(int lenght, String key) {
        // Appends the decoded pad string until the key is at least lenght characters long; a key
        // that is already long enough is returned unchanged.
        while (key.length() < lenght) {
            key += StringDecoder.decode(8539);
        }
        return key;
    }

    /**
     * Asymmetric encryption
     *
     * @param context
     * @param encrypttionData
     * @param filePath
     * @param publicKeyStatus
     * @return
     * @throws Exception
     */
    public static String RSAEncrypt(Context context, String encrypttionData, String filePath, String publicKeyStatus) throws Exception {
        FileInputStream file_inputstream;
        // For the matching status the bundled raw certificate is first copied to the key file
        // under FileUtils.SDPATH, replacing what is there; otherwise the file already on storage
        // is used.
        if (StringDecoder.decode(8501).equals(publicKeyStatus)) {
            // The raw resource is opened through CustomersApplication.mContext, not through the
            // context argument.
            InputStream is = CustomersApplication.mContext.getResources()
                    .openRawResource(R.raw.publiccert);
            if (!FileUtils.isFileExist(HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY)) {// judge the file is exists
                FileUtils.createSDDir(HttpUtil.PUBLIC_KEY_PATH);
                FileUtils.createSDFile(HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
            }
            File file = new File(FileUtils.SDPATH + StringDecoder.decode(8509)
                    + HttpUtil.PUBLIC_KEY_PATH + StringDecoder.decode(8510) + HttpUtil.PUBLIC_KEY);
            // A directory at the target path is removed as a whole and a plain file is
            // force-deleted, so the copy below starts from a new file.
            if (file.exists()) {// if file exists delete it
                if (file.isDirectory()) {// Determine whether a directory
                    FileUtils.deleteDirectory(file);
                } else {
                    FileUtils.forceDelete(file);
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int numread = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((numread = is.read(buf)) != -1) {
                fos.write(buf, 0, numread);
            }
            is.close();
            fos.close();
            file_inputstream =
                    new FileInputStream(
                            FileUtils.SDPATH + StringDecoder.decode(8511)
                                    + HttpUtil.PUBLIC_KEY_PATH + StringDecoder.decode(8512)
                                    + HttpUtil.PUBLIC_KEY);
        } else {
            String s = FileUtils.SDPATH + StringDecoder.decode(8502) + HttpUtil.PUBLIC_KEY_PATH + StringDecoder.decode(8503) + HttpUtil.PUBLIC_KEY;
            FileInputStream is = new FileInputStream(s);
            file_inputstream = new FileInputStream(FileUtils.SDPATH + StringDecoder.decode(8504)
                    + HttpUtil.PUBLIC_KEY_PATH + StringDecoder.decode(8505)
                    + HttpUtil.PUBLIC_KEY);
        }
        CertificateFactory certificate_factory = CertificateFactory.getInstance(StringDecoder.decode(8506));
        // The stream must hold an X.509 certificate; its public key is cast to RSAPublicKey and
        // used for encryption, with the result hex encoded.
        X509Certificate x509certificate = (X509Certificate) certificate_factory.generateCertificate(file_inputstream);
        RSAPublicKey publicKey = (RSAPublicKey) x509certificate.getPublicKey();
        Cipher cipher = null;
        cipher = Cipher.getInstance(StringDecoder.decode(8507));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] b1 = cipher.doFinal(encrypttionData.getBytes(StringDecoder.decode(8508)));
        return HexStringUtil.BytesHexString(b1);
    }

    public static String RSAEncryptByToken(Context context, String encrypttionData, String filePath, String publicKeyStatus) throws Exception {
        // Reads the certificate from a directory named by HttpUtil.ACCESSREAL_1 under
        // FileUtils.SDPATH; a missing file throws FileNotFoundException to the caller.
        String s = FileUtils.SDPATH + StringDecoder.decode(8513) + HttpUtil.ACCESSREAL_1 + StringDecoder.decode(8514) + HttpUtil.PUBLIC_KEY;
        FileInputStream is = new FileInputStream(s);
        CertificateFactory certificate_factory = CertificateFactory.getInstance(StringDecoder.decode(8515));
        X509Certificate x509certificate = (X509Certificate) certificate_factory.generateCertificate(is);
        RSAPublicKey publicKey = (RSAPublicKey) x509certificate.getPublicKey();
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(8516));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] b1 = cipher.doFinal(encrypttionData.getBytes(StringDecoder.decode(8517)));
        return HexStringUtil.BytesHexString(b1);
    }

    /**
     * Get encrypted data
     *
     * @param json
     * @param randomStr
     * @param timeStr
     * @param api
     * @param parameter
     * @param mContext
     * @param challengeSwitch
     * @return
     */
    public static String getEncodeJson(String json, String randomStr,
                                       String timeStr, String api,
                                       String parameter,
                                       Context mContext,
                                       boolean challengeSwitch) {
        // The first stored API token is used; with no stored tokens the field gets an empty
        // string.
        List<ApiTokenBto> ats = SQLCipherDao.getApiToken();
        String apiToken = EMPTY_API_TOKEN;
        if (ats != null && ats.size() > 0) {
            apiToken = ats.get(0).getApiToken();
        }
        // json must be JSON object text; the token is added under the API_TOKEN key before the
        // whole object is Base64 encoded from its UTF-8 bytes.
        JSONObject jsonObject = JSON.parseObject(json);
        jsonObject.put(API_TOKEN, apiToken);
        json = jsonObject.toJSONString();
        try {
            json = new String(Base64.encode(json.getBytes(CHARSET_ENCODE_JSON)));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // A current token record must exist, since its pk id and sn are read without a null check.
        TokenBto token = SQLCipherDao.getCurrentToken();
        EncodeRequestDto encodeRequestDto = new EncodeRequestDto();
        encodeRequestDto.setPk_id(token.getPkId());
        encodeRequestDto.setSn(token.getSn());
        String msg = AndroidUtil.getLanguage(mContext);
        encodeRequestDto.setLocale(msg);
        // Empty by default
        encodeRequestDto.setChallenge(DEFAULT_CHALLENGE);
        encodeRequestDto.setTime(DEFAULT_TIME);
        // Both the saved flag and challengeSwitch must be on; otherwise challenge and time stay at
        // the empty defaults set above.
        if (SAFE_MODE_ON_VALUE
                .equals(preferenceHelper
                        .getSavedData(SAFE_MODE_KEY, DEFAULT_SAFE_MODE))
                && challengeSwitch) {
            // Open safe mode and eligible for switch, set challenge and time
            String md5 = DecodingUtil.MD5Encrypt(json);
            StringBuilder challenge = new StringBuilder();
            challenge.append(token.getSn()).append(md5).append(timeStr);
            encodeRequestDto.setTime(timeStr);
            String otp = DecodingUtil.generateOTP();
            // The challenge field carries a newly generated one-time password, and the time field
            // carries the caller's timeStr.
            encodeRequestDto.setChallenge(otp);
        }
        try {
            // randomStr is sent public-key encrypted in the aes field and is also the symmetric
            // key for the value field, so the receiver first recovers it and then the payload.
            encodeRequestDto.setAes(RSAEncryptByToken(mContext,
                    randomStr, DEFAULT_RSA_FILE_PATH, DEFAULT_TOKEN_KEY_STATUS));
            encodeRequestDto.setValue(AESEncrypt(json, randomStr));
        } catch (Exception e) {
            // If either encryption throws, the error is printed and the request is still sent with
            // the failed field left unset.
            e.printStackTrace();
        }
        String encodeJson = JSON.toJSONString(encodeRequestDto);
        String decodeStr = getHttpResponse(api, parameter, encodeJson, mContext);
        // A null or blank response is returned without parsing.
        if (decodeStr != null && !EMPTY_ENCODE_RESPONSE.equals(decodeStr.trim())) {
            EncodeResponseDto encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);
            // Error code 100002 starts GetApiTokenAsynchTask to fetch a new token; this response
            // is still returned, so the caller must repeat the request itself.
            if (encodeResponseDto.getErrCode().intValue() == 100002) {
                GetApiTokenAsynchTask getApiTokenTask = new GetApiTokenAsynchTask(mContext);
                getApiTokenTask.execute();
            }
        }
        return decodeStr;
    }

    /**
     * Get encrypted data
     *
     * @param json
     * @param randomStr
     * @param api
     * @param parameter
     * @param mContext
     * @return
     */
    public static String getEncodeJsonByGeneral(String json, String randomStr,
                                                String api, String parameter,
                                                Context mContext) {
        List<ApiTokenBto> ats = SQLCipherDao.getApiToken();
        String apiToken = DEFAULT_API_TOKEN;
        if (ats != null && ats.size() > 0) {
            apiToken = ats.get(0).getApiToken();
        }
        JSONObject jsonObject = JSON.parseObject(json);
        jsonObject.put(API_TOKEN, apiToken);
        json = jsonObject.toJSONString();
        try {
            json = new String(Base64.encode(json.getBytes(CHARSET_GENERAL_JSON)));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Both preference reads below use the same key; see PUB_KEY_ID_KEY.
        String publicKeyStatus = preferenceHelper.getSavedData(PUBLIC_KEY_STATUS_KEY, DEFAULT_PUBLIC_KEY_STATUS);
        EncodeRequestDto encodeRequestDto = new EncodeRequestDto();
        encodeRequestDto.setPk_id(preferenceHelper.getSavedData(PUB_KEY_ID_KEY, DEFAULT_PUB_KEY_ID));
        try {
            // Uses the certificate-based RSAEncrypt, whose behaviour depends on publicKeyStatus;
            // unlike getEncodeJson, no sn, challenge or time is sent.
            encodeRequestDto.setAes(RSAEncrypt(mContext, randomStr, DEFAULT_CERT_FILE_PATH, publicKeyStatus));
            encodeRequestDto.setValue(AESEncrypt(json, randomStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg = AndroidUtil.getLanguage(mContext);
        // Locale is set after encryption and does not affect the encrypted fields.
        encodeRequestDto.setLocale(msg);
        String encodeJson = JSON.toJSONString(encodeRequestDto);
        String decodeStr = getHttpResponse(api, parameter, encodeJson, mContext);
        if (decodeStr != null && !EMPTY_RESPONSE.equals(decodeStr.trim())) {
            EncodeResponseDto encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);
            if (encodeResponseDto.getErrCode().intValue() == 100002) {
                GetApiTokenAsynchTask getApiTokenTask = new GetApiTokenAsynchTask(mContext);
                getApiTokenTask.execute();
            }
        }
        return decodeStr;
    }

    /**
     * Get the response data from the network
     *
     * @param api
     * @param parameter
     * @param json
     * @param mContext
     * @return
     */
    public static String getHttpResponse(String api, String parameter, String json, Context mContext) {
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        String ip = preferenceHelper.getSavedData(StringDecoder.decode(8528), StringDecoder.decode(8529));
        String port = preferenceHelper.getSavedData(StringDecoder.decode(8530), StringDecoder.decode(8531));
        String http = preferenceHelper.getSavedData(StringDecoder.decode(8532), AndroidUtil.HTTP);
        // Builds scheme + ip + a fixed separator + port + AndroidUtil.CDSSERVER + api, with ip,
        // port and scheme taken from saved preferences.
        String urls = http + ip + StringDecoder.decode(8533) + port + AndroidUtil.CDSSERVER + api;
        // For one decoded parameter value the AndroidUtil.CDSSERVER part is left out of the URL.
        if (StringDecoder.decode(8534).equals(parameter)) {
            urls = http + ip + StringDecoder.decode(8535) + port + api;
        }
        String decodeStr = HttpUtil.postToServerByHttpClient(urls, parameter, json);
        // Written with Log.d directly, so the URL is logged whether or not debugBool is set.
        Log.d(StringDecoder.decode(8536), StringDecoder.decode(8537) + urls + StringDecoder.decode(8538));
        return decodeStr;
    }

    /**
     * Encrypted data is decrypted
     *
     * @param encryptDataByte
     * @param key
     * @return
     */
    public static String decryptByAESByte(String encryptDataByte, String key) {
        String dyr = null;
        try {

            // Any exception from AESDecrypt, such as bad hex or a wrong key, is caught below and
            // replaced with a fixed decoded string, so this method never throws.
            dyr = AESDecrypt(encryptDataByte, key);

        } catch (Exception e) {
            e.printStackTrace();
            dyr = StringDecoder.decode(8518);
        }
        return dyr;
    }

    /**
     * Check if it is multiple clicks
     *
     * @param duration
     * @return
     */
    public static boolean isFastDoubleClick(long duration) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only a click outside the window updates lastClickTime, so rapid taps are measured from
        // the last accepted one: with duration 500 and an accepted click at 1000 ms, a tap at 1300
        // returns true and one at 1600 returns false and becomes the new reference.
        if (0 <= timeD && timeD <= duration) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Check if it is a click within 500 ms of the last one
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        try {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            // Fixed 500 ms window; otherwise the same rule as the overload that takes a duration.
            if (0 <= timeD && timeD <= 500L) {
                return true;
            } else {
                lastClickTime = time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getOTP(TokenBean tokenBean) {
        String otp = StringDecoder.decode(8540);
        try {
            String json = new JSONSerializer()
                    .exclude(StringDecoder.decode(8541)).deepSerialize(tokenBean);
            otp = YESsafeTokenSDK.generateTOTP(json);
        } catch (Exception e) {
            // On failure the error is printed and the fixed decoded default is returned.
            e.printStackTrace();
        }
        return otp;
    }

    public static void writeLog(Context context, String msg) {
        // Passes the decoded string as logError's message and msg as its tag, following logError's
        // (msg, tag) order; the context is not used.
        logError(StringDecoder.decode(8565), msg);
    }

    public static void writeLog(String msg) {
        logError(StringDecoder.decode(8567), msg);
    }

    public static void writeLog(String tag, String msg) {
        logError(tag, msg);
    }

    public static void writeLog(String tag, String msg, Exception e) {
        // These overloads without a debug flag print only while debugBool is true.
        if (debugBool)
            Log.e(tag, msg, e);
    }

    public static void writeLogW(String tag, String msg) {
        if (debugBool)
            Log.w(tag, msg);
    }

    public static void writeLogW(String tag, String msg, Exception e) {
        if (debugBool)
            Log.w(tag, msg, e);
    }

    public static void writeLogW(String tag, String msg, Throwable e) {
        if (debugBool) {
            Log.w(tag, msg, e);
        }
    }

    public static void writeLogD(String tag, String msg) {
        if (debugBool) {
            Log.w(tag, msg);
        }
    }

    public static void writeLogD(String tag, String msg, Exception e) {
        if (debugBool) {
            Log.d(tag, msg, e);
        }
    }

    public static void writeLogD(String tag, String msg, Throwable e) {
        if (debugBool) {
            Log.d(tag, msg, e);
        }
    }

    public static void writeLogI(String tag, String msg) {
        if (debugBool) {
            Log.i(tag, msg);
        }
    }

    public static void writeLogI(String tag, String msg, Exception e) {
        if (debugBool) {
            Log.i(tag, msg, e);
        }
    }

    public static void writeLogI(String tag, String msg, Throwable e) {
        if (debugBool) {
            Log.i(tag, msg, e);
        }
    }

    public static void writeLogI(Context context, int resId) {
        if (debugBool) {
            // Logs the text of the given string resource, so resId must name an existing string
            // resource.
            Log.i(StringDecoder.decode(8569), context.getResources().getString(resId));
        }
    }

    public static void writeLog(Context context, int resId) {
        if (debugBool) {
            Log.d(StringDecoder.decode(8559), context.getResources().getString(resId));
        }
    }

    public static void writeLog(Context context, int resId, String cls, int line) {
        if (debugBool) {
            // The message is cls, a decoded separator, line and the resource text joined with no
            // further spacing.
            Log.e(StringDecoder.decode(8560), cls + StringDecoder.decode(8561) + line + context.getResources().getString(resId));
        }
    }

    public static void writeLog(Context context, String msg, boolean debug) {
        // Overloads with a debug argument ignore debugBool and print only when that argument is
        // true.
        if (debug)
            Log.e(StringDecoder.decode(8566), msg);
    }

    public static void writeLog(String msg, boolean debug) {
        if (debug)
            Log.e(StringDecoder.decode(8568), msg);
    }

    public static void writeLog(String tag, String msg, boolean debug) {
        if (debug)
            Log.e(tag, msg);
    }

    public static void writeLog(String tag, String msg, Exception e, boolean debug) {
        if (debug)
            Log.e(tag, msg, e);
    }

    public static void writeLogW(String tag, String msg, boolean debug) {
        if (debug)
            Log.w(tag, msg);
    }

    public static void writeLogW(String tag, String msg, Exception e, boolean debug) {
        if (debug)
            Log.w(tag, msg, e);
    }

    public static void writeLogW(String tag, String msg, Throwable e, boolean debug) {
        if (debug) {
            Log.w(tag, msg, e);
        }
    }

    public static void writeLogD(String tag, String msg, boolean debug) {
        if (debug) {
            Log.w(tag, msg);
        }
    }

    public static void writeLogD(String tag, String msg, Exception e, boolean debug) {
        if (debug) {
            Log.d(tag, msg, e);
        }
    }

    public static void writeLogD(String tag, String msg, Throwable e, boolean debug) {
        if (debug) {
            Log.d(tag, msg, e);
        }
    }

    public static void writeLogI(String tag, String msg, boolean debug) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void writeLogI(String tag, String msg, Exception e, boolean debug) {
        if (debug) {
            Log.i(tag, msg, e);
        }
    }

    public static void writeLogI(String tag, String msg, Throwable e, boolean debug) {
        if (debug) {
            Log.i(tag, msg, e);
        }
    }

    public static void writeLogI(Context context, int resId, boolean debug) {
        if (debug) {
            Log.i(StringDecoder.decode(8570), context.getResources().getString(resId));
        }
    }

    public static void writeLog(Context context, int resId, boolean debug) {
        if (debug) {
            Log.d(StringDecoder.decode(8564), context.getResources().getString(resId));
        }
    }

    public static void writeLog(Context context, int resId, String cls, int line, boolean debug) {
        if (debug) {
            Log.e(StringDecoder.decode(8562), cls + StringDecoder.decode(8563) + line + context.getResources().getString(resId));
        }
    }

    public static Integer getAppVersionCode(Context context) {
        // Returns the package versionCode, or 0 when the lookup throws, since the exception is
        // swallowed.
        Integer versionName = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionCode;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static Bitmap readAdFile(Context mContext, String pic) throws Exception {
        Bitmap bm = null;
        // Builds the path from FileUtils.SDPATH, three decoded parts and pic; a missing file is
        // logged and gives null.
        File file = new File(FileUtils.SDPATH + StringDecoder.decode(8546) + StringDecoder.decode(8547) + StringDecoder.decode(8548) + pic);
        if (file.exists()) {
            // Both existence messages are written with Log.d directly, regardless of debugBool.
            Log.d(StringDecoder.decode(8549), StringDecoder.decode(8550) + file);
            // Decodes from a path built in the same pattern, sampled down toward two decoded dp
            // sizes converted with a scale of 1.
            bm = decodeSampledBitmapFromFilePath(FileUtils.SDPATH + StringDecoder.decode(8551) + StringDecoder.decode(8552) + StringDecoder.decode(8553) + pic,
                    dip2px(mContext, StringDecoder.decode(8554), 1), dip2px(mContext, StringDecoder.decode(8555), 1));
        } else {
            Log.d(StringDecoder.decode(8556), StringDecoder.decode(8557) + file);
        }
        return bm;
    }

    // Call back to the interface,
    // mainly inform the scene the picture download is complete to display
    public interface LoaderObserver {
        /**
         * To inform the scene has been obtained picture
         *
         * @param bm    A picture data
         * @param view
         * @param path
         */
        public void onLoaderFinished(Bitmap bm, ImageView view, String path);
    }

}
