/*
 * Keeps each department's picture and name in the "department" preferences file, under keys built
 * from the id: an id of 12 uses "12_pic" and "12_name". Both getters return null when nothing is
 * stored under that id.
 */
package net.duohuo.magappx.subscription.bean;

import android.content.Context;
import android.content.SharedPreferences;

import net.duohuo.core.ioc.Ioc;

/**
 * The pictures and names of the departments, kept in the app's preferences by department id.
 */
public class DepartmentSharedPreferences {

    private SharedPreferences prefs() {
        return Ioc.getApplicationContext().getSharedPreferences("department", Context.MODE_PRIVATE);
    }

    public String getdeparmentPic(String departmentId) {
        return prefs().getString(departmentId + "_pic", null);
    }

    public String getdeparmentName(String departmentId) {
        return prefs().getString(departmentId + "_name", null);
    }

    /**
     * Both values go into one edit. apply() updates the in-memory preferences at once and writes
     * the file in the background.
     */
    public void setDeparment(String departmentId, String picUrl, String name) {
        prefs().edit().putString(departmentId + "_pic", picUrl).putString(departmentId + "_name", name).apply();
    }
}
