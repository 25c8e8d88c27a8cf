/*
 * Converts objects to and from JSON with Gson. toJson, both fromJson overloads and json2List catch
 * exceptions, print them and return an empty string or null, while fromJsonN uses a plain Gson and
 * lets exceptions reach the caller. The fromJson overloads register GsonTypeAdapterFactory, which
 * wraps the adapter of each type Gson resolves, so one malformed value, even a nested one, can
 * read as null without failing the whole document. getObj, json2List and copy build full generic
 * types so that elements are not read as plain maps.
 */
package com.ke51.pos.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.lang.reflect.Type

object JsonUtil {
    /**
     * 对象转成Json
     * @param any 任何对象 包括list
     */
    fun toJson(any: Any?): String{
        return try {
            val gson = Gson()
            gson.toJson(any)
        } catch (e: Exception){
            e.printStackTrace()
            ""
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(str: String?, type: Type): T {
        // On any exception the result is null, cast to T, so callers can receive null through the
        // non-null signature.
        return try {
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                .create()
            gson.fromJson(str, type)
        } catch (e: Exception){
            e.printStackTrace()
            null as T
        }
    }
    inline fun <reified T: Any> getObj(json: String?): T{
        // The anonymous TypeToken subclass keeps T's full generic type, which works only because T
        // is reified.
        return fromJson(json, object: TypeToken<T>(){}.type)
    }
    /**
     * Json转成Obj
     */
    fun <T> fromJson(str: String, type: Class<T>): T? {
        return try {
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                .create()
            gson.fromJson(str, type)
        } catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * Json转成Obj 不处理异常
     */
    @Throws(Exception::class)
    fun <T> fromJsonN(str: String, type: Class<T>): T {
        // Uses a plain Gson without the factory, so one malformed value fails the whole parse.
        val gson = Gson()
        return gson.fromJson(str, type)
    }
    /**
     * 解析Json数组对象
     */
    fun <T> json2List(json: String, clazz: Class<T>): List<T>?{
        return try {
            // getParameterized builds ArrayList<clazz>, so Gson creates instances of clazz for the
            // elements instead of generic maps.
            fromJson<ArrayList<T>>(json, TypeToken.getParameterized(ArrayList::class.java, clazz).type)
        } catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * 拷贝新对象
     */
    inline fun <reified T> copy(any: Any?): T{
        // Round-trips through JSON, so the copy shares no references with any but holds only what
        // Gson serializes; a failed parse yields null.
        return fromJson(toJson(any), object: TypeToken<T>(){}.type)
    }
    private class GsonTypeAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            // getDelegateAdapter skips this factory and returns the next matching adapter, so the
            // wrapper does not recurse into itself.
            val delegateAdapter = gson.getDelegateAdapter(this, type)
            return object : TypeAdapter<T>() {
                @Throws(IOException::class)
                override fun write(out: JsonWriter, value: T) {
                    delegateAdapter.write(out, value)
                }

                @Throws(IOException::class)
                override fun read(input: JsonReader): T? {
                    try {
                        // When the delegate throws before consuming the token, as for "age":"abc"
                        // read into an Int, consumeAll skips that value and this adapter returns
                        // null while later fields still parse.
                        return delegateAdapter.read(input)
                    } catch (e: Throwable) {
                        consumeAll(input)
                    }
                    return null
                }

                /**
                 * 解析失败时跳过剩余内容
                 */
                @Throws(IOException::class)
                private fun consumeAll(input: JsonReader) {
                    // Reads one value at the current level, including every element of an array
                    // or object, so the following endArray or endObject finds the container empty.
                    if (input.hasNext()) {
                        when (input.peek()) {
                            JsonToken.BEGIN_ARRAY -> {
                                input.beginArray()
                                while (input.hasNext()) consumeAll(input)
                                input.endArray()
                            }
                            JsonToken.END_ARRAY -> {
                                input.endArray()
                            }
                            JsonToken.BEGIN_OBJECT -> {
                                input.beginObject()
                                while (input.hasNext()) consumeAll(input)
                                input.endObject()
                            }
                            JsonToken.END_OBJECT -> {
                                input.endObject()
                            }
                            JsonToken.NAME -> {
                                // A name is skipped together with the value that follows it.
                                input.nextName()
                                consumeAll(input)
                            }
                            JsonToken.STRING -> {
                                input.nextString()
                            }
                            JsonToken.NUMBER -> {
                                // nextString accepts a number token without converting it, so
                                // numbers of any size or precision are skipped.
                                input.nextString()
                            }
                            JsonToken.BOOLEAN -> {
                                input.nextBoolean()
                            }
                            JsonToken.NULL -> {
                                input.nextNull()
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }
}
