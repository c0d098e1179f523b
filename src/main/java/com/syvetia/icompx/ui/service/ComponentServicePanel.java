package com.syvetia.icompx.ui.service;

import com.syvetia.icomp.core.component.ComponentWithPropertiesProxy;
import com.syvetia.icompx.ui.panel.ComponentProxyPanel;
import com.jgoodies.binding.value.ValueModel;

import java.awt.BorderLayout;

/**
 * Service screen of one component: its properties, as its proxy (the domain model) receives them,
 * with the fields to send new values to it.
 */
public class ComponentServicePanel extends ServicePanel<ComponentWithPropertiesProxy>
{
    private static final long serialVersionUID = 1L;

    private ComponentProxyPanel mProxyPanel;

    @Override
    protected void initializeElements(final ComponentWithPropertiesProxy pProxy)
    {
        // layoutElements and bindElements both use this panel, so they fail if called before it is
        // made here.
        mProxyPanel = new ComponentProxyPanel(null);
    }

    @Override
    protected void layoutElements(final ComponentWithPropertiesProxy pProxy)
    {
        add(mProxyPanel, BorderLayout.CENTER);
    }

    @Override
    protected void bindElements(final ValueModel pValueModel, final ComponentWithPropertiesProxy pProxy)
    {
        // The proxy is set only at binding time; until then the panel has none.
        mProxyPanel.setProxy(pProxy);
    }
}
