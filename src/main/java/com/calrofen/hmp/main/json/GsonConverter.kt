/*
 * Holds one Gson instance, built on first use, and exposes companion helpers that convert objects
 * to JSON and parse JSON into objects, lists and maps. Each helper goes through getInstance, which
 * creates the converter on its first call; the init block then builds the Gson with the registered
 * adapters, enum support and complex map-key serialization. The parse helpers catch any exception,
 * print its stack trace and return null, an empty list or an empty LinkedHashMap instead of
 * throwing.
 */
package com.calrofen.hmp.main.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.LinkedHashMap

/**
 * desc   : Built in JSON parser based on Gson
 */
class GsonConverter private constructor() {
    private val gson: Gson

    /**
     * Describes List<clz> to Gson at run time: the raw type is java.util.List and clz is the only
     * type argument. This lets toBeanList ask for a list of the reified T without a TypeToken
     * subclass.
     */
    class ParameterizedTypeImpl(private val clz: Class<*>) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(clz)
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            return MutableList::class.java
        }
    }

    /**
     * The double adapter is registered for the primitive double type only. Targets typed
     * Map<String, Any> are read through MapTypeAdapter, so toMap receives narrowed numbers.
     */
    private fun build(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                Char::class.javaPrimitiveType,
                CharAdapter()
            )
            .registerTypeAdapter(
                Byte::class.javaPrimitiveType,
                ByteAdapter()
            )
            .registerTypeAdapter(
                Double::class.javaPrimitiveType,
                DoubleAdapter()
            )
            .registerTypeAdapter(object : TypeToken<Map<String, Any>>() {}.type, MapTypeAdapter())
            .registerTypeAdapterFactory(TypeAdapters.ENUM_FACTORY)
            .enableComplexMapKeySerialization().create()
    }

    companion object {
        private var converter: GsonConverter? = null

        /**
         * Resolve to JSON
         */
        fun toJson(any: Any?): String {
            return getInstance().toJson(any)
        }

        /**
         * Analytical object, null on failure
         */
        inline fun <reified T> String.toBeanObject(): T? {
            return try {
                getInstance().fromJson(this, T::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Parsing collections, empty on failure
         */
        inline fun <reified T> String.toBeanList(): List<T> {
            return try {
                // For example, "[{...},{...}]".toBeanList<User>() is read as List<User> with two
                // elements.
                getInstance().fromJson<List<T>>(this, ParameterizedTypeImpl(T::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

        /**
         * Parsing a map from a JSON string or from any object, empty on failure
         */
        fun toMap(any: Any): MutableMap<String, Any> {
            // A String is parsed as JSON directly. Any other object is first written with toJson
            // and then read back, so its fields become map entries through MapTypeAdapter.
            return try {
                getInstance().fromJson<MutableMap<String, Any>>(
                    if (any is String) any else toJson(any),
                    object : TypeToken<Map<String, Any>>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LinkedHashMap()
            }
        }

        /**
         * Later calls return the same Gson instance.
         */
        fun getInstance(): Gson {
            if (converter == null) {
                converter = GsonConverter()
            }
            return converter!!.gson
        }
    }

    init {
        gson = build()
    }
}
