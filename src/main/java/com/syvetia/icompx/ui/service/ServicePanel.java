package com.syvetia.icompx.ui.service;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.binding.value.ValueModel;

import java.awt.BorderLayout;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.swing.JPanel;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Base class for all UI service panels.
 *
 */
public abstract class ServicePanel<T> extends JPanel implements InitializingBean
{

    /**
     * Names of bound properties offered to subclasses.
     */
    public static final String VALUE_PROPERTY = "value";

    public static final String BOOL_VALUE_PROPERTY = "boolValue";
    
    /** Version info. */
    private static final long serialVersionUID =  -3097760660477672571L;

    protected String mTitle;
	private boolean mNavigationAccessible = true;
	
    /**
     * Dictionary path comes from the runtime class name, e.g. "com.syvetia.pts.x.Y$1" becomes "x/Y":
     * dots to slashes, the "com/syvetia/pts/" prefix dropped, and any nested-class suffix removed.
     */
    private final ResourceDictionary mDictionary =
            ResourceManager.getInstance().getDictionary(this.getClass().getName().replaceAll("\\.", "/").replace("com/syvetia/pts/", "").replaceAll("\\$.+", ""));
    
    /** priority of the screen. Used to sort them */
	private int mPriority = Integer.MAX_VALUE;

	/**
	 * Priority bounds: 0 is highest, Integer.MAX_VALUE, also the default, is lowest.
	 */
	private static final int LOW_PRIORITY = Integer.MAX_VALUE;
	private static final int HIGH_PRIORITY = 0;
	
	
    /**
     * Runtime field markers so other code can find them by reflection.
     */
    @Retention (RetentionPolicy.RUNTIME)
    @Target (ElementType.FIELD) 
    public @interface ReadOnlyWidget {}

    @Retention (RetentionPolicy.RUNTIME)
    @Target (ElementType.FIELD) 
    public @interface NonWidget {}
    
    // service's domain object
    private T mDomainModel;
    
    // the value model to bind to the domain model
    private ValueModel mValueModel;
    

    /**
     * Constructor.
     */
    protected ServicePanel() 
    {
        super(new BorderLayout());
    }

    /**
     * Initializes the UI elements.
     * 
     * Allows specific initializations such as setting listeners,
     * initializing table models, rendering cells in tables, etc.
     *
     */
    protected abstract void initializeElements(T domainObject);

    
    /**
     * Sets up the UI elements.
     * 
     * Should do all the layout.
     * You should not add any other code to this method.
     * Add other code to the initialization method.
     *
     */
    protected abstract void layoutElements(T domainObject);

    
    /**
     * Define the binding between the displayed values elements and 
     * the model's values.
     *
     */
    protected abstract void bindElements(
            ValueModel pValueModel, T pDomainModel);

    /**
     * Calls different initialization mechanisms, the order is important.
     *
     */
    @Override
    public void afterPropertiesSet()
    {
        // Elements must exist before layout, and be laid out before binding; both models may still
        // be null if their setters were not called.
        this.initializeElements(mDomainModel);
        this.layoutElements(mDomainModel);
        this.bindElements(mValueModel, mDomainModel);
    }



    
    /**
     * Sets the title, adds the title panel and sets the component name from it.
     * @param pTitle the title
     */
    public void setTitle(final String pTitle)
    {
        mTitle = pTitle;
        
        final JPanel titlePanel = UiUtils.getTitlePanel(getTitle());
        // Each call adds another title panel to NORTH, replacing the previous one in the
        // BorderLayout.
        add(titlePanel, BorderLayout.NORTH);

        // The name is set through super because this class's setName always throws; e.g. title
        // "Beam Line" gives "[SERVICESCREEN_BMS_BEAM_LINE_PNL]". A null title fails here.
        super.setName("[SERVICESCREEN_BMS_" + pTitle.toUpperCase().replace( " ", "_") + "_PNL]");
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return mTitle;
    }


    /**
     * @see javax.swing.JComponent#setName(java.lang.String)
     * 
     * Set the component name.
     * This method is overriden it throws an error to prevent setting name as usual.
     * instead use {@link ServicePanel#setTitle(String)} which sets the name automatically
     * from the Title.
     */
    @Override
    public void setName(final String name) 
    {
        // Blocks direct naming so the name always follows the title.
        throw new NotImplementedException("setName() shouldn't be called for ServicePanel but setTitle()");
    }
    
    /**
     * sets the service domain object 
     * @param pDomainModel
     */
    public final void setDomainModel(T pDomainModel)
    {
        mDomainModel = pDomainModel;
    }


    /**
     * gets the service domain object 
     */
    public final T getDomainModel()
    {
        return mDomainModel;
    }

    
    /**
     * sets the value model to bind to the domain model attributes
     * @param pValueModel
     */
    public final void setValueModel(ValueModel pValueModel)
    {
        mValueModel = pValueModel;
    }

    
    /**
     * gets the value model to bind to the domain model attributes
     */
    public ValueModel getValueModel()
    {
        return mValueModel;
    }



	/**
	 * Describes if the corresponding panel will be used in the Main Panel of the Service User Interface to be accessed from the navigation bar.
	 * @param pNavigationAccessible
	 */
	public void setNavigationAccessible(boolean pNavigationAccessible)
	{
		this.mNavigationAccessible = pNavigationAccessible;
	}

	/**
	 * Describes if the corresponding panel will be used in the Main Panel of the Service User Interface to be accessed from the navigation bar.
	 */
	public boolean isNavigationAccessible()
	{
		return mNavigationAccessible;
	}

    /**
     * Gets the dictionary containing labels, error messages and real names starting from the dictionary path of the class.
     *
     */
    public ResourceDictionary getDictionary()
    {
        return this.mDictionary;
    }

    /**
     * Getter for priority of the panel. Used to sort the screens.
     */
    public int getPriority() 
	{
		return mPriority;
	}

    /**
     * Setter for priority of the panel. Used to sort the screens.
     * @param pPriority
     */
	public void setPriority(int pPriority) 
	{
		// assert to reject values not in [High priority, Low priority]
		Assert.isTrue(pPriority <= LOW_PRIORITY && pPriority >= HIGH_PRIORITY, String.format
				( "setPriotity() : priority provided (%d) should be within [High priority, Low priority]:[%d, %d]"
				, pPriority
				, HIGH_PRIORITY
				, LOW_PRIORITY));
		
		this.mPriority = pPriority;
	}

}
