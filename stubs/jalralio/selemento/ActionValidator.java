package jalralio.selemento;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the larger program's module jalralio.selemento: marks an action that needs the
 * user's permission. Checking it belongs to the larger program's sign-in system; the stand-in host
 * has no users and checks nothing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionValidator {
    String clazz();
    String action();
    String message();
}
