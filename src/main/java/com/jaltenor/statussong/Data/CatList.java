/*
 * Gson target for the category list. Its JSON keys contain spaces and are mapped with
 * SerializedName; a missing Data key leaves the initialised empty list.
 */
package com.jaltenor.statussong.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CatList {

    @SerializedName("Total Category")
    public Integer total_cat;

    @SerializedName("Data")
    public List<Cat_Data> data = new ArrayList<>();

    public class Cat_Data {

        @SerializedName("Index Number")
        public Integer id;

        @SerializedName("Category")
        public String cat_name;

    }

}
