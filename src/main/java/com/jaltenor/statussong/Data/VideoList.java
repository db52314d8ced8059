package com.jaltenor.statussong.Data;

import c.b.e.z.b_2;

import java.util.ArrayList;
import java.util.List;

public class VideoList {



    @b_2("Total Records")
    public Integer total;

    @b_2("Current Page")
    public Integer perPage;

    @b_2("Total Pages")
    public Integer totalPages;

    @b_2("Records/Page")
    public Integer page;



    @b_2("Data")
    public List<VideoList.Datum> data = new ArrayList<>();

    public static class Datum {

        @b_2("ID")
        public Integer id;

        @b_2("Index Number")
        public String index_no;

        @b_2("Title")
        public String title;

        @b_2("Category")
        public String category;

        @b_2("Thumb")
        public String thumb;

        @b_2("Video")
        public String video;


    }

}
