package model;

/** An installation package on the server: version, name, md5, size and upload time (ms). */
public class ApkInfo {
    public String id;
    public String version;
    public String name;
    public String md5;
    public String size;
    public long time;
}
