/*
 * Gson target for one page of video records. It holds the total and paging counters beside the
 * records themselves, each mapped from a JSON key that contains spaces or a slash.
 */
package com.jaltenor.statussong.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoList {



    @SerializedName("Total Records")
    public Integer total;

    @SerializedName("Current Page")
    public Integer currentPage;

    @SerializedName("Total Pages")
    public Integer totalPages;

    @SerializedName("Records/Page")
    public Integer recordsPerPage;



    /**
     * The boxed Integer fields stay null when their key is absent, while Data stays the empty
     * list.
     */
    @SerializedName("Data")
    public List<VideoList.Datum> data = new ArrayList<>();

    public static class Datum {

        @SerializedName("ID")
        public Integer id;

        @SerializedName("Index Number")
        public String index_no;

        @SerializedName("Title")
        public String title;

        @SerializedName("Category")
        public String category;

        @SerializedName("Thumb")
        public String thumb;

        @SerializedName("Video")
        public String video;


    }

}
