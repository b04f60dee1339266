/*
 * Static Gson helpers that convert between JSON text and objects. Each call builds a fresh Gson
 * with the millisecond Date adapter, the caller's exclusion strategies, the NoExpose strategy and
 * any extra adapters. Failures are printed and swallowed, so a null return covers both missing
 * input and conversion errors.
 */
package com.zenronix.nontax.jsontools;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class JsonTools {
    /**
     * Being abstract and throwing here means no instance can be created, even through a subclass.
     */
    public JsonTools() throws IllegalAccessException {
        throw new IllegalAccessException("工具类无法实例化!");
    }

    /**
     * Convenience overload with no extra adapters; only the Date adapter and exclusion strategies
     * apply.
     */
    public static <T> T convertFromJson(String json, TypeToken<T> wantedType, ExclusionStrategy... exclusionStrategy) {
        return convertFromJson(json, wantedType, null, exclusionStrategy);
    }

    public static <T> T convertFromJson(String json, TypeToken<T> wantedType, AbstractJsonSerializerAndDeserializer[] serializerAndDeserializerMaps, ExclusionStrategy... exclusionStrategy) {
        T t = null;

        // Null, blank or whitespace-only JSON, or a missing target type, returns null without
        // building a Gson.
        if (json != null && json.trim().length() != 0 && wantedType != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date以毫秒数(long)进行转换
            gsonBuilder.registerTypeAdapter(AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long.clz, AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long);
            // These strategies apply to both serialization and deserialization, and the NoExpose
            // strategy is added separately for each direction.
            gsonBuilder.setExclusionStrategies(exclusionStrategy);
            gsonBuilder.addSerializationExclusionStrategy(new NoExposeExclusionStrategy());
            gsonBuilder.addDeserializationExclusionStrategy(new NoExposeExclusionStrategy());

            if (serializerAndDeserializerMaps != null && serializerAndDeserializerMaps.length > 0) {
                for (AbstractJsonSerializerAndDeserializer serializerAndDeserializer : serializerAndDeserializerMaps) {
                    // Each adapter is keyed by the clz its constructor derived, so an adapter of a
                    // raw subclass cannot reach this point.
                    gsonBuilder.registerTypeAdapter(serializerAndDeserializer.clz, serializerAndDeserializer);
                }
            }
            Gson gson = gsonBuilder.create();

            // Passing the TypeToken's Type keeps generic arguments, so a List<Foo> target yields
            // Foo elements rather than untyped maps.
            Type type = wantedType.getType();

            try {
                t = gson.fromJson(json, type);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return t;
    }

    public static <T> String convertToJson(T object, ExclusionStrategy... exclusionStrategy) {
        return convertToJson(object, null, exclusionStrategy);
    }

    /**
     * A null object returns null; otherwise the builder is set up exactly as in convertFromJson.
     */
    public static <T> String convertToJson(T object, AbstractJsonSerializerAndDeserializer[] serializerAndDeserializerMaps, ExclusionStrategy... exclusionStrategy) {
        String json = null;

        if (object != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date以毫秒数(long)进行转换
            gsonBuilder.registerTypeAdapter(AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long.clz, AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long);
            gsonBuilder.setExclusionStrategies(exclusionStrategy);
            gsonBuilder.addSerializationExclusionStrategy(new NoExposeExclusionStrategy());
            gsonBuilder.addDeserializationExclusionStrategy(new NoExposeExclusionStrategy());

            if (serializerAndDeserializerMaps != null && serializerAndDeserializerMaps.length > 0) {
                for (AbstractJsonSerializerAndDeserializer serializerAndDeserializer : serializerAndDeserializerMaps) {
                    gsonBuilder.registerTypeAdapter(serializerAndDeserializer.clz, serializerAndDeserializer);
                }
            }
            Gson gson = gsonBuilder.create();
            try {
                // Without an explicit type, Gson serializes by the object's runtime class; on an
                // exception json stays null.
                json = gson.toJson(object);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return json;
        }
        return json;
    }
}
