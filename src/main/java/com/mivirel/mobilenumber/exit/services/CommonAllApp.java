/*
 * An immutable record of one promoted app as SettingService parses it from the server JSON: name,
 * package, icon and banner strings. An empty banner string puts the app in the without-banners
 * list.
 */
package com.mivirel.mobilenumber.exit.services;

/** One of the maker's apps as the admin server lists it. */
public class CommonAllApp {
    private String appName;
    private String packageName;
    private String icon;
    private String promoBanner;

    public CommonAllApp(String appName, String packageName, String icon, String promoBanner) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.promoBanner = promoBanner;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPromoBanner() {
        return promoBanner;
    }
}
