// Stand-in for the search-tag platform's config (vendor code that cannot be had): its environment.
package com.nd.hy.android.search.tag.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EleSearchTagPlatform {

    ProtocolConstant.ENV_TYPE environment;

    public static class Builder {
        private final EleSearchTagPlatform platform = new EleSearchTagPlatform();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            platform.environment = environment;
            return this;
        }

        public EleSearchTagPlatform build() {
            return platform;
        }
    }
}
