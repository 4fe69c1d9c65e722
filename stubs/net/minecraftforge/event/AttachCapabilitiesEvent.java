// Stand-in for Forge's AttachCapabilitiesEvent.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public record AttachCapabilitiesEvent<T>(T getObject, Map<ResourceLocation, ICapabilitySerializable<?>> providers, List<Runnable> listeners) {
    public AttachCapabilitiesEvent(T object) { this(object, new HashMap<>(), new ArrayList<>()); }
    /**
     * A repeated key silently replaces the provider here; Forge throws IllegalStateException.
     */
    public void addCapability(ResourceLocation key, ICapabilitySerializable<?> provider) { providers.put(key, provider); }
    public void addListener(Runnable listener) { listeners.add(listener); }
}
