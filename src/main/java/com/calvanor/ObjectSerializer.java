/*
 * Turns Serializable objects into Base64 text through Java object streams and back, so
 * AppPreferences can store them as strings. Neither method throws. serialize returns an empty
 * string for input that isn't Serializable or on an I/O error. deserialize returns null for null
 * or empty text or for any decoding failure.
 */
package com.calvanor;

import android.util.Base64;

import com.calvanor.api.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本类用于实现对象的序列化存储或者传输。
 */

public class ObjectSerializer {
    public ObjectSerializer() {
    }
 
    public static String serialize(Object object) {

        String serStr = "";

        try {
            // 先判断一下传进来的对象是否实现了可序列化接口
            if (object instanceof java.io.Serializable) {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);


                oos.writeObject(object);
                // Base64.DEFAULT inserts line breaks into long output; decoding with the same flag
                // accepts them.
                serStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                // 关闭输出流
                oos.close();
            }else{
                LogUtil.e("the object must implement Serializble");
            }

        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
        }
        return serStr;

    }

    public static Object deserialize(String str ) {
        Object newObj = null;
        try {
            if(str!=null&&str.isEmpty()==false){
   
                byte[] buffer  =Base64.decode(str.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // A stored class that no longer matches fails inside readObject, and the caught
                // exception gives null.
                newObj = ois.readObject();
         
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newObj;

    }
}
