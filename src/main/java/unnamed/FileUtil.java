/*
 * Static file-system helpers cover these jobs: sanitizing path components, detecting and creating
 * symlinks, copying and recursively deleting files and directories, writing streams, byte arrays
 * and parcels to files, changing permissions, and resolving file or content URIs to local paths.
 * copy dispatches to copyFileFast for a file or copyDirectory for a directory, and copyDirectory
 * recurses and calls copyFileFast for each file. On Lollipop and later, symlinks and permissions
 * go through android.system.Os. Older releases, or a failing chmod, use shell commands built from
 * decoded strings. FileLockCache is a process-wide singleton that reference-counts one exclusive
 * lock file per directory, so each successful tryLock needs a matching release.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.ReadableByteChannel;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.solrolor.lib.pay.RsaSigner;

public class FileUtil {
    /**
     * Detects whether the last path component itself is a symbolic link. The parent is
     * canonicalized first so that links higher up the path are resolved away, and then the child's
     * canonical and absolute forms are compared. Example: if /a/b/link points to /x, the canonical
     * /x differs from /a/b/link, so the result is true.
     */
    public static boolean isSymlink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException(KeyStore.decode(""));
        }
        File fileInCanonicalDir = null;
        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }
        if (fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile())) {
            return false;
        } else {
            return true;
        }
    }

    private static boolean isValidChar(char c) {
        return c != 0 && c != '/';
    }

    /**
     * 消毒路径
     */
    public static String sanitize(String str) {
        // Empty input and the two decoded special names all map to one decoded replacement,
        // skipping the character filter.
        if (TextUtils.isEmpty(str) || RsaSigner.decodeString("").equals(str) || KeyStore
            .decode("").equals(str)) {
            return RsaSigner.decodeString("");
        }

        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // NUL and '/' both become '_', so the result is a single path component of the same
            // length. For example, "a/b" becomes "a_b".
            if (!isValidChar(c)) {
                c = '_';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 安全路径
     */
    public static boolean isSanitized(String s) {
        return s != null && s.equals(sanitize(s));
    }

    /**
     * 按字节序读取 4 字节整数
     */
    public static int readInt(byte[] buf, int i, ByteOrder byteOrder) {
        // This reads buf[i] through buf[i+3], so i+3 must lie inside the array. Any order other
        // than BIG_ENDIAN is read little-endian. Masking with 0xFF stops negative bytes from
        // sign-extending. Example: bytes 01 02 03 04 give 0x01020304 big-endian and 0x04030201
        // otherwise.
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            return ((buf[i++] & 0xFF) << 24) | ((buf[i++] & 0xFF) << 16)
                    | ((buf[i++] & 0xFF) << 8) | (buf[i] & 0xFF);
        }
        return (buf[i++] & 0xFF) | ((buf[i++] & 0xFF) << 8)
                | ((buf[i++] & 0xFF) << 16) | ((buf[i] & 0xFF) << 24);
    }

    public static void createSymlink(String target, String linkName)
            throws ErrnoException, IOException, InterruptedException {
        // Os.symlink exists from Lollipop on. Older releases run a shell command made of a decoded
        // prefix, the target, a decoded separator and the link name, and waitFor's exit value is
        // discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Os.symlink(target, linkName);
        } else {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(KeyStore.decode("") + target + RsaSigner
                .decodeString("\t") + linkName);
            process.waitFor();
        }
    }

    /**
     * Any Exception from close is swallowed, so a failing close in a finally block does not mask
     * an exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 复制
     */
    public static void copy(String source, String target) throws IOException {
        File sourceFile = new File(source);
        // A missing source is a silent no-op, and any existing entry that is not a file is copied
        // as a directory.
        if (!sourceFile.exists()) {
            return;
        }

        if (sourceFile.isFile()) {
            copyFileFast(sourceFile, new File(target));
        } else {
            copyDirectory(source, target);
        }
    }

    /**
     * 增强型复制
     */
    public static void copyFileFast(File oldFile, File newFile) throws IOException {

        FileOutputStream fos = null;
        FileInputStream fis = null;
        FileChannel in = null;
        FileChannel out = null;

        try {
            fis = new FileInputStream(oldFile);
            // FileOutputStream truncates an existing target, so the copy overwrites rather than
            // appends.
            fos = new FileOutputStream(newFile);
            in = fis.getChannel();
            out = fos.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            while (true) {
                buffer.clear();
                int r = in.read(buffer);
                if (r == -1) {
                    break;
                }
                // After read, the position equals the number of bytes read. Setting the limit to
                // it and the position to 0 flips the buffer so that write sends exactly those
                // bytes. For example, a 1324-byte file takes two passes: 1024 bytes, then 300.
                buffer.limit(buffer.position());
                buffer.position(0);
                out.write(buffer);
            }

        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * 增强型复制
     */
    public static void copyFile(File oldFile, File newFile) throws IOException {

        FileOutputStream fos = null;
        FileInputStream fis = null;
        FileChannel in = null;
        FileChannel out = null;

        try {
            fis = new FileInputStream(oldFile);
            fos = new FileOutputStream(newFile);
            in = fis.getChannel();
            out = fos.getChannel();
            // This is the same loop as copyFileFast, but it reads 20480 bytes at a time instead of
            // 1024.
            ByteBuffer buffer = ByteBuffer.allocate(20480);
            while (true) {
                buffer.clear();
                int r = in.read(buffer);
                if (r == -1) {
                    break;
                }
                buffer.limit(buffer.position());
                buffer.position(0);
                out.write(buffer);
            }

        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * 安全删除
     * <li> 如果因为文件夹包含文件或者其他文件夹而删除失败, 继续删除其他文件/文件夹,直到所有文件/文件夹都被尝试删除过.
     *
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. A failing
        // child does not stop its siblings, so every entry is tried once. The return value is the
        // result of deleting fileOrDirectory itself.
        if (fileOrDirectory.isDirectory()) {
            boolean clean = true;
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursively(new File(fileOrDirectory, child))) {
                    clean = false;
                }
            }
            if (clean) {
                return fileOrDirectory.delete();
            }
        }
        return fileOrDirectory.delete();
    }

    public static boolean deleteRecursivelyExcept(File fileOrDirectory, Set<File> excludes) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                deleteRecursivelyExcept(new File(fileOrDirectory, child), excludes);
            }
        }
        // Excluded entries are kept and reported as success. A directory holding an excluded entry
        // stays non-empty, so its own delete returns false. Matching uses File.equals on paths
        // built from fileOrDirectory and the child names, so excludes must use the same path form.
        // A null set excludes nothing.
        if (excludes != null && excludes.contains(fileOrDirectory)) {
            return true;
        }
        return fileOrDirectory.delete();
    }

    /**
     * 安全删除路径
     */
    public static boolean deletePath(String path) {
        return deleteRecursively(new File(path));
    }

    /**
     * Reads 100 bytes at a time until read signals the end of the stream. The stream is left open
     * for the caller.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 100;
        byte[] buffer = new byte[bufferSize];
        int read = 0;

        for (; ; ) {
            read = inputStream.read(buffer, 0, bufferSize);
            if (read <= 0) {
                break;
            }
            byteBuffer.write(buffer, 0, read);
        }
        return byteBuffer.toByteArray();
    }

    public static void copyDirectory(String srcPath, String desPath) throws IOException {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return;
        }
        File desFile = new File(desPath);

        // Missing destination directories, including parents, are created. If that fails, the copy
        // is skipped without an error.
        if (!desFile.exists() && !desFile.mkdirs()) {
            return;
        }

        String[] childNames = srcFile.list();
        for (String childName : childNames) {
            File file = new File(srcPath, childName);
            // Subdirectories recurse with joined paths, and files go through copyFileFast,
            // overwriting same-named targets.
            if (file.isDirectory()) {
                // 如果是文件夹递归复制
                copyDirectory(srcPath + File.separator + childName, desPath + File.separator + childName);
            } else {
                copyFileFast(file, new File(desPath, childName));
            }
        }
    }

    public static void updateFilePermissions(String filePath, int mode)
            throws IOException, InterruptedException {

        // Any exception from Os.chmod falls through to the shell command below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Os.chmod(filePath, mode);
                return;
            } catch (Exception e) {
            }
        }

        File file = new File(filePath);

        String command = null;

        String commonCommand = KeyStore.decode("");

        if (file.isDirectory()) {
            command = commonCommand + RsaSigner.decodeString("");
        } else {
            command = commonCommand;
        }

        // The mode is inserted through a decoded format string. A typical value is
        // FileConstants.MODE_RWXR_XR_X, which is octal 0755 (decimal 493).
        command = command + String.format(KeyStore.decode(""), mode);

        command = command + RsaSigner.decodeString("\t") + filePath;

        // waitFor blocks until the command exits. Its exit value is not checked, so a failed
        // command raises nothing here.
        Runtime.getRuntime().exec(command).waitFor();
    }

    public static void writeBytesToFile(final byte[] arrayOfBytes, File targetFile) throws IOException {
        FileOutputStream fileOutputStream = null;
        ReadableByteChannel readableByteChannel = null;
        FileChannel fileChannel = null;
        try {
            readableByteChannel = Channels.newChannel(new ByteArrayInputStream(arrayOfBytes));
            fileOutputStream = new FileOutputStream(targetFile);
            fileChannel = fileOutputStream.getChannel();
            // transferFrom writes the array from the in-memory channel starting at offset 0 of the
            // freshly truncated file.
            fileChannel.transferFrom(readableByteChannel, 0, arrayOfBytes.length);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (readableByteChannel != null) {
                readableByteChannel.close();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
        }
    }

    public static void writeParcelToFile(Parcel parcel, File file)
            throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The parcel's marshalled bytes are written as they are. try-with-resources closes the
            // stream even if write throws.
            out.write(parcel.marshall());
        }
    }

    public static void copyStreamToFile(InputStream input, File output) throws IOException {
        // Only the output file is closed here; the input stream is left to the caller.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(output))) {
            byte[] buffer = new byte[1024];
            int bytesRead = -1;
            while ((bytesRead = input.read(buffer, 0, 1024)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before the comparison. Appending the
     * separator rejects the directory itself and siblings that share a prefix: for example,
     * /cache2/x is not inside /cache. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static String resolveUriPath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI maps straight to its path. Schemes other than file and content yield null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            File cacheDir = context.getCacheDir();
            // Content is copied into the cache directory under the URI's last path segment,
            // overwriting any same-named file. A segment that resolves outside the cache, such as
            // "..", is rejected before anything is opened.
            File file = new File(cacheDir, uri.getLastPathSegment());
            if (!isInsideDirectory(cacheDir, file)) {
                return null;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                outputStream = new FileOutputStream(file);
                byte buffer[] = new byte[1024];
                int length = -1;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
            return file.getPath();
        }
        return null;
    }

    /**
     * 目录级文件锁的引用计数缓存
     */
    public static class FileLockCache {
        /**
         * There is one record per lock file. Only the first tryLock's lock, file and channel are
         * stored; later callers just raise count.
         */
        private class LockEntry {
            LockEntry(FileLock lock, int count, RandomAccessFile randomAccessFile,
                FileChannel fileChannel) {
                this.lock = lock;
                this.count = count;
                file = randomAccessFile;
                channel = fileChannel;
            }

            FileLock lock;
            int count;
            RandomAccessFile file;
            FileChannel channel;
        }

        private static FileLockCache instance = null;

        private Map<String, LockEntry> locks = new ConcurrentHashMap<String, LockEntry>();

        /**
         * A new key is stored with count 1 and returns 1. For an existing key, the arguments are
         * ignored, the count is incremented, and the count before the increment is returned.
         */
        private int addRef(String key, FileLock lock,
            RandomAccessFile file, FileChannel fileChannel) {
            int ref = 1;
            if (locks.containsKey(key)) {
                LockEntry entry = locks.get(key);
                ref = entry.count;
                entry.count = ref + 1;
                return ref;
            } else {
                locks.put(key, new LockEntry(lock, ref, file, fileChannel));
            }

            return ref;
        }

        /**
         * Decrements the count and returns the new value, removing the entry once it reaches 0.
         * For example, 2 becomes 1 and stays, while 1 becomes 0 and is dropped. An unknown key
         * returns 0.
         */
        private int releaseRef(String key) {
            int ref = 0;
            if (locks.containsKey(key)) {
                LockEntry entry = locks.get(key);
                ref = entry.count;
                entry.count = --ref;
                if (ref <= 0) {
                    locks.remove(key);
                }
            }
            return ref;
        }

        public static synchronized FileLockCache getInstance() {
            if (instance == null) {
                instance = new FileLockCache();
            }
            return instance;
        }

        public void release(File lockedFile) {
            File lockFile = new File(
                lockedFile.getParentFile().getAbsolutePath().concat(ColorCodes.getLockSuffix("")));

            if (!lockFile.exists()) {
                return;
            }

            if (locks.containsKey(lockFile.getAbsolutePath())) {
                LockEntry entry = locks.get(lockFile.getAbsolutePath());
                if (entry != null) {
                    FileLock lock = entry.lock;
                    RandomAccessFile file = entry.file;
                    FileChannel channel = entry.channel;
                    try {

                        int ref = releaseRef(lockFile.getAbsolutePath());
                        // Other holders remain, so the OS lock and the handles stay open until the
                        // last release.
                        if (ref > 0) {
                            return;
                        }
                        if (lock != null && lock.isValid()) {
                            lock.release();
                        }
                        if (file != null) {
                            file.close();
                        }

                        if (channel != null) {
                            channel.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns true once this process holds the directory's lock, and false for null input or
         * any exception. Each true result must be matched by one release on a file in the same
         * directory.
         */
        public boolean tryLock(File lockedFile) {
            if (lockedFile == null) {
                return false;
            }

            RandomAccessFile file = null;
            try {
                // The lock file sits beside the directory and is named by the directory's absolute
                // path plus a decoded suffix, so all files in one directory share one lock.
                File lockFile = new File(
                    lockedFile.getParentFile().getAbsolutePath().concat(ColorCodes.getLockSuffix("")));

                if (!lockFile.exists()) {
                    lockFile.createNewFile();
                }

                // This process already holds the directory's lock: only count one more user.
                if (locks.containsKey(lockFile.getAbsolutePath())) {
                    addRef(lockFile.getAbsolutePath(), null, null, null);
                    return true;
                }

                // The handle opens with a decoded access mode. channel.lock blocks until an
                // exclusive lock on the whole file is granted, which includes waiting for other
                // processes that hold it.
                file = new RandomAccessFile(lockFile.getAbsolutePath(),
                    ExtraKeys2.decode(""));
                FileChannel channel = file.getChannel();
                FileLock lock = channel.lock();
                if (!lock.isValid()) {
                    closeQuietly(file);
                    return false;
                }

                addRef(lockFile.getAbsolutePath(), lock, file, channel);
                return true;
            } catch (Exception e) {
                closeQuietly(file);
            }
            return false;
        }
    }

    public interface FileConstants {
        int SIZE_1024 = 1024;
        int SIZE_2048 = SIZE_1024 * 2;
        int SIZE_512 = 512;
        int SIZE_256 = 256;
        int SIZE_128 = 128;
        int SIZE_64 = 64;
        int SIZE_32 = 32;
        int SIZE_16 = 16;
        int SIZE_8 = 8;
        int SIZE_4 = 4;
        int FLAG_1 = 1;
        int FLAG_2 = 2;

        /**
         * This is an octal literal, decimal 493: read, write and execute for the owner, and read
         * and execute for group and others. It is the numeric form Os.chmod takes.
         */
        int MODE_RWXR_XR_X = 0755;
    }

    /**
     * 从末尾起交替用 0x71 与 0x30 异或还原字符串
     */
    public static String decode(Object o) {
        String s = (String) o;
        int length = s.length();
        char[] ac = new char[length];
        // Pairs are taken from the end, so which key a given index uses depends on the length. For
        // length 3, index 2 uses 0x71, index 1 uses 0x30 and index 0 uses 0x71. For length 4,
        // indexes 3 and 1 use 0x71. Because XOR undoes itself, running the same scheme on the
        // result restores the input.
        int i = length - 1;
        while (i >= 0) {
            char c1 = s.charAt(i);
            int k = i - 1;
            ac[i] = (char) (c1 ^ 0x71);
            if (k < 0) {
                break;
            }
            i = k - 1;
            ac[k] = (char) (s.charAt(k) ^ 0x30);
        }
        return new String(ac);
    }
}
