package com.syvetia.icomp.core.component;

/**
 * This interface marks proxy implementations of a component interface.
 *
 */
public interface Proxy extends Component {
    /**
     * Every proxy reports a component name in addition to the Component contract.
     */
    String getComponentName();
}
