package com.belvito.app.utils;

public class Qwe {

    /**
     * Whenever StringUtils.isNullOrEmpty reports true, the result is ""; otherwise the input is
     * returned unchanged.
     */
    public static String qwe(String line){
        String data;
        if(StringUtils.isNullOrEmpty(line)){
            data="";
        }else{
            data=line;
        }
        return  data;
    }
}
