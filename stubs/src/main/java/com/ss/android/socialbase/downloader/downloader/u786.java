// Stand-in for the downloader SDK's value source (an int per byte position).
package com.ss.android.socialbase.downloader.downloader;

public interface u786 {
    int ֏(long position);
}
