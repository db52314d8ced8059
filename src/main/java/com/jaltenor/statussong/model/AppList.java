/*
 * Gson model for the app list response. The DATA array maps to DATum entries, each with a name, an
 * icon and a package name. Any field missing from the JSON stays null, and the class has no
 * setters.
 */
package com.jaltenor.statussong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppList {

    @SerializedName("DATA")
    private List<DATum> dATA = null;

    public List<DATum> getDATA() {
        return dATA;
    }

    public static class DATum {

        @SerializedName("name")
        private String name;

        @SerializedName("icon")
        private String icon;

        @SerializedName("packageName")
        private String packageName;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPackageName() {
            return packageName;
        }

    }

}
