package com.belvito.app.request.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.orhanobut.logger.Logger;
import com.belvito.app.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;

/**
 * 自定义 Converter
 */
public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private Gson gson;
    private TypeAdapter<T> adapter;

    private Class<T> clazz;

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public MyGsonResponseBodyConverter(Class<T> clazz){
        this.clazz = clazz;
        this.gson = new Gson();
        this.adapter = gson.getAdapter(clazz);
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // A response body can be read only once, so it is taken as a string here and reused for
        // both logging and parsing.
        String json = value.string();

        Logger.json(decodeUnicode(json));

        MediaType mediaType = value.contentType();
        //编码类型
        Charset charset = mediaType != null ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
        ByteArrayInputStream bis = new ByteArrayInputStream(json.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(bis, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    /**
     * 解析转译
     */
    public static String decodeUnicode(String dataStr) {
        StringBuffer buffer = new StringBuffer();
        String tempStr = null;
        String[] temp = dataStr.split("\\\\u");
        for (int i = 0; i < temp.length; i++) {
            try {
                // The text before the first escape, and any escape that is not a Chinese letter's,
                // is copied unchanged.
                if (i > 0 && temp[i].length() >= 4) {
                    tempStr = temp[i].substring(0, 4);
                    try {
                        char letter = (char) Integer.parseInt(tempStr, 16); // 16进制parse整形字符串。
                        boolean isChinese = StringUtils.isChinese(letter);
                        if (isChinese) {
                            buffer.append(letter);
                            buffer.append(temp[i].substring(4));
                        } else {
                            buffer.append("\\u").append(temp[i]);
                        }
                    } catch (NumberFormatException e) {
                        buffer.append("\\u").append(temp[i]);
                    }
                } else {
                    buffer.append(i > 0 ? "\\u" : "").append(temp[i]);
                }
            } catch (NumberFormatException e) {
                buffer.append(i > 0 ? "\\u" : "").append(temp[i]);
            }
        }

        return buffer.toString();
    }

}
