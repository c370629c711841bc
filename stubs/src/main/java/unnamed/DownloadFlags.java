// Stand-in for the downloader SDK's feature bits, held in one in-memory int.
package unnamed;

public class DownloadFlags {
    public static int bits;

    public static boolean isEnabled(int bit) {
        return (bits & bit) != 0;
    }
}
