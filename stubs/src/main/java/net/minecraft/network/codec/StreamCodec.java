// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.codec;

import java.util.function.*;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buffer) { return decoder.apply(buffer); }
            @Override public void encode(B buffer, V value) { encoder.accept(buffer, value); }
        };
    }

    /**
     * In the game, encoding any other value throws; here it is dropped.
     */
    static <B, V> StreamCodec<B, V> unit(V value) { return of((buffer, written) -> { }, buffer -> value); }

    static <B, C, T> StreamCodec<B, C> composite(StreamCodec<? super B, T> field, Function<C, T> getter, Function<T, C> factory) {
        return of((buffer, value) -> field.encode(buffer, getter.apply(value)), buffer -> factory.apply(field.decode(buffer)));
    }
}
