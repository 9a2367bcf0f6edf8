// Stand-in for dkplayer 2.x's PlayerConfig (com.dueeeke.videoplayer.player): how an IjkVideoView
// plays (cache, looping, whether VideoViewManager tracks it).
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    public final boolean isCache;
    public final boolean addToPlayerManager;
    public final boolean isLooping;

    private PlayerConfig(Builder builder) {
        isCache = builder.isCache;
        addToPlayerManager = builder.addToPlayerManager;
        isLooping = builder.isLooping;
    }

    public static class Builder {
        private boolean isCache;
        private boolean addToPlayerManager;
        private boolean isLooping;

        public Builder enableCache() {
            isCache = true;
            return this;
        }

        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public Builder setLooping() {
            isLooping = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
