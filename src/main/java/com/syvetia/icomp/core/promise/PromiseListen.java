package com.syvetia.icomp.core.promise;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.util.Pair;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * This class contains utility methods associated to property change listeners that wait for specific events after
 * sending requests, and return a promise resolved when the event is matched.
 * <p>
 * Utiliy methods include:
 * <ul>
 * <li>waitFor waits until a predicate matches a property change event or its new value,</li>
 * <li>waitValue waits until the property takes the expected value,</li>
 * <li>waitForBean and waitValueBean check the current bean value first, then wait as above.</li>
 * </ul>
 */
public class PromiseListen {

    /** Nop runnable for implementation. */
    protected static final Runnable NOP_RUNNABLE = () -> {
    };

    /** No instance. */
    private PromiseListen() {
    }

    /**
     * A listener waits until a predicate matches a property change event or its new value.
     * <p>
     * The listener is bound to exactly one provider, meaning it is single use. It is necessary to do something with the
     * promised object and the listener, a listener cannot be shared.
     * <p>
     * Note that the callback is always removed, so that the listener can gc when the promise is resolved.
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pRunnable runnable to run to set the next value.
     * @param  pValuePredicate predicate on the value of the property.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static Promise<PropertyChangeEvent> waitFor(
            PropertyChangeProvider pProvider, Runnable pRunnable, Predicate<PropertyChangeEvent> pValuePredicate) {
        // Resolved by the first event matching the predicate; the listener detaches on resolution,
        // so later events cannot resolve twice.
        DefaultPromise<PropertyChangeEvent> p = new DefaultPromise<>();
        PropertyChangeListener listener = e -> {
            if (pValuePredicate.test(e)) {
                p.resolve(e);
            }
        };
        // Attached before the runnable runs so a change raised synchronously by the runnable is
        // not missed.
        pProvider.addPropertyChangeListener(listener);
        // The returned promise settles after the listener has been removed; on resolution or
        // rejection the provider drops its reference.
        Promise<PropertyChangeEvent> r = p.alwaysAccept(pr -> pProvider.removePropertyChangeListener(listener));
        // Runs after subscribing; the resulting event may arrive on any thread later.
        pRunnable.run();
        return r;
    }

    /**
     * A listener waits until a predicate matches a property change event or its new value. The provider is attached to
     * the listener before the promise is created and called, and if either the promise is rejected or the other is
     * resolved, then all bindings are reset.
     * <p>
     * The listener is bound to exactly one provider, meaning it is single use. It is necessary to do something with the
     * promised object and the listener, a listener cannot be shared.
     * <p>
     * Note that the callback is always removed, so that the listener can gc when the promise is resolved.
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pPromiseSupplier promise supplier to call to set the next value.
     * @param  pEventPredicate predicate on the property change event.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static <T> Promise<Pair<T, PropertyChangeEvent>> waitFor(
            PropertyChangeProvider pProvider, Supplier<Promise<T>> pPromiseSupplier,
            Predicate<PropertyChangeEvent> pEventPredicate) {
        // One-element array so the lambda can store the supplied promise while the listener is
        // already attached.
        @SuppressWarnings("unchecked")
        Promise<T>[] suppliedPromise = new Promise[1];
        // The supplier runs inside waitFor, after the listener is registered.
        Runnable runnable = () -> suppliedPromise[0] = pPromiseSupplier.get();
        Promise<PropertyChangeEvent> propertyPromise = waitFor(pProvider, runnable, pEventPredicate);
        // Both promises must succeed; if either fails, the property wait is cancelled so its
        // listener is removed.
        return PromiseSync.both(suppliedPromise[0], propertyPromise)
                .failAccept(r -> PromiseCancel.cancel(propertyPromise));
    }

    /**
     * A listener waits until a predicate matches a property change event or its new value.
     * <p>
     * The listener is bound to exactly one provider, meaning it is single use. It is necessary to do something with the
     * promised object and the listener, a listener cannot be shared.
     * <p>
     * Note that the callback is always removed, so that the listener can gc when the promise is resolved.
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pRunnable runnable to run to set the next value.
     * @param  pPropertyName name of the property.
     * @param  pValuePredicate predicate on the value of the property.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static Promise<Object> waitFor(
            PropertyChangeProvider pProvider, Runnable pRunnable, String pPropertyName,
            Predicate<Object> pValuePredicate) {
        // Both the name and the new value must match; other properties' events are ignored.
        Predicate<PropertyChangeEvent> valuePredicate = isPropertyName(pPropertyName)
                .and(e -> pValuePredicate.test(e.getNewValue()));
        // The result is the new value, not the event.
        return waitFor(pProvider, pRunnable, valuePredicate)
                .thenMap(PropertyChangeEvent::getNewValue);
    }

    /**
     * A listener waits until a predicate matches a property change event or its new value. The provider is attached to
     * the listener before the promise is created and called, and if either the promise is rejected or the other is
     * resolved, then all bindings are reset.
     * <p>
     * The listener is bound to exactly one provider, meaning it is single use. It is necessary to do something with the
     * promised object and the listener, a listener cannot be shared.
     * <p>
     * Note that the callback is always removed, so that the listener can gc when the promise is resolved.
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pPromiseSupplier promise supplier used to generate the next value.
     * @param  pPropertyName name of the property.
     * @param  pValuePredicate predicate on the value of the property.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static <T> Promise<Pair<T, Object>> waitFor(
            PropertyChangeProvider pProvider, Supplier<Promise<T>> pPromiseSupplier, String pPropertyName,
            Predicate<Object> pValuePredicate) {
        Predicate<PropertyChangeEvent> valuePredicate = isPropertyName(pPropertyName)
                .and(e -> pValuePredicate.test(e.getNewValue()));
        // The pair keeps the supplied result and replaces the event by its new value.
        return PromiseListen.waitFor(pProvider, pPromiseSupplier, valuePredicate)
                .thenMap(p -> new Pair<>(p.getFirst(), p.getSecond().getNewValue()));
    }

    /**
     * A listener waits until a predicate matches a property change event or its new value.
     * <p>
     * The listener is bound to exactly one provider, meaning it is single use. It is necessary to do something with the
     * promised object and the listener, a listener cannot be shared.
     * <p>
     * Note that the callback is always removed, so that the listener can gc when the promise is resolved.
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pPropertyName name of the property.
     * @param  pValuePredicate predicate on the value of the property.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static Promise<Object> waitFor(
            PropertyChangeProvider pProvider, String pPropertyName, Predicate<Object> pValuePredicate) {
        // Waits for the next matching event without triggering anything.
        return waitFor(pProvider, NOP_RUNNABLE, pPropertyName, pValuePredicate);
    }

    /**
     * A listener waits until a predicate matches a property change event or its new value.
     * <p>
     * The listener is bound to exactly one provider, meaning it is single use. It is necessary to do something with the
     * promised object and the listener, a listener cannot be shared.
     * <p>
     * Note that the callback is always removed, so that the listener can gc when the promise is resolved.
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pRunnable runnable to run to set the next value.
     * @param  pPropertyName name of the component event.
     * @param  pExpectedValue expected value of the event.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static Promise<PropertyChangeEvent> waitValue(
            PropertyChangeProvider pProvider, Runnable pRunnable, String pPropertyName, Object pExpectedValue) {
        // Matches new values by equals, so a null expected value matches an event with a null new
        // value.
        Predicate<PropertyChangeEvent> valuePredicate = isPropertyName(pPropertyName)
                .and(isPropertyValue(pExpectedValue));
        return waitFor(pProvider, pRunnable, valuePredicate);
    }

    /**
     * A listener waits until a predicate matches a property change event or its new value. The provider is attached to
     * the listener before the promise is created and called, and if either the promise is rejected or the other is
     * resolved, then all bindings are reset.
     * <p>
     * The listener is bound to exactly one provider, meaning it is single use. It is necessary to do something with the
     * promised object and the listener, a listener cannot be shared.
     * <p>
     * Note that the callback is always removed, so that the listener can gc when the promise is resolved.
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pPromiseSupplier promise generator that generates the next value.
     * @param  pPropertyName name of the component event.
     * @param  pExpectedValue expected value of the event.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static <T> Promise<Pair<T, PropertyChangeEvent>> waitValue(
            PropertyChangeProvider pProvider, Supplier<Promise<T>> pPromiseSupplier, String pPropertyName,
            Object pExpectedValue) {
        Predicate<PropertyChangeEvent> valuePredicate = isPropertyName(pPropertyName)
                .and(isPropertyValue(pExpectedValue));
        // The pair holds the supplied result and the matching event.
        return PromiseListen.waitFor(pProvider, pPromiseSupplier, valuePredicate);
    }

    /**
     * A listener waits until a predicate matches a property change event or its new value.
     * <p>
     * The listener is bound to exactly one provider, meaning it is single use. It is necessary to do something with the
     * promised object and the listener, a listener cannot be shared.
     * <p>
     * Note that the callback is always removed, so that the listener can gc when the promise is resolved.
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pPropertyName name of the component event.
     * @param  pExpectedValue expected value of the event.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static Promise<PropertyChangeEvent> waitValue(
            PropertyChangeProvider pProvider, String pPropertyName, Object pExpectedValue) {
        // No trigger action; only waits for an existing producer's event.
        return waitValue(pProvider, NOP_RUNNABLE, pPropertyName, pExpectedValue);
    }

    /**
     * A promise that waits until a predicate matches a property change event or its new value. If a bean value is
     * matched, than the promise is immediately resolved to the bean value. Otherwise, this works as waitFor(Runnable,
     * String, Predicate).
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification and property value access.
     * @param  pRunnable runnable to run to set the next value.
     * @param  pPropertyName name of the property.
     * @param  pValuePredicate predicate on the value of the property.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static Promise<Object> waitForBean(
            PropertyChangeProvider pProvider, Runnable pRunnable, String pPropertyName,
            Predicate<Object> pValuePredicate) {
        // The current value is checked first, so a condition already true resolves immediately
        // instead of waiting for a change that never comes.
        Object value = getBeanValue(pProvider, pPropertyName);
        // The listener is attached only when the current value fails the predicate; a change
        // between the read and the attachment is missed.
        return PromiseCondition.resolveIf(pValuePredicate.test(value), value,
                () -> PromiseListen.waitFor(pProvider, pRunnable, pPropertyName, pValuePredicate));
    }

    /**
     * A promise that waits until a predicate matches a property change event or its new value. If a bean value is
     * matched, than the promise is immediately resolved to a pair of null and the bean value. Otherwise, this works as
     * waitFor(Supplier, String, Predicate).
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  <T> promise type,
     * @param  pProvider property provider that can provide notification and property value access.
     * @param  pPromiseSupplier promise supplier that generates the next value.
     * @param  pPropertyName name of the property.
     * @param  pValuePredicate predicate on the value of the property.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static <T> Promise<Pair<T, Object>> waitForBean(
            PropertyChangeProvider pProvider, Supplier<Promise<T>> pPromiseSupplier, String pPropertyName,
            Predicate<Object> pValuePredicate) {
        // When already matched, the supplier is never called, and the pair's first element is
        // null.
        Object value = getBeanValue(pProvider, pPropertyName);
        return PromiseCondition.resolveIf(pValuePredicate.test(value), new Pair<>(null, value),
                () -> PromiseListen.waitFor(pProvider, pPromiseSupplier, pPropertyName, pValuePredicate));
    }

    /**
     * A promise that waits until a property takes the expected value. If the bean value already matches, the promise is
     * immediately resolved with null. Otherwise, this works as waitValue(Runnable, String, Object).
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  pProvider property provider that can provide notification.
     * @param  pRunnable runnable to run to set the next value.
     * @param  pPropertyName name of the property.
     * @param  pExpectedValue expected value of the property.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static Promise<PropertyChangeEvent> waitValueBean(
            PropertyChangeProvider pProvider, Runnable pRunnable, String pPropertyName,
            Object pExpectedValue) {
        // An already equal value resolves with null, not an event, so callers must allow a null
        // event.
        Object value = getBeanValue(pProvider, pPropertyName);
        return PromiseCondition.resolveIf(Objects.equals(pExpectedValue, value), null,
                () -> PromiseListen.waitValue(pProvider, pRunnable, pPropertyName, pExpectedValue));
    }

    /**
     * A promise that waits until a property takes the expected value. If the bean value already matches, the promise is
     * immediately resolved with null. Otherwise, this works as waitValue(Supplier, String, Object).
     * <p>
     * This method doesn't support property resolution on the same property for different events/callback presence
     * cases.
     *
     * @param  <T> promised object.
     * @param  pProvider property provider that can provide notification.
     * @param  pPromiseSupplier promise supplier that generates the next value.
     * @param  pPropertyName name of the property.
     * @param  pExpectedValue expected value of the property.
     *
     * @return a promise waiting for the component event with the given name.
     */
    public static <T> Promise<Pair<T, PropertyChangeEvent>> waitValueBean(
            PropertyChangeProvider pProvider, Supplier<Promise<T>> pPromiseSupplier, String pPropertyName,
            Object pExpectedValue) {
        // Already matched resolves the whole pair to null, not a pair, and the supplier is not
        // called.
        Object value = getBeanValue(pProvider, pPropertyName);
        return PromiseCondition.resolveIf(Objects.equals(pExpectedValue, value), null,
                () -> PromiseListen.waitValue(pProvider, pPromiseSupplier, pPropertyName, pExpectedValue));
    }

    /**
     * Retrieve the bean value through introspection, and using the read method.
     *
     * @param  pProvider provider to read the value from.
     * @param  pPropertyName name of the property to read.
     *
     * @return property value.
     */
    private static Object getBeanValue(PropertyChangeProvider pProvider, String pPropertyName) {
        try {
            // Reads the value via the JavaBeans getter of the provider's runtime class, so the
            // property needs a public read method.
            PropertyDescriptor[] info = Introspector.getBeanInfo(pProvider.getClass()).getPropertyDescriptors();
            Predicate<PropertyDescriptor> isName = i -> i.getName().equals(pPropertyName);
            // A missing property becomes an IntrospectionException so all lookup failures share
            // the same wrapping below.
            PropertyDescriptor desc = Stream.of(info).filter(isName).findAny()
                    .orElseThrow(() -> new IntrospectionException("Cannot find property"));
            // A write-only property has no read method, and invoking it throws
            // NullPointerException, which is not wrapped.
            return desc.getReadMethod().invoke(pProvider);
        } catch (IntrospectionException | InvocationTargetException | IllegalAccessException e) {
            String msg = String.format("Cannot introspect bean '%s' for property '%s'", pProvider, pPropertyName);
            // Failures become unchecked with bean and property in the message, so callers do not
            // declare checked exceptions.
            throw new RuntimeException(msg, e);
        }
    }

    /**
     * Create a predicate over the property change event that matches the name of the property change event.
     *
     * @param  pPropertyName name to give to the predicate.
     *
     * @return name predicate.
     */
    public static Predicate<PropertyChangeEvent> isPropertyName(String pPropertyName) {
        // Called on the expected name, so a null event name does not match; a null expected name
        // throws.
        return e -> pPropertyName.equals(e.getPropertyName());
    }

    /**
     * Create a predicate over the property change event that matches the new value of the property change event.
     *
     * @param  pExpectedValue expected value for the property.
     *
     * @return value predicate.
     */
    public static Predicate<PropertyChangeEvent> isPropertyValue(Object pExpectedValue) {
        // Null-safe equality: a null expected value matches only a null new value.
        return e -> Objects.equals(e.getNewValue(), pExpectedValue);
    }
}
