package com.zalletor.wifihotspot.model;

/**
 * A related app offered in the exit dialog: name, developer, icon resource, package and store
 * link.
 */
public class MoreGame1 {
    private String name;
    private String dev;
    private int icon;
    private String packageName;
    private String link;

    public MoreGame1(String name, String dev, int icon, String packageName, String link) {
        this.name = name;
        this.dev = dev;
        this.icon = icon;
        this.packageName = packageName;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getDev() {
        return dev;
    }

    public int getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLink() {
        return link;
    }
}
