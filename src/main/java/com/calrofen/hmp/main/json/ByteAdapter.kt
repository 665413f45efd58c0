package com.calrofen.hmp.main.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * desc   : Byte type adapters: written as a number; read from a number or numeric string, an
 * unsigned value such as 200 wrapping to the signed byte
 */
class ByteAdapter : JsonSerializer<Byte>, JsonDeserializer<Byte> {
    override fun serialize(src: Byte, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src)
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Byte {
        // toByte keeps the low 8 bits: 200 reads as -56 and 256 as 0. A non-numeric string throws.
        return json.asInt.toByte()
    }
}
