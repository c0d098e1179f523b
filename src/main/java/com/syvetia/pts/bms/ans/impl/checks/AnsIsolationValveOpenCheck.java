/*
 * Sets a check result to OK while the listened isolation valve reports itself opened, and to ERROR
 * otherwise. The result is re-evaluated whenever either of the valve's two limit-switch properties
 * changes. With no valve set, the result is OK.
 */
package com.syvetia.pts.bms.ans.impl.checks;

import com.syvetia.icomp.core.checks.CheckResult;
import com.syvetia.icompx.core.checks.AbstractPropertyInternalCheck;
import com.syvetia.pts.bms.ans.api.IsolationValveBackEnd;

public class AnsIsolationValveOpenCheck extends AbstractPropertyInternalCheck<IsolationValveBackEnd>
{
    private IsolationValveBackEnd mIsolationValve;
    
    public AnsIsolationValveOpenCheck()
    {
        super(IsolationValveBackEnd.class);
        // Changes to any other property do not trigger update.
        setListenedProperties(setOf("isolationValveOpenedLimitSwitch", "isolationValveClosedLimitSwitch"));
    }
    
    @Override
    public void setListenedObject(IsolationValveBackEnd pIsolationValve)
    {
        // Null clears only the local reference and is not passed to super.setListenedObject;
        // update then reports OK.
        if (pIsolationValve == null)
        {
            mIsolationValve = null;
        }
        else
        {

            mIsolationValve = pIsolationValve;
            
            super.setListenedObject(pIsolationValve);
        }
    }
    
    @Override
    protected void update(String pPropertyName, Object pValue)
    {
        // The property name and value are ignored; the valve's own state is read again instead.
        update();
    }

    @Override
    protected void update()
    {
        if (mIsolationValve != null)
        {
            setResult(mIsolationValve.isIsolationValveOpened() ? CheckResult.OK : CheckResult.ERROR);
        }
        else
        {
            // A missing valve is treated as passing rather than failing.
            setResult(CheckResult.OK);
        }
    }
}
