// Stand-in for Minecraft's Entity and its Forge capabilities.
package net.minecraft.world.entity;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity {

    /**
     * Forge posts this event on its bus at construction; here callers attach directly.
     */
    public final AttachCapabilitiesEvent<Entity> caps = new AttachCapabilitiesEvent<>(this);
    private boolean valid = true;

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return caps.providers().values().stream().filter(p -> valid).map(p -> p.getCapability(cap, null)).filter(LazyOptional::isPresent).findFirst().orElse(LazyOptional.empty());
    }

    public void invalidateCaps() {
        valid = false;
        caps.listeners().forEach(Runnable::run);
    }

    public void reviveCaps() { valid = true; }
}
