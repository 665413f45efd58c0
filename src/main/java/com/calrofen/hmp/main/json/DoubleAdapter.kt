/*
 * Gson serializer and deserializer for Double: a whole value is written as a long, so 3.0 becomes
 * 3, while 2.5 stays 2.5; reading returns the element's numeric value as a double.
 */
package com.calrofen.hmp.main.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * desc   : Double type adapters
 */
class DoubleAdapter : JsonSerializer<Double>, JsonDeserializer<Double> {
    override fun serialize(
        src: Double,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Whole numbers are written without a fraction part
        val longValue = src.toLong()
        // Values beyond the long range fail this check because toLong clamps them, so 1e20 becomes
        // Long.MAX_VALUE, which no longer equals 1e20. NaN becomes 0 and also fails, so both are
        // written as doubles.
        return if (src == longValue.toDouble()) {
            context.serialize(longValue)
        } else context.serialize(src)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Double {
        return json.asDouble
    }
}
