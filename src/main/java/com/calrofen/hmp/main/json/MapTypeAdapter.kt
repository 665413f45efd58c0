/*
 * Reads any JSON value into plain Kotlin values for Map<String, Any> targets. Arrays become
 * ArrayLists and objects become LinkedTreeMaps that keep key order. Numbers are narrowed to Int,
 * Long or Double. read calls itself for each array element and object value, so the nesting depth
 * follows the input.
 */
package com.calrofen.hmp.main.json

import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * desc   : Map type adaptation
 */
class MapTypeAdapter : TypeAdapter<Any?>() {
    override fun write(writer: JsonWriter, value: Any?) {}

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Any? {
        val result: Any?
        result = when (`in`.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list: MutableList<Any?> = ArrayList()
                `in`.beginArray()
                while (`in`.hasNext()) {
                    list.add(read(`in`))
                }
                `in`.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                val map: MutableMap<String, Any?> =
                    LinkedTreeMap()
                `in`.beginObject()
                while (`in`.hasNext()) {
                    map[`in`.nextName()] = read(`in`)
                }
                `in`.endObject()
                map
            }
            JsonToken.STRING -> `in`.nextString()
            JsonToken.NUMBER -> {
                // Numbers are read as doubles first and then narrowed. For example, 42 becomes Int
                // 42, 3000000000 becomes Long, 2.5 stays Double, and 1e20, which is above
                // Long.MAX_VALUE, stays Double.
                val dbNum = `in`.nextDouble()

                // Outside the long range: keep as double
                if (dbNum > Long.MAX_VALUE) {
                    return dbNum
                } else if (dbNum < Long.MIN_VALUE) {
                    return dbNum
                } else {
                    // Determine if it is a decimal
                    val lngNum = dbNum.toLong()
                    // The value is whole when truncating it to a long and converting back gives
                    // the same double.
                    if (dbNum == lngNum.toDouble()) {
                        // Whole values that fit in 32 bits become Int; larger ones stay Long.
                        if (lngNum <= Int.MAX_VALUE && lngNum >= Int.MIN_VALUE) {
                            return lngNum.toInt()
                        } else {
                            return lngNum
                        }
                    } else {
                        return dbNum
                    }
                }
            }
            JsonToken.BOOLEAN -> `in`.nextBoolean()
            JsonToken.NULL -> {
                `in`.nextNull()
                null
            }
            else -> throw IllegalStateException()
        }
        return result
    }
}
