/*
 * Static helpers for an Android app that read and write files and assets as bytes or text, copy
 * and delete file trees, start an activity for an APK file, hash bytes to upper-case hex, rotate a
 * YUV frame and build a digit string from build properties. The text helpers sit on the byte
 * helpers: readTextFile loads everything through readFileBytes and then decodes it, while
 * writeTextFile and writeStringToFile encode first and hand off to writeBytesToPath. Several
 * separators, charset names and intent values come from decoding calls on other classes at run
 * time rather than from literals. The only shared state is the constant fields.
 */
package com.welnovo.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

import com.solrolor.lib.pay.PayParamBuilder;
import unnamed.NmeaReporter;

public class FileUtils {
    private static final Pattern EMPTY_PATTERN = Pattern.compile("");
    private static final String emptyText1 = "";
    private static final String emptyText2 = "";
    private static final String emptyText3 = "";
    private static final String emptyText4 = "";

    /**
     * Returns a decoded prefix followed by twelve digits, one per Build field, each being that
     * field's length mod 10. For example, a 7-character MODEL contributes 7 and a 12-character
     * BRAND contributes 2. Only lengths are used, so different values of equal length give the
     * same digit.
     */
    public static String getDeviceFingerprint() {
        final StringBuilder stringBuilder = new StringBuilder().insert(0, NmeaReporter.revealString((Object) ""));
        // The append order fixes each digit's position, with BOARD first and USER last. Reordering
        // changes the result for the same device.
        stringBuilder.append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10)
             .append(Build.DEVICE.length() % 10).append(Build.DISPLAY.length() % 10)
             .append(Build.HOST.length() % 10).append(Build.ID.length() % 10)
             .append(Build.MANUFACTURER.length() % 10).append(Build.MODEL.length() % 10)
             .append(Build.PRODUCT.length() % 10).append(Build.TAGS.length() % 10)
             .append(Build.TYPE.length() % 10).append(Build.USER.length() % 10);
        return stringBuilder.toString();
    }

    /**
     * Walks the processes reported by ActivityManager and returns the name of the first one whose
     * pid matches, or null when none matches. Null entries in the list are skipped.
     */
    public static String getProcessName(final Context context, final int pid) {
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo != null && runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    /**
     * Reads with the platform default charset. readLine strips line terminators, so the string
     * from PayParamBuilder.decodeString is appended after every line, including the last. The
     * caller owns the stream and closes it.
     */
    private static String readStream(final InputStream inputStream) throws IOException {
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        final StringBuffer sb = new StringBuffer(emptyText1);
        while (true) {
            final String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            sb.append(line);
            sb.append(PayParamBuilder.decodeString(emptyText1));
        }
        return sb.toString();
    }

    /**
     * Delegates to the two-argument overload with a charset name obtained from
     * NmeaReporter.revealString on each call.
     */
    public static String readTextFile(final String path) {
        return readTextFile(path, NmeaReporter.revealString((Object) emptyText2));
    }

    /**
     * Digests the whole array in one call and renders it through bytesToHex. Returns null when
     * MessageDigest has no provider for the requested algorithm.
     */
    public static String digestHex(final byte[] data) {
        try {
            return bytesToHex(MessageDigest.getInstance("").digest(data));
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }

    /**
     * Starts an activity for the file at apkPath. From API 24 on, the file is exposed through
     * FileProvider and the URI gets a read grant. Before that, a plain file URI is used and the
     * activity starts in a new task.
     */
    public static void installApk(final Context context, final String apkPath) {
        final Intent intent = new Intent(NmeaReporter.revealString((Object) emptyText3));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any earlier flags, so only the read-URI grant is set on this path.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus a suffix from PayParamBuilder.decodeString.
            // FileProvider throws IllegalArgumentException if the file lies outside the paths
            // configured for that authority.
            final Uri fromFile = FileProvider.getUriForFile(context, new StringBuilder().insert(0, context.getPackageName()).append(PayParamBuilder.decodeString(emptyText2)).toString(), new File(apkPath));
            intent.putExtra(NmeaReporter.revealString((Object) emptyText3), true);
            intent.setDataAndType(fromFile, PayParamBuilder.decodeString(emptyText2));
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), NmeaReporter.revealString((Object) emptyText1));
            intent.putExtra(PayParamBuilder.decodeString(emptyText4), true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Creates or truncates the file and writes all of data. Errors while opening or writing reach
     * the caller, but an error on close is swallowed.
     */
    public static void writeBytes(final File file, final byte[] data) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Streams srcPath into destPath in 8 KB chunks, creating or truncating the destination. Open,
     * read and write errors propagate, while close errors are ignored.
     */
    public static void copyFile(final String srcPath, final String destPath) throws IOException {
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(srcPath));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destPath));
            final byte[] buffer = new byte[8192];
            while (true) {
                final int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception ex) {
                }
            }
            // Closing the buffered output stream flushes the last partial chunk into the file.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Encodes text with the named charset and writes it via writeBytesToPath. An unknown charset
     * name or null text prints the message and returns false.
     */
    public static boolean writeStringToFile(final String path, final String text, final String charsetName) {
        try {
            return writeBytesToPath(path, text.getBytes(charsetName));
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return false;
        }
    }

    /**
     * Copies one asset to destPath and creates missing parent directories first. Returns true only
     * if the destination exists afterwards, and false on any exception.
     */
    public static boolean copyAssetFile(final Context context, final String assetName, final String destPath) {
        final File file = new File(destPath);
        try (final InputStream inputStream = context.getAssets().open(assetName)) {
            final File parentFile = file.getParentFile();
            // getParentFile is null for a bare file name; the resulting exception is caught and
            // turned into false.
            parentFile.mkdirs();
            try (final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // A zero-byte read is not end of stream. A single-byte read then either makes
                    // progress or returns -1, which keeps the loop from spinning on repeated zero
                    // reads.
                    if (read == 0) {
                        final int singleByte = inputStream.read();
                        if (singleByte < 0) {
                            break;
                        }
                        fileOutputStream.write(singleByte);
                    } else {
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            }
            if (file.exists()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Creates or truncates the file at path and writes data. Try-with-resources closes the stream,
     * and any exception, including one from close, prints its message and yields false.
     */
    public static boolean writeBytesToPath(final String path, final byte[] data) {
        try (final FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            fileOutputStream.write(data);
            return true;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return false;
        }
    }

    /**
     * Reads to end of file in 8 KB chunks into a growing buffer, so it does not depend on a size
     * reported up front. For example, a 20,000-byte file takes reads of 8192, 8192 and 3616 bytes
     * before -1.
     */
    public static byte[] loadFileBytes(final File file) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            fileInputStream = new FileInputStream(file);
            final byte[] buffer = new byte[8192];
            while (true) {
                final int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return byteArray;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    // Rotates a semi-planar YUV420 frame by 90 degrees counter-clockwise
    public static byte[] rotateYuv(final byte[] data, final int width, final int height) {
        // frameSize is the luma plane at one byte per pixel, and the output adds half again for
        // interleaved chroma. For example, 640x480 gives 307,200 luma bytes and a 460,800-byte
        // result, so data must hold at least that many bytes.
        final int frameSize = width * height;
        final byte[] rotated = new byte[frameSize * 3 / 2];
        int outIndex = 0;
        // Luma pass: columns are read right to left, and each column top to bottom. The rightmost
        // source column becomes the first output row, so the output is height wide and width tall.
        for (int column = width - 1; column >= 0; --column) {
            for (int row = 0; row < height; ++row) {
                rotated[outIndex++] = data[row * width + column];
            }
        }
        // Chroma pass: the chroma plane has height/2 rows of width bytes holding pairs. Stepping
        // two columns from the right copies each pair as a unit and keeps its byte order
        // (column-1, then column).
        for (int column = width - 1; column > 0; column -= 2) {
            for (int row = 0; row < height / 2; ++row) {
                rotated[outIndex++] = data[frameSize + row * width + column - 1];
                rotated[outIndex++] = data[frameSize + row * width + column];
            }
        }
        return rotated;
    }

    /**
     * Returns the asset text as joined by readStream, or an empty string if opening or reading
     * fails. The exception is printed, not rethrown.
     */
    public static String readAssetText(final Context context, final String assetName) {
        String text = "";
        try (final InputStream inputStream = context.getAssets().open(assetName)) {
            text = readStream(inputStream);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * Emits two characters per byte, high nibble first. Masking with 0xF0 before the shift avoids
     * sign extension, so byte -1 gives "FF" and 10 gives "0A".
     */
    private static String bytesToHex(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            sb.append(FileUtils.HEX_DIGITS[(bytes[i] & 0xF0) >> 4]);
            sb.append(FileUtils.HEX_DIGITS[bytes[i] & 0xF]);
        }
        return sb.toString();
    }

    /**
     * Indexed by nibble value 0 to 15; the upper-case letters make bytesToHex output upper-case.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * AssetManager.list returns children for a directory and an empty array for a file. A
     * non-empty listing creates destPath and recurses for each child; otherwise the path is copied
     * as a single file. Child paths are joined with strings from NmeaReporter.revealString and
     * PayParamBuilder.decodeString.
     */
    public static void copyAssetDir(final Context context, final String assetPath, final String destPath) {
        try {
            final String[] names = context.getAssets().list(assetPath);
            if (names.length > 0) {
                new File(destPath).mkdirs();
                for (final String name : names) {
                    final String childAssetPath = assetPath + NmeaReporter.revealString((Object) emptyText1) + name;
                    copyAssetDir(context, childAssetPath, new StringBuilder().insert(0, destPath).append(PayParamBuilder.decodeString(emptyText1)).append(name).toString());
                }
            } else {
                try (final InputStream inputStream = context.getAssets().open(assetPath);
                     final FileOutputStream fileOutputStream = new FileOutputStream(new File(destPath))) {
                    final byte[] buffer = new byte[1024];
                    while (true) {
                        final int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                }
            }
        } catch (Exception ex) {
            // Each recursive call has its own catch, so a failure on one child is printed and its
            // siblings are still copied.
            ex.printStackTrace();
        }
    }

    /**
     * Deletes children depth first and the entry itself last, because File.delete fails on a
     * non-empty directory. The results of delete are not checked.
     */
    public static void deleteRecursive(final File file) {
        if (file.isDirectory()) {
            final File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; ++i) {
                deleteRecursive(listFiles[i]);
            }
        }
        file.delete();
    }

    /**
     * Passes a charset name from PayParamBuilder.decodeString to writeStringToFile and discards
     * the boolean result.
     */
    public static void writeTextFile(final String path, final String text) {
        writeStringToFile(path, text, PayParamBuilder.decodeString(FileUtils.emptyText2));
    }

    /**
     * Sizes the array from available() and fills it with one read call. Prints the message and
     * returns null if the file cannot be opened or read.
     */
    public static byte[] readFileBytes(final String path) {
        try (final FileInputStream fileInputStream = new FileInputStream(path)) {
            final byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            return bytes;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }

    /**
     * Decodes an asset image and wraps the bitmap in a BitmapDrawable. Prints the error and
     * returns null on IOException.
     */
    public static Drawable loadAssetDrawable(final Context context, final String assetName) {
        final AssetManager assets = context.getResources().getAssets();
        try {
            final InputStream inputStream = assets.open(assetName);
            final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return new BitmapDrawable(bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * A missing file makes readFileBytes return null, so the String constructor throws. That
     * exception is caught and returns null, as does an unknown charset name.
     */
    public static String readTextFile(final String path, final String charsetName) {
        final byte[] bytes = readFileBytes(path);
        try {
            return new String(bytes, charsetName);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }

    /**
     * matches() requires EMPTY_PATTERN to cover the whole text, not just a part of it.
     */
    public static boolean matchesPattern(final String text) {
        return FileUtils.EMPTY_PATTERN.matcher(text).matches();
    }

    /**
     * The path-string form of deleteRecursive; it works on a single file or on a whole directory
     * tree.
     */
    public static void deleteFile(final String path) {
        deleteRecursive(new File(path));
    }
}
