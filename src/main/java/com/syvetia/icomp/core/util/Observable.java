package com.syvetia.icomp.core.util;

/**
 * A subject that observers may register with.
 *
 * @param <T> the type of the observers.
 */
public interface Observable<T>
{
  /**
   * This interface fixes no notification order and no rule for duplicate observers.
   */
  void addObserver(T pObserver);

  void removeObserver(T pObserver);
}
