/*
 * Holds a skin layer's kind, part, path and tint, and treats a layer as valid only with a kind and
 * non-blank part and path.
 */
package com.gardarix.dglib.network;

public class SkinAppearance {

    public enum Kind { BASE, OVERLAY }

    public record Layer(Kind kind, String part, String path, int tint) {
        public boolean isValid() { return kind != null && !part.isBlank() && !path.isBlank(); }
    }
}
