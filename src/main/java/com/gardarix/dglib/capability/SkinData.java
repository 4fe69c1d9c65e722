/*
 * Keeps a per-player list of skin layers as a Forge capability on server players. The attach
 * handler gives each server player its own instance. Its layers are written to a compound tag
 * under "layers" and read back with bad entries dropped. On clone, the old player's capabilities
 * are revived just long enough to copy its layers to the new player, then invalidated again.
 */
package com.gardarix.dglib.capability;

import com.gardarix.dglib.network.SkinAppearance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-player skin-layer list attached to {@link ServerPlayer}s (capability key
 * {@code dglib:skin_swapper}). Persists in NBT save data; copied to the new player
 * via PlayerEvent.Clone.
 */
@Mod.EventBusSubscriber(modid = "dglib")
public class SkinData implements ICapabilitySerializable<CompoundTag> {

    public static final Capability<SkinData> CAPABILITY = CapabilityManager.get(new CapabilityToken<SkinData>() {});

    /**
     * This is the optional handed to capability callers; it is replaced after invalidation so that
     * later lookups are not empty.
     */
    private LazyOptional<SkinData> holder = LazyOptional.of(() -> this);
    /**
     * Starts as an empty immutable list, so a fresh player saves an empty "layers" list.
     */
    private List<SkinAppearance.Layer> layers = List.of();

    public List<SkinAppearance.Layer> layers() { return layers; }

    /**
     * Copying stores an immutable list detached from the caller's list; List.copyOf throws
     * NullPointerException on a null list or element.
     */
    public void setLayers(List<SkinAppearance.Layer> layers) { this.layers = List.copyOf(layers); }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Returns the holder only when cap is this capability; side is ignored.
        return CAPABILITY.orEmpty(cap, holder);
    }

    @Override
    public CompoundTag serializeNBT() {
        ListTag list = new ListTag();
        // Each layer becomes one compound with its kind stored by enum name, which deserializeNBT
        // reads back through valueOf.
        for (SkinAppearance.Layer l : layers) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("kind", l.kind().name());
            t.m_128359_("part", l.part());
            t.m_128359_("path", l.path());
            t.m_128405_("tint", l.tint());
            list.add(t);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("layers", list);
        return root;
    }

    @Override
    public void deserializeNBT(CompoundTag root) {
        List<SkinAppearance.Layer> out = new ArrayList<>();
        // 10 = compound tag type; at most 21 layers are restored
        ListTag list = root.m_128437_("layers", 10);
        // The limit counts accepted layers, not entries read, so skipped invalid entries do not
        // use up any of the 21 slots.
        for (int i = 0; i < list.size() && out.size() < 21; i++) {
            CompoundTag t = list.m_128728_(i);
            try {
                // An unknown kind name makes valueOf throw IllegalArgumentException, so only that
                // entry is skipped rather than the whole load failing.
                SkinAppearance.Layer l = new SkinAppearance.Layer(
                        SkinAppearance.Kind.valueOf(t.m_128461_("kind")),
                        t.m_128461_("part"), t.m_128461_("path"), t.m_128451_("tint"));
                if (l.isValid()) out.add(l);
            } catch (IllegalArgumentException ignored) {
                // unreadable entry: skip
            }
        }
        // Replaces any existing layers instead of appending to them.
        setLayers(out);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof ServerPlayer) {
            SkinData cap = new SkinData();
            event.addCapability(new ResourceLocation("dglib", "skin_swapper"), cap);
            // Forge runs this listener when the player's capabilities are invalidated.
            event.addListener(cap::invalidate);
        }
    }

    private void invalidate() {
        holder.invalidate();
        // A fresh holder replaces the invalidated one so that later lookups on this instance still
        // find it.
        holder = LazyOptional.of(() -> this);
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        Player original = event.getOriginal();
        // The original player's capabilities are invalidated by now, so they must be revived
        // before its data can be looked up.
        original.reviveCaps();
        try {
            original.getCapability(CAPABILITY).ifPresent(oldData ->
                event.getEntity().getCapability(CAPABILITY).ifPresent(newData ->
                    newData.setLayers(oldData.layers())));
        } finally {
            // Runs in finally so that the original's capabilities are invalidated again even if
            // the copy throws.
            original.invalidateCaps();
        }
    }
}
