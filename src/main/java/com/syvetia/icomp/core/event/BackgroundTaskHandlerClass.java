package com.syvetia.icomp.core.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that will be used on classes that describe how to handle a background task :<br>
 * <ul>
 * <li>On which task to execute</li>
 * <li>How to execute the task</li>
 * <li>What is the result</li>
 * </ul>
 * An object belonging to a class annotated by this annotation describes a state that is enough to perform the work
 * leading to a result containing or aggregating the result of this work and maybe a reference to the original state
 * (task description).
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BackgroundTaskHandlerClass {
  // Read at runtime (RUNTIME retention) to find the handler class for an annotated task
  // description.
  Class<? extends BackgroundTaskHandler<?, ?>> value();
}
