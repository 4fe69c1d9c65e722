/*
 * Checks SkinData against the stubs: it attaches only to ServerPlayer, its NBT load drops invalid
 * entries and trims the rest to 21, and respawn copies layers while leaving the old player without
 * the capability.
 */
package com.gardarix.dglib;

import com.gardarix.dglib.capability.SkinData;
import com.gardarix.dglib.network.SkinAppearance.Kind;
import com.gardarix.dglib.network.SkinAppearance.Layer;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.Assert;
import org.junit.Test;

public class SkinDataTest {

    /**
     * Index-numbered parts, paths and tints make every layer distinct, so list equality checks
     * order as well as content.
     */
    private static List<Layer> layers(int n) {
        return IntStream.range(0, n).mapToObj(i -> new Layer(Kind.BASE, "part" + i, "path" + i, i)).toList();
    }

    @Test
    public void attachesToServerPlayersOnly() {
        Assert.assertTrue(Example.join().getCapability(SkinData.CAPABILITY).isPresent());
        Entity entity = new Entity();
        SkinData.attach(entity.caps);
        Assert.assertFalse(entity.getCapability(SkinData.CAPABILITY).isPresent());
    }

    @Test
    public void loadSkipsBadEntriesAndKeeps21() {
        SkinData data = new SkinData();
        data.setLayers(layers(25));
        CompoundTag root = data.serializeNBT();
        // m_128437_ hands back the stored list itself, so these edits change root. With entries 0
        // and 1 made invalid, the expected subList(2, 23) means both are skipped and only the next
        // 21 of the remaining 23 are kept.
        root.m_128437_("layers", 10).m_128728_(0).m_128359_("kind", "NONE");
        root.m_128437_("layers", 10).m_128728_(1).m_128359_("part", "");
        SkinData loaded = new SkinData();
        loaded.deserializeNBT(root);
        Assert.assertEquals(layers(25).subList(2, 23), loaded.layers());
    }

    @Test
    public void respawnCopiesLayersAndClosesOldPlayer() {
        ServerPlayer old = Example.join();
        Example.skinData(old).setLayers(layers(2));
        Assert.assertEquals(layers(2), Example.skinData(Example.respawn(old)).layers());
        Assert.assertFalse(old.getCapability(SkinData.CAPABILITY).isPresent());
    }
}
