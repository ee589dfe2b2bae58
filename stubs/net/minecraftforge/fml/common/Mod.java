// Stand-in for the mod loader's annotations, which the stand-in client reads.
package net.minecraftforge.fml.common;

import java.lang.annotation.*;
import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @interface EventBusSubscriber {
        /**
         * Unlike the loader's annotation, these have no defaults.
         */
        String modid();

        Bus bus();

        Dist[] value();

        enum Bus { MOD, FORGE }
    }
}
