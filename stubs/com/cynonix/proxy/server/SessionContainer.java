package com.cynonix.proxy.server;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

import javax.ejb.SessionBean;

/**
 * Stand-in for the application server's EJB container for one session bean class: the home's
 * create() makes a bean, calls setSessionContext and ejbCreate as a container would, and returns
 * the remote interface for it; the bean's own methods answer that interface by name and parameter
 * types, and remove() calls ejbRemove.
 */
public class SessionContainer implements InvocationHandler {
	private final Class<?> beanClass;
	private final SessionBean bean;

	private SessionContainer(Class<?> beanClass, SessionBean bean) {
		this.beanClass = beanClass;
		this.bean = bean;
	}

	public static Object home(Class<?> homeInterface, Class<?> beanClass) {
		return Proxy.newProxyInstance(homeInterface.getClassLoader(), new Class[] { homeInterface }, new SessionContainer(beanClass, null));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class)
			return method.invoke(this, args);
		try {
			if (bean == null && method.getName().equals("create")) {
				SessionBean created = (SessionBean) beanClass.getConstructor().newInstance();
				created.setSessionContext(null);
				beanClass.getMethod("ejbCreate").invoke(created);
				return Proxy.newProxyInstance(beanClass.getClassLoader(), new Class[] { method.getReturnType() }, new SessionContainer(beanClass, created));
			}
			if (bean != null && method.getName().equals("remove") && method.getParameterCount() == 0) {
				bean.ejbRemove();
				return null;
			}
			if (bean != null)
				return beanClass.getMethod(method.getName(), method.getParameterTypes()).invoke(bean, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
		throw new RemoteException(method.getName() + " is not supported");
	}
}
