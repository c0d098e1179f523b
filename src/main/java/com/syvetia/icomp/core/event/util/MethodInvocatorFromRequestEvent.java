package com.syvetia.icomp.core.event.util;

import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.handler.ExceptionHandler;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Helper class that can execute a request event on an object, i.e., it calls the
 * event's operation with its parameters.
 * The method is looked up by the runtime classes of the parameters.
 * <p>
 * This is lower performance, because it requires reflection.
 * This class should be used with care.
 */
public final class MethodInvocatorFromRequestEvent
{
   /**
    * Protected variable used for logging.
    */
   protected static final Logger LOGGER = Logger.getLogger();
   
   /**
    * Private contructor, this is a static helper class.
    */
   private MethodInvocatorFromRequestEvent() 
   {
   }
   
   /**
    * Execute an event on the supplied objects. 
    * @param pEvent event to be executed
    * @param pObjects list with objects on which the event is executed
    * @param pExceptionHandler handler in case of an exception. May be null.
    */
   public static void multiInvoke(RequestEvent pEvent, List<Object> pObjects, 
                                       ExceptionHandler pExceptionHandler) 
   {
      multiInvoke(pEvent,pObjects.toArray(),pExceptionHandler);
   }
   
   /**
    * Execute an event on the supplied objects. 
    * @param pEvent event to be executed
    * @param pObjects array with objects on which the event is executed
    * @param pExceptionHandler handler in case of an exception. May be null.
    */
   public static void multiInvoke(RequestEvent pEvent, Object[] pObjects, 
                                  ExceptionHandler pExceptionHandler) 
   {
      // The parameter types are worked out once and then reused for every target, so each object
      // must declare a public method with exactly those runtime classes.
      Class<?>[] parameterTypes = getParameterTypes(pEvent);
      for (Object object : pObjects)    {      
         callWithParameterTypes(pEvent, object, pExceptionHandler,
                                parameterTypes);
      }
      
   }
   
   /**
    * Execute the event on an object.
    * @param pEvent event to be executed
    * @param pObject Object on which the event will be executed 
    * @param pExceptionHandler Handler in case of an exception, may be null.
    */
   public static void invoke(RequestEvent pEvent, Object pObject, 
                             ExceptionHandler pExceptionHandler)  {
      Class<?>[] parameterTypes = getParameterTypes(pEvent);
      callWithParameterTypes(pEvent,pObject,
                             pExceptionHandler,parameterTypes);
   }
   
   /**
    * Uses the runtime class of each argument, so a method that declares a supertype or primitive
    * parameter is not matched. For example, an Integer argument finds m(Integer) but not m(int) or
    * m(Number). A null parameter throws a NullPointerException here, outside the try block in
    * callWithParameterTypes.
    */
   private static Class<?>[] getParameterTypes(RequestEvent pEvent) {
      Object[] parameters = pEvent.getParameters();
      Class<?>[] parameterTypes = new Class[parameters.length];
      
      for (int i = 0; i < parameters.length; i++) {
          parameterTypes[i] = parameters[i].getClass();
      }
      return parameterTypes;
   }
   
   private static void callWithParameterTypes(RequestEvent pEvent, Object pObject, 
                                              ExceptionHandler pExceptionHandler,
                                              Class<?>[] pParameterTypes)
   {
      // Any failure, including a missing method or an exception thrown by the target, is caught
      // here. It goes to the handler when one is given, and is otherwise dropped without logging.
      // A null target object also ends up here.
      try {
         Class<?> objectType = pObject.getClass();
         Method method = objectType.getMethod(pEvent.getOperation(),pParameterTypes);
         method.invoke(pObject,pEvent.getParameters());
     }
     catch (Exception e) {
         if (pExceptionHandler != null) {
            pExceptionHandler.handle(pObject, "Exception inside MethodInvocatorFromRequestEvent",e);
         }
      } 
   }
   
}
