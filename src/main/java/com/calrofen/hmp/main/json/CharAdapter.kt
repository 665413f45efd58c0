package com.calrofen.hmp.main.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * desc   : Char type adapters: written as a one-character string; read from a string (its first
 * character, NUL when empty) or from a number (the character code)
 */
class CharAdapter : JsonSerializer<Char>, JsonDeserializer<Char> {
    override fun serialize(src: Char, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.toString())
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Char {
        // An array or object throws here, since only primitives are read.
        val primitive = json.asJsonPrimitive
        // A number is a character code: 65 reads as 'A'; toChar keeps the low 16 bits.
        if (primitive.isNumber) return primitive.asInt.toChar()
        // Only the first character is kept, so "ab" reads as 'a'.
        return primitive.asString.firstOrNull() ?: '\u0000'
    }
}
