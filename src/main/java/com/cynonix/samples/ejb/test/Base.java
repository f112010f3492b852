package com.cynonix.samples.ejb.test;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean life cycle shared by the test beans; the container calls these methods.
 */
public class Base implements SessionBean
{
	protected SessionContext sessionContext = null;

	public void ejbCreate()
	{
	}

	public void setSessionContext( SessionContext context )
	{
		sessionContext = context;
	}

	public void ejbRemove()
	{
	}

	public void ejbActivate()
	{
	}

	public void ejbPassivate()
	{
	}
}
