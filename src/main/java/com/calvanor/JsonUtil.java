/*
 * Gives the code one shared Gson instance with thin wrappers for serializing and parsing. It also
 * has a helper that builds generic types at runtime for parsing into parameterized classes.
 */
package com.calvanor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * json工具类
 */
public class JsonUtil {

    // GSON是线程安全的
    public static Gson gson = new Gson();

    public static <T> String toJson(T obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(JsonObject json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * Describes a generic type for fromJson(String, Type); for example,
     * newParameterizedType(List.class, UserDataBean.class) stands for List<UserDataBean>. A null
     * owner type marks it as a top-level class.
     */
    public static ParameterizedType newParameterizedType(final Class rawClass, final Type... t) {
        return new ParameterizedType() {

            @Override
            public Type[] getActualTypeArguments() {
                return t;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return rawClass;
            }
        };
    }
}
