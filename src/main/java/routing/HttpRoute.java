/*
 * Marks a method with an HTTP method, an optional path and whether it sends a body, kept at
 * runtime for reflection.
 */
package routing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpRoute {

    String method();

    String path() default "";

    boolean hasBody() default false;
}
