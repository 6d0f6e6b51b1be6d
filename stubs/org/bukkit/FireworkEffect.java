/* Stand-in for the Bukkit API's FireworkEffect: a colour and a shape, made by its builder. */
package org.bukkit;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE
    }

    private final Color color;
    private final Type type;

    private FireworkEffect(Color color, Type type) {
        this.color = color;
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return type + " " + color;
    }

    public static final class Builder {
        /**
         * With no colour given, build gives red here, where Bukkit's build throws; withColor
         * replaces the colour rather than adding one.
         */
        private Color color = Color.RED;
        private Type type = Type.BALL;

        public Builder withColor(Color color) {
            this.color = color;
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(color, type);
        }
    }
}
