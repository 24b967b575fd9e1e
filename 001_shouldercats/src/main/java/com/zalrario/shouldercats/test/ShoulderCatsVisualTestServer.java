/*
 * Runs the server side of a shoulder-cat visual test: it spawns two named, tamed test animals
 * beside the player (adult "Felix" and baby "Bob"), then checks the shoulder data holder and,
 * after a forced fall, the animals found back in the world. The scenario that
 * ShoulderCatsVisualTestFiles reports picks one of three setups: plain cats with a skin variant,
 * cats whose variant is written into their saved entity data, or raycat entities looked up by
 * registry key. Static fields carry the texture paths recorded at spawn time into the later
 * checks, so spawnTestCats must run before validateShoulders and validateDroppedCats in the plain
 * scenario. Several helpers find the entity factory, the NBT save and load methods, the tag
 * getters and the player's level by matching reflected signatures instead of calling them
 * directly.
 */
package com.zalrario.shouldercats.test;

import com.zalrario.shouldercats.shoulder.CatShoulderDataHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.level.Level;

public final class ShoulderCatsVisualTestServer {
    /**
     * Texture path recorded for Felix by the plain branch of spawnTestCats; the other branches
     * leave it untouched, and assertTexture fails on null, so plain-scenario checks need that
     * spawn to have run first.
     */
    private static String felixTexture;
    /**
     * Bob's counterpart to felixTexture, set and used the same way.
     */
    private static String bobTexture;

    private ShoulderCatsVisualTestServer() {
    }

    /**
     * Places Felix 1.5 blocks and Bob 2.5 blocks along +X from the player, and returns a summary
     * of both entity ids whose prefix names the scenario. Only the plain branch records textures
     * for later comparison.
     */
    public static String spawnTestCats(ServerPlayer player) {
        Level level = getLevel(player);
        if (ShoulderCatsVisualTestFiles.isScenario("AlexsCaves")) {
            TamableAnimal felix = spawnRaycat(level, player, "Felix", false, 1.5d);
            TamableAnimal bob = spawnRaycat(level, player, "Bob", true, 2.5d);
            return "RaycatFelix=" + felix.getId() + ",RaycatBob=" + bob.getId();
        }

        if (ShoulderCatsVisualTestFiles.isScenario("MMV")) {
            Cat felix = spawnVariantCat(level, player, "Felix", false, 1.5d, "moremobvariants:tortoiseshell");
            Cat bob = spawnVariantCat(level, player, "Bob", true, 2.5d, "moremobvariants:gray_tabby");
            return "MMVFelix=" + felix.getId() + ",MMVBob=" + bob.getId();
        }

        Cat felix = spawnCat(level, player, "Felix", false, 1.5d);
        Cat bob = spawnCat(level, player, "Bob", true, 2.5d);

        // CatSkinVisualTest applies the named variant using the same baby flag the cat was spawned
        // with, and the texture it returns becomes the expected value for both later checks.
        felixTexture = CatSkinVisualTest.setVariantAndGetTexture(felix, false, "black");
        bobTexture = CatSkinVisualTest.setVariantAndGetTexture(bob, true, "calico");

        return "Felix=" + felix.getId() + ",Bob=" + bob.getId();
    }

    public static ProtectionAuraVisualTest beginProtectionAuraTest(ServerPlayer player) {
        return ProtectionAuraVisualTest.create(player, getLevel(player), EntityType.CREEPER, EntityType.PHANTOM);
    }

    /**
     * Throws on the first mismatch and returns normally otherwise. Name and baby state are checked
     * in every scenario, while the texture rule depends on the scenario: the plain scenario
     * compares against the paths recorded at spawn, and the other two compare against fixed paths.
     */
    public static void validateShoulders(CatShoulderDataHolder holder) {
        if (!"Felix".equals(holder.shouldercats$getLeftName()) || holder.shouldercats$isLeftBaby()) {
            throw new IllegalStateException("Server left shoulder is not adult Felix");
        }
        if (!"Bob".equals(holder.shouldercats$getRightName()) || !holder.shouldercats$isRightBaby()) {
            throw new IllegalStateException("Server right shoulder is not baby Bob");
        }
        // Plain scenario only: the recorded paths are compared, so a holder whose snapshot differs
        // from the skin set at spawn fails here.
        if (!ShoulderCatsVisualTestFiles.isScenario("AlexsCaves") && !ShoulderCatsVisualTestFiles.isScenario("MMV")) {
            assertTexture("left shoulder Felix", felixTexture, holder.shouldercats$getLeftTexturePath());
            assertTexture("right shoulder Bob", bobTexture, holder.shouldercats$getRightTexturePath());
        }
        if (ShoulderCatsVisualTestFiles.isScenario("AlexsCaves")) {
            // Both shoulders must hold this same raycat texture, since the baby and the adult are
            // expected to share one path.
            String texture = "alexscaves:textures/entity/raycat.png";
            if (!texture.equals(holder.shouldercats$getLeftTexturePath())
                    || !texture.equals(holder.shouldercats$getRightTexturePath())) {
                throw new IllegalStateException("Server shoulder Raycat texture snapshot is incorrect");
            }
        }
        if (ShoulderCatsVisualTestFiles.isScenario("MMV")) {
            String mmvFelixTexture = "moremobvariants:textures/entity/cat/tortoiseshell.png";
            String mmvBobTexture = "moremobvariants:textures/entity/cat/gray_tabby.png";
            if (!mmvFelixTexture.equals(holder.shouldercats$getLeftTexturePath())
                    || !mmvBobTexture.equals(holder.shouldercats$getRightTexturePath())) {
                throw new IllegalStateException("Server shoulder MMV texture snapshot is incorrect");
            }
        }
    }

    /**
     * Lifts the player 1.25 blocks and gives a small downward velocity with no horizontal motion,
     * so the following ticks start a fall of a little over one block from the same X and Z.
     */
    public static void forceOneBlockFall(ServerPlayer player) {
        player.setPos(player.getX(), player.getY() + 1.25d, player.getZ());
        player.setDeltaMovement(0.0d, -0.08d, 0.0d);
    }

    /**
     * Returns false while either animal is still missing within 16 blocks of the player; when both
     * are found, a wrong tame, owner or age state throws instead of returning false.
     */
    public static boolean validateDroppedCats(ServerPlayer player) {
        Level level = getLevel(player);
        if (ShoulderCatsVisualTestFiles.isScenario("AlexsCaves")) {
            return validateDroppedRaycats(level, player);
        }

        List<Cat> cats = level.getEntitiesOfClass(
                Cat.class,
                player.getBoundingBox().inflate(16.0d)
        );
        Cat felix = null;
        Cat bob = null;
        // Matching is by displayed name; if two cats share a name, the later one in the list
        // replaces the earlier.
        for (Cat cat : cats) {
            String name = cat.getName().getString();
            if ("Felix".equals(name)) {
                felix = cat;
            } else if ("Bob".equals(name)) {
                bob = cat;
            }
        }
        if (felix == null || bob == null) {
            return false;
        }
        if (!felix.isTame() || !felix.isOwnedBy(player) || felix.isBaby()) {
            throw new IllegalStateException("Dropped Felix lost adult age, tame state, or owner");
        }
        if (!bob.isTame() || !bob.isOwnedBy(player) || !bob.isBaby()) {
            throw new IllegalStateException("Dropped Bob lost baby age, tame state, or owner");
        }
        // This branch checks the saved variant id instead of textures and returns before the
        // texture checks, because the texture fields are not recorded for this scenario.
        if (ShoulderCatsVisualTestFiles.isScenario("MMV")) {
            assertVariant(felix, "moremobvariants:tortoiseshell");
            assertVariant(bob, "moremobvariants:gray_tabby");
            return true;
        }
        // The baby flag passed here matches the one used when each cat's texture was recorded.
        assertTexture("Felix", felixTexture, CatSkinVisualTest.getTexture(felix, false));
        assertTexture("Bob", bobTexture, CatSkinVisualTest.getTexture(bob, true));
        return true;
    }

    /**
     * Builds entries of the form "name/type=.../tame=.../owned=.../baby=..." joined by ';' for
     * every matching animal within 32 blocks, or returns "none" when nothing matched. The raycat
     * branch filters tameable animals by registry key because raycats are not Cat instances.
     */
    public static String describeNearbyCats(ServerPlayer player) {
        Level level = getLevel(player);
        StringBuilder description = new StringBuilder();
        if (ShoulderCatsVisualTestFiles.isScenario("AlexsCaves")) {
            for (TamableAnimal animal : level.getEntitiesOfClass(
                    TamableAnimal.class,
                    player.getBoundingBox().inflate(32.0d)
            )) {
                if (isRaycat(animal)) {
                    appendDescription(description, animal, player);
                }
            }
            return description.length() == 0 ? "none" : description.toString();
        }

        for (Cat cat : level.getEntitiesOfClass(
                Cat.class,
                player.getBoundingBox().inflate(32.0d)
        )) {
            appendDescription(description, cat, player);
        }
        return description.length() == 0 ? "none" : description.toString();
    }

    private static Cat spawnCat(
            Level level,
            ServerPlayer player,
            String name,
            boolean baby,
            double offset
    ) {
        // The setters below keep the test cat still, undamaged, unsaved-from-despawn and standing,
        // so it stays put next to the player for the checks.
        Cat cat = new Cat(EntityType.CAT, level);
        cat.tame(player);
        cat.setNoAi(true);
        cat.setInvulnerable(true);
        cat.setPersistenceRequired();
        cat.setOrderedToSit(false);
        cat.setCustomName(Component.literal(name));
        // A negative age marks a baby; -24000 ticks is one full in-game day before it grows up,
        // while 0 makes an adult.
        cat.setAge(baby ? -24000 : 0);
        cat.setPos(player.getX() + offset, player.getY(), player.getZ());

        // A false result means the level rejected the entity, which would otherwise surface later
        // only as a "not found" in the drop checks.
        if (!level.addFreshEntity(cat)) {
            throw new IllegalStateException("Could not spawn test cat " + name);
        }
        return cat;
    }

    private static Cat spawnVariantCat(
            Level level,
            ServerPlayer player,
            String name,
            boolean baby,
            double offset,
            String variantId
    ) {
        // The variant is set by a round trip through saved data: save the fresh cat, write the id
        // under both "VariantID" and "variant", then load the tag back. This load runs before
        // taming, naming and positioning, so it cannot overwrite those later settings.
        Cat cat = new Cat(EntityType.CAT, level);
        CompoundTag tag = saveLegacyEntity(cat);
        tag.putString("VariantID", variantId);
        tag.putString("variant", variantId);
        loadLegacyEntity(cat, tag);
        cat.tame(player);
        cat.setNoAi(true);
        cat.setInvulnerable(true);
        cat.setPersistenceRequired();
        cat.setOrderedToSit(false);
        cat.setCustomName(Component.literal(name));
        cat.setAge(baby ? -24000 : 0);
        cat.setPos(player.getX() + offset, player.getY(), player.getZ());

        if (!level.addFreshEntity(cat)) {
            throw new IllegalStateException("Could not spawn MMV test cat " + name);
        }
        // Re-reads the saved data after spawning to confirm the variant id survived being added to
        // the level.
        assertVariant(cat, variantId);
        return cat;
    }

    /**
     * Reads "VariantID" first and falls back to "variant" only when that is empty; a missing key
     * reads as "", so a cat with neither key fails with an empty "found" value.
     */
    private static void assertVariant(Cat cat, String expectedVariant) {
        CompoundTag tag = saveLegacyEntity(cat);
        String actualVariant = getTagString(tag, "VariantID");
        if (actualVariant.isEmpty()) {
            actualVariant = getTagString(tag, "variant");
        }
        if (!expectedVariant.equals(actualVariant)) {
            throw new IllegalStateException("Expected MMV variant " + expectedVariant + " but found " + actualVariant);
        }
    }

    private static TamableAnimal spawnRaycat(
            Level level,
            ServerPlayer player,
            String name,
            boolean baby,
            double offset
    ) {
        // Resolves the type by its string id at run time and throws when the registry has no such
        // entry.
        EntityType<?> type = EntityType.byString("alexscaves:raycat")
                .orElseThrow(() -> new IllegalStateException("Alex's Caves Raycat entity type is missing"));
        Entity entity = createLegacyEntity(type, level);
        // The created entity must be a TamableAnimal, because taming, ownership and age are all
        // set through that type below.
        if (!(entity instanceof TamableAnimal raycat)) {
            throw new IllegalStateException("Alex's Caves Raycat is not a tameable animal");
        }

        raycat.tame(player);
        raycat.setNoAi(true);
        raycat.setInvulnerable(true);
        raycat.setPersistenceRequired();
        raycat.setOrderedToSit(false);
        raycat.setCustomName(Component.literal(name));
        raycat.setAge(baby ? -24000 : 0);
        raycat.setPos(player.getX() + offset, player.getY(), player.getZ());

        if (!level.addFreshEntity(raycat)) {
            throw new IllegalStateException("Could not spawn test Raycat " + name);
        }
        return raycat;
    }

    /**
     * Scans the public methods of EntityType for one taking a single parameter that accepts the
     * level's runtime class and returning an Entity, then invokes the first one found on the given
     * type. getMethods gives no fixed order, so the match does not depend on a method name.
     */
    private static Entity createLegacyEntity(EntityType<?> type, Level level) {
        for (Method method : EntityType.class.getMethods()) {
            if (method.getParameterCount() != 1
                    || !Entity.class.isAssignableFrom(method.getReturnType())
                    || !method.getParameterTypes()[0].isAssignableFrom(level.getClass())) {
                continue;
            }
            try {
                return (Entity) method.invoke(type, level);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not create the Alex's Caves Raycat", exception);
            }
        }
        throw new IllegalStateException("Could not resolve the legacy EntityType level factory");
    }

    /**
     * Invokes the first public instance method that takes and returns a CompoundTag, passing an
     * empty tag. If the call returns a tag, that one is used, otherwise the passed tag is
     * returned, which covers both a method that fills its argument and one that returns a result.
     */
    private static CompoundTag saveLegacyEntity(Entity entity) {
        CompoundTag tag = new CompoundTag();
        for (Method method : entity.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != 1
                    || !CompoundTag.class.isAssignableFrom(method.getReturnType())
                    || !CompoundTag.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            try {
                Object result = method.invoke(entity, tag);
                return result instanceof CompoundTag savedTag ? savedTag : tag;
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not save legacy test entity data", exception);
            }
        }
        throw new IllegalStateException("Could not resolve the legacy entity save method");
    }

    /**
     * Unlike saving, loading also demands a void return and one of the four listed method names,
     * since a shape match alone would also accept other one-tag void methods.
     */
    private static void loadLegacyEntity(Entity entity, CompoundTag tag) {
        for (Method method : entity.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != 1
                    || method.getReturnType() != Void.TYPE
                    || !CompoundTag.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            String name = method.getName();
            if (!name.equals("load")
                    && !name.equals("readNbt")
                    && !name.equals("method_5651")
                    && !name.equals("m_20258_")) {
                continue;
            }
            try {
                method.invoke(entity, tag);
                return;
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not load legacy test entity data", exception);
            }
        }
        throw new IllegalStateException("Could not resolve the legacy entity load method");
    }

    /**
     * Tries every public instance method on the tag that takes one String and returns a String or
     * an Optional, and returns the first non-empty string any of them yields. Calls that throw
     * reflectively are skipped. For example, if one overload returns "" and another returns
     * Optional.empty() for a missing key, the result is "".
     */
    private static String getTagString(CompoundTag tag, String key) {
        for (Method method : tag.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != 1
                    || method.getParameterTypes()[0] != String.class
                    || (method.getReturnType() != String.class && !Optional.class.isAssignableFrom(method.getReturnType()))) {
                continue;
            }
            try {
                Object result = method.invoke(tag, key);
                if (result instanceof String stringValue && !stringValue.isEmpty()) {
                    return stringValue;
                }
                if (result instanceof Optional<?> optional && optional.orElse(null) instanceof String nestedString
                        && !nestedString.isEmpty()) {
                    return nestedString;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try the next getter overload.
            }
        }
        return "";
    }

    /**
     * A null expected value fails as well, so the message shows "from null" when the texture was
     * never recorded.
     */
    private static void assertTexture(String cat, String expected, String actual) {
        if (expected == null || !expected.equals(actual)) {
            throw new IllegalStateException(cat + " skin changed from " + expected + " to " + actual);
        }
    }

    /**
     * Mirrors the cat drop check but keeps only raycats within 16 blocks and checks tame, owner
     * and age, with no texture or variant comparison.
     */
    private static boolean validateDroppedRaycats(Level level, ServerPlayer player) {
        TamableAnimal felix = null;
        TamableAnimal bob = null;
        for (TamableAnimal animal : level.getEntitiesOfClass(
                TamableAnimal.class,
                player.getBoundingBox().inflate(16.0d)
        )) {
            if (!isRaycat(animal)) {
                continue;
            }
            String name = animal.getName().getString();
            if ("Felix".equals(name)) {
                felix = animal;
            } else if ("Bob".equals(name)) {
                bob = animal;
            }
        }
        if (felix == null || bob == null) {
            return false;
        }
        if (!felix.isTame() || !felix.isOwnedBy(player) || felix.isBaby()) {
            throw new IllegalStateException("Dropped Raycat Felix lost adult age, tame state, or owner");
        }
        if (!bob.isTame() || !bob.isOwnedBy(player) || !bob.isBaby()) {
            throw new IllegalStateException("Dropped Raycat Bob lost baby age, tame state, or owner");
        }
        return true;
    }

    private static boolean isRaycat(Entity entity) {
        // Compares the full namespaced registry key as a string, so it works without a
        // compile-time raycat class.
        return "alexscaves:raycat".equals(EntityType.getKey(entity.getType()).toString());
    }

    private static void appendDescription(StringBuilder description, TamableAnimal animal, ServerPlayer player) {
        // The ';' separator goes only before the second and later entries, so a single entry has
        // no leading separator.
        if (description.length() > 0) {
            description.append(';');
        }
        description.append(animal.getName().getString())
                .append("/type=").append(EntityType.getKey(animal.getType()))
                .append("/tame=").append(animal.isTame())
                .append("/owned=").append(animal.isOwnedBy(player))
                .append("/baby=").append(animal.isBaby());
    }

    /**
     * Walks from the player's runtime class up through each superclass and reads every declared
     * field whose type is Level or a subtype, opening it with setAccessible. The first non-null
     * value wins; fields that cannot be read are skipped, and finding none throws.
     */
    private static Level getLevel(ServerPlayer player) {
        for (Class<?> type = player.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Level.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Level level = (Level) field.get(player);
                    if (level != null) {
                        return level;
                    }
                } catch (IllegalAccessException ignored) {
                    // Try the next field.
                }
            }
        }
        throw new IllegalStateException("Could not resolve test player level");
    }
}
