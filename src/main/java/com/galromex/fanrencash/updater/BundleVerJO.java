/*
 * Holds the parsed contents of a bundle-ver.meta JSON file, filled in by Gson. SerializedName maps
 * the hyphenated keys min-v, bundle-index-md5 and bundle-assets-md5 to camel-case fields.
 * AppUpdater uses equals to decide whether the cached bundle matches the packaged one, and uses v
 * to rank bundles.
 */
package com.galromex.fanrencash.updater;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BundleVerJO {
    /**
     * AppUpdater compares this through Utils.compareVersion.
     */
    private String v;//版本
    private String date;
    @SerializedName("min-v")
    private String minV;
    @SerializedName("bundle-index-md5")
    private String bundleIndexMd5;
    @SerializedName("bundle-assets-md5")
    private String bundleAssetsMd5;
    /**
     * Not included in equals.
     */
    private List<String> des;

    /**
     * Takes a BundleVerJO rather than an Object, so it is chosen only when the argument has this
     * static type. It compares v, minV, date and both md5 fields, and two nulls count as a match.
     * If both v are "1.0" but one date is null and the other is set, the result is false. des is
     * ignored.
     */
    public boolean equals(BundleVerJO other){
        return other!=null
                && ((this.v==null && other.v==null ) || (this.v!=null && this.v.equals(other.v)))
                && ((this.minV==null && other.minV==null ) || (this.minV!=null && this.minV.equals(other.minV)))
                && ((this.date==null && other.date==null ) || ( this.date!=null && this.date.equals(other.date)))
                && ((this.bundleIndexMd5==null && other.bundleIndexMd5==null ) || (this.bundleIndexMd5!=null && this.bundleIndexMd5.equals(other.bundleIndexMd5)))
                && ((this.bundleAssetsMd5==null && other.bundleAssetsMd5==null ) || (this.bundleAssetsMd5!=null && this.bundleAssetsMd5.equals(other.bundleAssetsMd5)))
                ;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getMinV() {
        return minV;
    }

    public void setMinV(String minV) {
        this.minV = minV;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getDes() {
        return des;
    }

    public void setDes(List<String> des) {
        this.des = des;
    }

    public String getBundleIndexMd5() {
        return bundleIndexMd5;
    }

    public void setBundleIndexMd5(String bundleIndexMd5) {
        this.bundleIndexMd5 = bundleIndexMd5;
    }

    public String getBundleAssetsMd5() {
        return bundleAssetsMd5;
    }

    public void setBundleAssetsMd5(String bundleAssetsMd5) {
        this.bundleAssetsMd5 = bundleAssetsMd5;
    }
}
