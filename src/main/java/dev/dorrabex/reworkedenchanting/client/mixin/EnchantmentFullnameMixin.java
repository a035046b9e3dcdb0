package dev.dorrabex.reworkedenchanting.client.mixin;

import dev.dorrabex.reworkedenchanting.client.ClientScript;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Renames enchantments wherever the client derives the label from
 * {@link Enchantment#getFullname(Holder, int)}, by consulting the
 * client's {@link ClientScript}. When the script returns null the vanilla name is kept.
 */
@Mixin(Enchantment.class)
public class EnchantmentFullnameMixin {

    /**
     * Runs at HEAD and is cancellable, so a non-null name from the script replaces the result
     * before vanilla builds its own. A null return lets the vanilla label through unchanged.
     */
    @Inject(method = "getFullname", at = @At("HEAD"), cancellable = true)
    private static void reworkedEnchanting$writeInWorldScript(
            Holder<Enchantment> enchantment, int level, CallbackInfoReturnable<Component> cir) {
        Component written = ClientScript.nameFor(enchantment, level);
        if (written != null) {
            cir.setReturnValue(written);
        }
    }
}
