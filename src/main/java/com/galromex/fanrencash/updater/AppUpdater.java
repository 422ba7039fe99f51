/*
 * Picks the JS bundle file and the image assets directory for the React host, staging both in the
 * app's external cache directory. getJSBundleFile is the single entry point. At most once every
 * ten minutes it reloads the asset manager, cache path and app version, then calls initApp, which
 * copies index.jsbundle, its meta file, bundle-ver.meta and the imgs asset tree into cache/app.
 * With remote patching on, initApp first compares the packaged and cached bundle-ver.meta and
 * reuses the cache if they match, and initBuild switches to cache/build when its version is
 * higher. The chosen paths live in a lazily created singleton that getAssetsDir reads.
 */
package com.galromex.fanrencash.updater;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.galromex.fanrencash.utils.LogUtils;
import com.galromex.fanrencash.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class AppUpdater {
    public static final String TAG = "AppUpdater";
    /**
     * Created inside the class-locked getJSBundleFile. getAssetsDir returns null until this
     * exists.
     */
    private static AppUpdater appUpdater;

    /**
     * Time of the last successful refresh. A null value forces a refresh on the next call.
     */
    private Date lastUpdateTime = null;
    private AssetManager assetManager = null;
    /**
     * Once this is true, initApp returns at once, so later ten-minute refreshes do not copy files
     * again.
     */
    private boolean isInitApp = false;
    private String indexFilePath = null;
    private String assetsDirPath = null;
    private BundleVerJO bundleVer = null;
    private String appVersion = null;

    private String externalPath;

    private AppUpdater() {

    }

    /**
     * Lays out cache/app as bundle-ver.meta, index/index.jsbundle and assets. With canRemotePatch
     * false, it skips the version checks and copies the packaged files over whatever is already
     * there.
     */
    private void initApp(boolean canRemotePatch) throws Exception {
        if (!isInitApp) {
            File app = new File(externalPath +"/app");
            if (!app.exists()) {
                app.mkdir();
            }
            String bundleVerStr;
            Gson gs=new Gson();

            File bundleVerFile = new File(app,"bundle-ver.meta");
            File indexDir = new File(app,"index");
            File indexFile = new File(indexDir,"index.jsbundle");
            File assetsDir = new File(app,"assets");

            if(canRemotePatch){
                // The packaged version is read from the APK assets and the cached one from disk.
                // If the two records are equal, the cached paths are reused and nothing is copied.
                bundleVerStr = readText("bundle-ver.meta");
                this.bundleVer= gs.fromJson(bundleVerStr, BundleVerJO.class);
                if(bundleVerFile.exists() && indexFile.exists()){
                    bundleVerStr = readText(bundleVerFile);
                    BundleVerJO cmpBundleVer=gs.fromJson(bundleVerStr, BundleVerJO.class);
                    if(cmpBundleVer.equals(this.bundleVer)){
                        indexFilePath = indexFile.getPath();
                        assetsDirPath = assetsDir.getPath();
                        isInitApp=true;
                        return;
                    }else{//获取到的版本与本地不同
                        //清空目录
                        app.delete();
                        app.mkdir();
                    }
                }else{
                    app.delete();
                    app.mkdir();
                }
            }

            if (!indexDir.exists()) {
                indexDir.mkdir();
            }
            if(!assetsDir.exists()){
                assetsDir.mkdir();
            }

            // The paths and isInitApp are set only after every copy succeeds. If any copy throws,
            // both stay unset, and getJSBundleFile does not record the time, so the next call
            // retries the whole copy.
            copyDir("imgs", assetsDir);

            copyFile( "index.jsbundle", new File(indexDir,"index.jsbundle"));
            copyFile( "index.jsbundle.meta",new File(indexDir,"index.jsbundle.meta"));
            copyFile( "bundle-ver.meta", new File(app,"bundle-ver.meta"));

            indexFilePath = indexFile.getPath();
            assetsDirPath = assetsDir.getPath();

            isInitApp=true;
        }
    }

    /**
     * Switches to cache/build only when Utils.compareVersion returns a positive value for the
     * build's v against the current v. A result of 0, for the same version, keeps the cache/app
     * paths.
     */
    private void initBuild() throws Exception {
        File build = new File(externalPath +"/build");
        File bundleVerFile = new File(build,"bundle-ver.meta");
        Gson gs=new Gson();
        if (build.exists() ) {
            String bundleVerStr = readText(bundleVerFile);
            BundleVerJO buildBundleVer=gs.fromJson(bundleVerStr, BundleVerJO.class);

            if( Utils.compareVersion(buildBundleVer.getV(), this.bundleVer.getV())>0 ){
                File indexFile = new File(build,"index/index.jsbundle");
                File assetsDir = new File(build,"assets");
                this.bundleVer =buildBundleVer;
                indexFilePath = indexFile.getPath();
                assetsDirPath = assetsDir.getPath();
            }
        }
    }

    /**
     * Logs and returns null instead of throwing when the file cannot be read.
     */
    private String readText(File file){
        String res=null;
        try {
            res=FileUtils.readFileToString(file, "UTF-8");
        } catch (IOException e) {
            LogUtils.e(TAG,e.getMessage());
        }
        return res;
    }

    /**
     * Reads the whole asset into a buffer sized by available(), using a single read call, and
     * decodes it as UTF-8. On IOException it logs and returns null.
     */
    private String readText(String fileName){
        String res=null;
        try {
            InputStream  input = assetManager.open(fileName);
            int  size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();

            res = new String(buffer, "UTF-8");

        } catch (IOException e) {
            LogUtils.e(TAG,e.getMessage());
        }
        return res;
    }

    /**
     * A failed copy is logged and rethrown, so initApp sets no path to a partial copy.
     */
    private void copyFile(String assetFullFile, File outputFile) throws IOException {
        try (InputStream  input = assetManager.open(assetFullFile);
             OutputStream output = new FileOutputStream(outputFile)) {
            byte[] buffer=new byte[1024];
            int len;
            // Reads in 1 KB chunks until end of stream; both streams are closed however it ends.
            while ((len=input.read(buffer))>0){
                output.write(buffer,0,len);
            }
            output.flush();
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG,e.getMessage());
            throw e;
        } catch (Exception e) {
            LogUtils.e(TAG,e.getMessage());
            throw e;
        }
    }

    /**
     * Walks an asset folder recursively. An entry whose own listing is non-empty is treated as a
     * folder and recreated under dir; any other entry is copied as a file. For example,
     * imgs/icons/a.png ends up as assets/icons/a.png.
     */
    private void copyDir(String assetDir, File dir) throws IOException {
        try {
            String[] files = assetManager.list(assetDir);
            String subDir;
            String assetsSubDir;
            String[] subFiles;
            File outFile;
            for(int i=0;i<files.length;i++){
                subDir=files[i];
                assetsSubDir = assetDir + "/" + subDir;
                outFile = new File(dir,subDir);
                subFiles = assetManager.list(assetsSubDir);
                if(subFiles.length>0){
                    outFile.mkdirs();
                    copyDir(assetsSubDir, outFile);
                }else{
                    copyFile(assetsSubDir, outFile);
                }
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG,e.getMessage());
            throw e;
        } catch (Exception e) {
            LogUtils.e(TAG,e.getMessage());
            throw e;
        }
    }

    /**
     * Static and synchronized, so concurrent callers share one refresh and see the same singleton.
     */
    public static synchronized String getJSBundleFile(Application application){
        if(appUpdater==null){
            appUpdater = new AppUpdater();
        }
        // This one flag controls both the version checks in initApp and the call to initBuild.
        boolean canRemotePatch=false;
        try {
            Date now=new Date();
            // 600000 ms is ten minutes. A call five minutes after a successful refresh returns the
            // stored path without touching the disk.
            if(appUpdater.lastUpdateTime==null || now.getTime()-appUpdater.lastUpdateTime.getTime()>600000){
                appUpdater.assetManager=application.getAssets();
                // getExternalCacheDir returns null when external storage is unavailable. The
                // resulting exception is logged below, and the previous path, possibly null, is
                // returned.
                appUpdater.externalPath= application.getExternalCacheDir().getPath();
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                appUpdater.appVersion=packageInfo.versionName;
                appUpdater.initApp(canRemotePatch);
                if(canRemotePatch) {
                    appUpdater.initBuild();
                }
                // Recorded only after initApp (and initBuild, if run) finish without throwing.
                appUpdater.lastUpdateTime = now;
            }

        }catch (Exception ex){
            LogUtils.e(TAG,ex.getMessage());
        }
        // Null if no initialisation has ever finished.
        return appUpdater.indexFilePath;
    }
    /**
     * Not synchronized. It reads whatever path the last refresh stored.
     */
    public static String getAssetsDir(){
        return appUpdater!=null?appUpdater.assetsDirPath:null;
    }
}
