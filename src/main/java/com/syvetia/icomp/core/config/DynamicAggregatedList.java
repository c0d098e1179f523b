package com.syvetia.icomp.core.config;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * An aggregated list that dynamically add beans to the final aggregated list.
 *
 * @param <T> The type of list element.
 */
public class DynamicAggregatedList<T> extends AggregatedList<T> implements ApplicationContextAware, InitializingBean {

	/**
	 * The serialisation id is kept so that serialised lists stay compatible.
	 */
	private static final long serialVersionUID = 7998484648199638350L;

	private Class<T> mElementType;
	
	private ApplicationContext mContext;
	
	public void setElementType(Class<T> pClass) {
		// Must be set before afterPropertiesSet runs, because that lookup uses this type.
		mElementType = pClass;
	}
	
	/**
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	@Override
	public void setApplicationContext(ApplicationContext pContext)
			throws BeansException {
		mContext = pContext;
	}
	
	/**
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() {
		// Every bean of the element type in the context is collected once, at initialisation;
		// beans created later are not added.
		setList(mContext.getBeansOfType(mElementType).values());
	}

}
