// Stand-in for Forge's ICapabilitySerializable.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Unlike Forge, N needn't extend Tag.
 */
public interface ICapabilitySerializable<N> {
    <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side);
    N serializeNBT();
    void deserializeNBT(N nbt);
}
