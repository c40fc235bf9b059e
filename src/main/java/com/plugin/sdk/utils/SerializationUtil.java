/*
 * Converts Serializable objects to Base64 text and back so they can be stored as strings, for
 * example in SharedPreferences. Both directions use Base64.DEFAULT, so text from
 * getSerializationString decodes in getDeserializationObject, and each side reports failure as a
 * null or empty result instead of throwing.
 */
package com.plugin.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    //反序列化为实体对象，str为序列化后带码  ，必须是可序列化的对象实体
    public static Object getDeserializationObject(String str) {
        // Returns null for null or "" input and for any decoding or class-loading failure, so
        // callers need a null check and a fallback.
        Object obj = null;
        try {
            if (str == null || str.equals("")) {
                return obj;
            }
            byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /*
    不要直接使用obj.toString()方法，容易造成解析失败
     */
    public static String getSerializationString(Object obj) {
        String result = "";
        // Objects that are not Serializable only log an error and give "", which the deserializer
        // turns back into null.
        if (obj instanceof Serializable) {
            //ByteArrayOutputStream用于存放输出的对象大小数组
            ByteArrayOutputStream baos = null;
            //ObjectOutputStream用于序列化对象
            ObjectOutputStream oos = null;
            try {
                // 序列化
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                byte[] bytes = baos.toByteArray();
                result = new String(Base64.encode(bytes, Base64.DEFAULT));
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e("the object must implement Serializble");
        }
        return result;

    }
}
