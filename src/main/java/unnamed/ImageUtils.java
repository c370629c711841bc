/*
 * Shrinks an image file into a JPEG at a destination path. compressImage first calls
 * decodeSampledBitmap, which subsamples the decode according to file size and rotates the result
 * by its EXIF orientation. It then calls compressBitmap, which scales the longest side down to at
 * most 1024 and re-encodes toward 150 KB. Last, saveBitmap writes the result as JPEG, lowering
 * quality while the output is above 1 MB. A source that yields no bitmap makes compressBitmap
 * throw, and compressImage turns that into false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片处理工具类<br>
 */
public class ImageUtils {
    /**
     * <br>功能简述:获取指定文件或文件夹的大小<br>
     */
    private static long getSize(File file) {
        // A null or missing file counts as zero bytes, which decodeSampledBitmap reads as "no
        // image".
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = 0;
        if (!file.isDirectory()) {
            size = file.length();
        } else {
            // A breadth-first walk over a queue of directories sums nested trees without
            // recursion. A subdirectory's own length() is also added before it is queued.
            List<File> subFiles = new LinkedList<>();
            subFiles.add(file);
            File directory;
            while (!subFiles.isEmpty()) {
                directory = subFiles.remove(0);
                if (!directory.exists()) {
                    continue;
                }
                File[] files = directory.listFiles();
                // listFiles gives null on an I/O error, so unreadable directories are skipped
                // rather than failing.
                if (files == null || files.length == 0) {
                    continue;
                }
                for (File aSubFile : files) {
                    size += aSubFile.length();
                    if (aSubFile.isDirectory()) {
                        subFiles.add(aSubFile);
                    }
                }
            }
        }
        return size;
    }

    /**
     * <br>功能简述:按照指定图片尺寸压缩图片，最长边不超过1024，大小压缩至150K以下<br>
     */
    public static Bitmap compressBitmap(Bitmap source) {
        Bitmap bitmap = source;
        float scale;
        Matrix matrix;
        while (true) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            float max = width > height ? width : height;
            // For 4000x3000, scale = 1024/4000 = 0.256, so one pass gives 1024x768. The loop only
            // repeats if rounding leaves a side above 1024, and smaller images are never enlarged.
            scale = 1024 / max;
            if (width > 1024 || height > 1024) {
                matrix = new Matrix();
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
            } else {
                break;
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode is at quality 100. If that exceeds the threshold, quality restarts at
        // 80 and drops by 20 per pass. Integer division means anything under 151*1024 bytes
        // passes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 80;
        while (baos.toByteArray().length / 1024 > 150) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 20;
        }
        // The bitmap is decoded back from the JPEG bytes, so the returned image carries the
        // compression loss.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }


    /**
     * <br>功能简述: 根据文件大小智能的使用BitmapFactory.Options进行缩小到目标尺寸附近的bitmap<br>
     */
    private static Bitmap decodeSampledBitmap(String path) {
        //计算图片大小
        long fileSize = 0;
        try {
            fileSize = getSize(new File(path));
        } catch (Exception e) {
        }
        if (fileSize == 0) {
            return null;
        }
        // This divides by 1000, not 1024, so the thresholds below are in thousands of bytes.
        long fileSizeK = fileSize / 1000;

        //根据图片大小确定压缩倍数
        int inSampleSize = 1;
        // The bands are: under 150 gives 1; 150 to 1499 gives 2; 1500 to 4500 gives 4 (4500 falls
        // in the second branch); above 4500 gives 8. For example, a 2,000,000-byte file gives
        // 2000, so 4, and a 4000x3000 image decodes at about 1000x750.
        if ((fileSizeK >= 150 && fileSizeK <= 250) || (fileSizeK > 250 && fileSizeK < 1500)) {
            inSampleSize = 2;
        } else if ((fileSizeK >= 1500 && fileSizeK < 3000) || (fileSizeK >= 3000 && fileSizeK <= 4500)) {
            inSampleSize = 4;
        } else if (fileSizeK >= 4500) {
            inSampleSize = 8;
        }
        //生成相应压缩的bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        //获取图片旋转角度
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If EXIF cannot be read, orientation stays undefined and no rotation is applied.
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        float rotateDegree = 0;
        if (exifInterface != null) {
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }
        // Only the three pure rotations are handled. Flipped or transposed orientations fall to
        // default and get 0 degrees.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateDegree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateDegree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateDegree = 270;
                break;
            default:
                break;
        }
        //按照EXIF方向旋转图片
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        // With 90 or 270 degrees, width and height swap in the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static void saveBitmap(Bitmap bitmap, File destFile) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Quality starts at 80 and drops by 10 while the encoded size exceeds 1024 KB by integer
        // division.
        int quality = 80;
        while (true) {
            bitmap.compress(format, quality, baos);
            if (baos.toByteArray().length / 1024 > 1024) {
                baos.reset();
                quality -= 10;
                format = Bitmap.CompressFormat.JPEG;
            } else {
                break;
            }
        }
        // try-with-resources closes the stream even when the write fails, and the IOException
        // propagates to the caller.
        try (FileOutputStream fos = new FileOutputStream(destFile)) {
            fos.write(baos.toByteArray());
            fos.flush();
        }
    }

    /**
     * <br>功能简述:压缩图片<br>
     * Returns false when the source is missing or no image, or the destination cannot be written.
     */
    public static boolean compressImage(File srcFile, File destFile) {
        // Any exception, including a NullPointerException from a null decoded bitmap inside
        // compressBitmap, is caught and reported as false.
        try {
            saveBitmap(compressBitmap(decodeSampledBitmap(srcFile.getAbsolutePath())), destFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
