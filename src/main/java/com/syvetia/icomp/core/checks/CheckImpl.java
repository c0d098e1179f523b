package com.syvetia.icomp.core.checks;

/**
 * Generic implementation of a check without any additional behaviour.
 */
public class CheckImpl
    extends AbstractCheck {
}
