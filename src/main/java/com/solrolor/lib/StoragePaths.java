/*
 * Builds paths under the external storage root by joining decoded text from PathStrings and
 * LoginStatus around the app's package name, in two cases followed by a file or folder name. The
 * folder-only method just reports the path, while the other two first create that package folder.
 * The three path methods return an empty string if anything throws.
 */
package com.solrolor.lib;

import android.content.Context;
import android.os.Environment;

import com.solrolor.lib.LoginStatus;

import java.io.File;

import unnamed.PathStrings;

public class StoragePaths {
    /**
     * Returns the package folder path without creating it on disk.
     */
    public static String getPackageStoragePath(Context context,String filename){
        String path="";
        try{
            StringBuilder sb =new StringBuilder();
            sb.insert(0,Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(PathStrings.decode(""));
            String packageName=context.getPackageName();
            sb.append(packageName);
            sb.append(LoginStatus.decode(""));
            File folder=new File(sb.toString());
            path=folder.getAbsolutePath();
        }catch (Exception e){
            e.printStackTrace();
        }
        return path;
    }


    public static String buildStoragePath(Context context,String filename,int type){
        String path="";
        try{
            StringBuilder sb =new StringBuilder();
            sb.insert(0,Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(PathStrings.decode(""));
            String packageName=context.getPackageName();
            sb.append(packageName);
            sb.append(LoginStatus.decode(""));
            File folder=new File(sb.toString());
            // mkdirs also creates missing parent folders. The returned path is built the same way
            // whether or not the folder now exists.
            if(!folder.exists()){
                folder.mkdirs();
            }
            // The file path joins the package folder, decoded text from PathStrings, the filename
            // and decoded text from LoginStatus, in that order.
            StringBuilder sb1 =new StringBuilder();
            if(type==1){
                sb1.insert(0,folder.getAbsolutePath());
                sb1.append(PathStrings.decode(""));
                sb1.append(filename);
                sb1.append(LoginStatus.decode(""));
            }else{
                sb1.insert(0,folder.getAbsolutePath());
                sb1.append(PathStrings.decode(""));
                sb1.append(filename);
                sb1.append(LoginStatus.decode(""));
            }
            path=sb1.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return path;
    }


    /**
     * Same steps as buildStoragePath with folderName in place of filename, so the two return equal
     * paths for equal names.
     */
    public static String createStoragePath(Context context,String folderName,int type){
        String path="";
        try{
            StringBuilder sb =new StringBuilder();
            sb.insert(0,Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(PathStrings.decode(""));
            String packageName=context.getPackageName();
            sb.append(packageName);
            sb.append(LoginStatus.decode(""));
            File folder=new File(sb.toString());
            if(!folder.exists()){
                folder.mkdirs();
            }
            StringBuilder sb1 =new StringBuilder();
            if(type==1){
                sb1.insert(0,folder.getAbsolutePath());
                sb1.append(PathStrings.decode(""));
                sb1.append(folderName);
                sb1.append(LoginStatus.decode(""));
            }else{
                sb1.insert(0,folder.getAbsolutePath());
                sb1.append(PathStrings.decode(""));
                sb1.append(folderName);
                sb1.append(LoginStatus.decode(""));
            }
            path=sb1.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return path;
    }
    /**
     * Same alternating scheme as ContextHolder.decode, with 0x36 on the last character and 0x19 on
     * the one before it.
     */
    public static String decode(final Object obj) {
        String s = (String) obj;
        char[] chs = new char[s.length()];
        for (int i = s.length() - 1; i >= 0; i--) {
            chs[i] = (char) (s.charAt(i) ^ 0x36);
            if (--i < 0) {
                break;
            }
            chs[i] = (char) (s.charAt(i) ^ 0x19);
        }
        return new String(chs);
    }
}
