package com.jaltenor.statussong.Data;

import i.b_2;
import i.c0.i_2;
import i.c0.o;

public interface APIInterface {

    @o("videostatus")
    b_2<VideoList> doGetUserList(@i_2("Authorization") String authHeader, @i_2("currentpage") String currentpage, @i_2("indexnumber") String number);

    @o("catlist")
    b_2<CatList> doGetCatList(@i_2("Authorization") String authHeader);
}
