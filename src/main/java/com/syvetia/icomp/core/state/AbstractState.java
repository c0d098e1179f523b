/*
 * Base state with empty entry and exit hooks; toString requires getId to be non-null.
 */
package com.syvetia.icomp.core.state;

@Deprecated
public abstract class AbstractState<E extends Enum<E>> implements State<E> {
    @Override
    public abstract E getId();

    @Override
    public void onEntry() {
    }

    @Override
    public void onExit() {
    }


    @Override
    public String toString() {
        return getId().toString();
    }
}
