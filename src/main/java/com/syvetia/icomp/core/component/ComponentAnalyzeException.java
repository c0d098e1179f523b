package com.syvetia.icomp.core.component;

/**
 * Thrown when the analyzing a component has failed.<br/>
 * For example if a method is ambiguous, a bean
 * does not have a proper constructor, property definitions are duplicated, etc.
 *
 */
public class ComponentAnalyzeException extends RuntimeException {
    /**
     * Keep eclipse happy.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ctor.
     *
     * @param pMessage The message indicating the exception source.
     */
    public ComponentAnalyzeException(final String pMessage) {
        // Unchecked, so analysis failures propagate without being declared.
        super(pMessage);
    }

    /**
     * Ctor.
     *
     * @param pMessage The message indicating the exception source.
     * @param pException the original exception.
     */
    public ComponentAnalyzeException(final String pMessage, final Exception pException) {
        // The cause is kept so the underlying reflection failure stays visible.
        super(pMessage, pException);
    }
}
