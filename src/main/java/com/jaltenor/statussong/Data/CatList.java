package com.jaltenor.statussong.Data;

import c.b.e.z.b_2;

import java.util.ArrayList;
import java.util.List;

public class CatList {

    @b_2("Total Category")
    public Integer total_cat;

    @b_2("Data")
    public List<Cat_Data> data = new ArrayList<>();

    public class Cat_Data {

        @b_2("Index Number")
        public Integer id;

        @b_2("Category")
        public String cat_name;

    }

}
