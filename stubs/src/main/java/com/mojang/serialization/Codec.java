// Stand-in for DataFixerUpper's Codec: a small working replacement written for this project, over gson.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Turns a value into JSON and back. */
public interface Codec<A> {

    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);

    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    /** A JSON object; each key is written through the key codec, which must give a string. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject out = new JsonObject();
            map.forEach((key, value) -> out.add(keyCodec.encode(key).getAsString(), valueCodec.encode(value)));
            return out;
        }, json -> {
            Map<K, V> out = new LinkedHashMap<>();
            json.getAsJsonObject().entrySet().forEach(e ->
                    out.put(keyCodec.decode(new JsonPrimitive(e.getKey())), valueCodec.decode(e.getValue())));
            return out;
        });
    }

    /** The same data seen as another type. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }
}
