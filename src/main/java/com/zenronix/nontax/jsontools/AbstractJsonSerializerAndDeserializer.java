/*
 * Base for combined Gson serializer/deserializer adapters that record, at construction, the class
 * they handle. JsonTools registers each adapter under that class. The built-in Date adapter writes
 * a Date as epoch milliseconds and reads it back.
 */
package com.zenronix.nontax.jsontools;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;

public abstract class AbstractJsonSerializerAndDeserializer<E> implements JsonDeserializer<E>, JsonSerializer<E> {
    /**
     * 将Date与毫秒数(long)相互转换。
     */
    public static final AbstractJsonSerializerAndDeserializer<Date> Serializer_Deserializer_Date_As_Long = new AbstractJsonSerializerAndDeserializer<Date>() {
        @Override
        public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // The JSON value must be a number of milliseconds since the epoch; a non-numeric
            // element makes getAsLong throw.
            return new Date(jsonElement.getAsLong());
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTime());
        }
    };

    /**
     * Target type for registerTypeAdapter, filled in by the constructor from the subclass's type
     * argument.
     */
    Class<E> clz;

    @SuppressWarnings("unchecked")
    public AbstractJsonSerializerAndDeserializer() {
        // 从子类的泛型父类中取出实际类型参数
        Type ptype = getClass().getGenericSuperclass();
        // This only works for a direct subclass declared with a concrete type argument, as with
        // the anonymous Date adapter above, where clz becomes Date.class; a raw subclass fails the
        // ParameterizedType cast.
        this.clz = (Class<E>) ((ParameterizedType) ptype).getActualTypeArguments()[0];
    }
}
