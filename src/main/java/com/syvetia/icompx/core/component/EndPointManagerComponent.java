/*
 * Server-side component that answers routing and endpoint queries about an EndPointManager and its
 * router. Each result goes back through the component callback rather than as a return value.
 * getRouting clears the Receiver cache and builds a Receiver tree from the router under the given
 * filter. getEndPoints converts every registered channel into an EndPointData inside an
 * EndPointDataList sized to the channel count.
 */
package com.syvetia.icompx.core.component;

import ch.lambdaj.Lambda;
import ch.lambdaj.function.convert.Converter;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icompx.core.event.DynamicEventReceiver;

import org.springframework.beans.factory.annotation.Required;

public class EndPointManagerComponent extends AbstractComponent {
	
	public static final String NAME = "EndPointManagerComp";
	
	public EndPointManagerComponent() {
		setName(NAME);
	}
	
	@ComponentMethod
	public void getRouting(final String pFilter) {
		
		Receiver.resetCache();
		
		Receiver root = Receiver.fromEventReceiver(mRouter, pFilter);
		
		getCallback().callSucceeded(root);
		
	}
	
	@ComponentMethod
	public void getEndPoints() {
		
		EndPointDataList result = new EndPointDataList(mManager.getEndPoints().size());
		
		result.addAll(Lambda.convert(mManager.getEndPoints(), new Converter<EndPointChannel, EndPointData>() {

			@Override
			public EndPointData convert(EndPointChannel pFrom) {
				return new EndPointData(pFrom);
			}
			
		}));
		
		getCallback().callSucceeded(result);
		
	}
	
	@Required
	public void setRouter(DynamicEventReceiver pRouter) {
		mRouter = pRouter;
	}
	
	@Required
	public void setManager(EndPointManager pManager) {
		mManager = pManager;
	}
	
	DynamicEventReceiver mRouter;
	EndPointManager mManager;

}
