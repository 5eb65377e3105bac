/*
 * Runtime-retained method annotation that lists the names of the events a handler method receives.
 */
package nd.sdp.common.leaf.core.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an EventBus2 handler with the names of the events it receives; no names means every event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReceiveEvents {
    String[] value();
}
