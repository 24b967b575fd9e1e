// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public class Cat extends TamableAnimal {
    private String variant = "minecraft:tabby";
    private DyeColor collarColor = DyeColor.RED;
    public Cat(EntityType<? extends Cat> type, Level level) { super(type, level); }

    /** The vanilla right-click: the owner makes a tamed cat sit or stand. */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Untamed cats just pass here; the game also handles taming with fish, feeding and collar
        // dyeing.
        if (!isTame() || !isOwnedBy(player)) { return InteractionResult.PASS; }
        setOrderedToSit(!isOrderedToSit());
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("variant", variant);
        tag.putByte("CollarColor", (byte) collarColor.ordinal());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        variant = tag.getString("variant");
        collarColor = DyeColor.byId(tag.getByte("CollarColor"));
    }
}
