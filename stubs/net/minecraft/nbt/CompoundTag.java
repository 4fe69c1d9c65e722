// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
    public void m_128359_(String key, String value) { put(key, value); }
    public void m_128405_(String key, int value) { put(key, value); }
    public void m_128365_(String key, ListTag value) { put(key, value); }
    public String m_128461_(String key) { return get(key) instanceof String s ? s : ""; }
    public int m_128451_(String key) { return get(key) instanceof Integer i ? i : 0; }
    /**
     * Ignores type; Minecraft gives an empty list on element-type mismatch.
     */
    public ListTag m_128437_(String key, int type) { return get(key) instanceof ListTag l ? l : new ListTag(); }
}
