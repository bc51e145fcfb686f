package com.valsaro.minebex.c2c.bean;

/**
 * One picture being uploaded: the file on this device and, once uploaded, its address.
 */
public class ImgItem {
    public String filePath;
    public String mUrl;
}
