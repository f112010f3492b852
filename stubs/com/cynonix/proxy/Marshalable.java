package com.cynonix.proxy;

import java.io.Serializable;

/**
 * Stand-in for the proxy library's request type: one request or reference that crosses the tunnel,
 * a kind ("lookup", "newInstance", "invoke", "destruct" or "reference") with its values.
 * TunnelServer carries the requests out.
 */
public class Marshalable implements Serializable {
	private static final long serialVersionUID = 1L;

	final String kind;
	final Object[] values;

	Marshalable(String kind, Object... values) {
		this.kind = kind;
		this.values = values;
	}
}
