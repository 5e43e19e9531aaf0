/*
 * Gson deserializer that turns a reply carrying code, msg and data into a BaseResponse, parsing
 * data into the class given at construction. deserialize picks fromJsonArray, which yields an
 * ArrayList of that class, or fromJsonObject, which yields one instance, by the JSON kind of data.
 * A string data is unescaped first and then routed by its brackets. code is then read as an int,
 * and msg is copied when present.
 */
package com.belvito.app.request.data;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 通用解析
 */
public class JsonFormatParser implements JsonDeserializer<BaseResponse> {
    /**
     * Element class for data; it is raw, so both helpers receive it unchecked.
     */
    private Class mClass;

    public JsonFormatParser(Class clazz) {
        mClass = clazz;
    }

    @Override
    public BaseResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject responseObject = json.getAsJsonObject();
        BaseResponse resultData = new BaseResponse<>();
        // Raw JSON text of data, reused by every branch below; a reply without data reads as data null.
        if (!responseObject.has("data")) responseObject.add("data", JsonNull.INSTANCE);
        String dataJson = responseObject.get("data").toString();
        if (responseObject.get("data").isJsonArray()&&!responseObject.get("data").isJsonNull()) {
            //如果希望新增额外参数，可用利用JsonObject 来指定解析
            //返回数据结构为json 数组
            resultData.setData(fromJsonArray(dataJson, mClass));
        } else if (responseObject.get("data").isJsonObject()&&!responseObject.get("data").isJsonNull()) {
            resultData.setData(fromJsonObject(dataJson, mClass));
        }else if (responseObject.get("data").isJsonPrimitive()&&!responseObject.get("data").isJsonNull()){//{"code":200,"data":"\"[{},{},{},{}]\"","msg":null}
            // A string primitive prints quoted and escaped, so cutting the first and last
            // characters and then removing every backslash recovers the embedded JSON: a value
            // [{"a":1}] prints as "[{\"a\":1}]" and ends as [{"a":1}].
            dataJson = dataJson.substring(1,dataJson.length()-1);
            //"data":"\"[{},{},{},{}]\""  去除后    [{},{},{},{}]  或者转义后是个json
            //data":"\"11\""
            dataJson=dataJson.replaceAll("\\\\","");//需要配合下面两个判断优先判断
            // Either bracket alone picks the list path; text with neither bracket falls through to
            // the last branch.
            if (dataJson.startsWith("[")||dataJson.endsWith("]")) {
                //返回数据结构为json 数组
                resultData.setData(fromJsonArray(dataJson, mClass));
            }else if (dataJson.startsWith("{")||dataJson.endsWith("}")){
                resultData.setData(fromJsonObject(dataJson, mClass));
            }else {
                resultData.setData(fromJsonObject(resultData.toString(), mClass));
            }
        }else if (responseObject.get("data").isJsonNull()||responseObject.get("data").getAsString().isEmpty()){
            // getAsString on the right of || is evaluated only when data is not null; this branch
            // builds data from resultData's text, not from the reply.
            resultData.setData(fromJsonObject(resultData.toString(), mClass));
        }
        //提取 code，msg
        resultData.setCode(responseObject.get("code").getAsInt());
        // msg is optional, so an absent or JSON null value leaves it unset, while code above is
        // read unconditionally.
        if (responseObject.has("msg") && !responseObject.get("msg").isJsonNull()){
            resultData.setMsg(responseObject.get("msg").getAsString());
        }

        return resultData;
    }


    /**
     * A fresh default Gson is built per call, so adapters registered on any other Gson are not
     * applied here.
     */
    private <T> T fromJsonObject(String json, Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(json, cls);
    }

    /**
     * Parses the array as JsonObjects first, then maps each element to cls with the same Gson;
     * order is kept and an empty array gives an empty list.
     */
    private <T> ArrayList<T> fromJsonArray(String json, Class<T> cls) {
        //拿到json对象的数组
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        //解析数组
        Gson gson = new Gson();
        ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);
        //转换为保存了类的 ArrayList
        ArrayList<T> listOfT = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            listOfT.add(gson.fromJson(jsonObject, cls));
        }
        return listOfT;
    }


}
