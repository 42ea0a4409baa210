/*
 * Gate a shake detector asks before reporting a shake; returning false suppresses the trigger.
 */
package com.belrenor.shake;

public interface ShakeCondition {

    boolean canTrigger();

}
