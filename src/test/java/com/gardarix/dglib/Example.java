/*
 * Stands in for the game around SkinData. join creates a player and attaches SkinData through its
 * capability event. respawn joins a new player and invalidates the old one's capabilities before
 * handing both to SkinData.clonePlayer as a Clone event. main copies two layers between players
 * through NBT, then prints what survives a respawn.
 */
package com.gardarix.dglib;

import com.gardarix.dglib.capability.SkinData;
import com.gardarix.dglib.network.SkinAppearance.Kind;
import com.gardarix.dglib.network.SkinAppearance.Layer;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Plays the game's part: players join, are saved, loaded and respawn. */
public class Example {

    public static ServerPlayer join() {
        ServerPlayer player = new ServerPlayer();
        SkinData.attach(player.caps);
        return player;
    }

    public static ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = join();
        old.invalidateCaps();
        SkinData.clonePlayer(new PlayerEvent.Clone(player, old));
        return player;
    }

    public static SkinData skinData(ServerPlayer player) {
        SkinData[] data = new SkinData[1];
        // A lambda can't assign a local, so the one-element array carries the result out, and it
        // stays null when the capability is absent.
        player.getCapability(SkinData.CAPABILITY).ifPresent(d -> data[0] = d);
        return data[0];
    }

    public static void main(String[] args) {
        ServerPlayer first = join();
        skinData(first).setLayers(List.of(new Layer(Kind.BASE, "body", "knight.png", 0xFFFFFF),
                new Layer(Kind.OVERLAY, "head", "helmet.png", 0xC0C0C0)));
        ServerPlayer second = join();
        skinData(second).deserializeNBT(skinData(first).serializeNBT());
        skinData(respawn(second)).layers().forEach(System.out::println);
    }
}
