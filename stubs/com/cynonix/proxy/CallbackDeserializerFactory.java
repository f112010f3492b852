package com.cynonix.proxy;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.Base64;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleDeserializer;

/**
 * Stand-in for the proxy library's Axis deserializer of a callback object: reads back the base64
 * text of CallbackSerializerFactory with Helper.deserialize.
 */
public class CallbackDeserializerFactory extends BaseDeserializerFactory {
	private static final long serialVersionUID = 1L;

	public CallbackDeserializerFactory(Class javaType, QName xmlType) {
		super(CallbackDeserializer.class, xmlType, javaType);
	}

	public static class CallbackDeserializer extends SimpleDeserializer {
		private static final long serialVersionUID = 1L;

		public CallbackDeserializer(Class javaType, QName xmlType) {
			super(javaType, xmlType);
		}

		public Object makeValue(String source) throws Exception {
			return Helper.deserialize(Base64.decode(source));
		}
	}
}
