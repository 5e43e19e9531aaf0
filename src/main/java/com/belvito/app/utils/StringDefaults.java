/*
 * Returns an empty string when StringUtils.isNullOrEmpty accepts the input, otherwise the input
 * itself.
 */
package com.belvito.app.utils;

public class StringDefaults {

    public static String emptyIfNull(String line){
        String data;
        if(StringUtils.isNullOrEmpty(line)){
            data="";
        }else{
            data=line;
        }
        return  data;
    }
}
