/*
 * A plain holder of four update-check settings with getter and setter pairs and no logic.
 */
package com.dorrelin.unicornhd.notifupdate.notif;

/**
 * Update-check config as read by NotifCheckerAssistant.
 */
public class NotifModel {
    /**
     * Until they are set, the three String fields read as null and updateDialogType reads as 0.
     */
    private String checkUpdate;
    private String versionName;
    private String appPackageName;
    private int updateDialogType;

    public String getCheckUpdate() {
        return checkUpdate;
    }

    public void setCheckUpdate(String checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public int getUpdateDialogType() {
        return updateDialogType;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setUpdateDialogType(int updateDialogType) {
        this.updateDialogType = updateDialogType;
    }
}
