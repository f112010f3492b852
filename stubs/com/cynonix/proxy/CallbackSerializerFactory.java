package com.cynonix.proxy;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.Base64;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.ser.BaseSerializerFactory;
import org.apache.axis.encoding.ser.SimpleSerializer;

/**
 * Stand-in for the proxy library's Axis serializer of a callback object: the base64 text of
 * Helper.serialize, the RMI stub the service calls back.
 */
public class CallbackSerializerFactory extends BaseSerializerFactory {
	private static final long serialVersionUID = 1L;

	public CallbackSerializerFactory(Class javaType, QName xmlType) {
		super(CallbackSerializer.class, xmlType, javaType);
	}

	public static class CallbackSerializer extends SimpleSerializer {
		private static final long serialVersionUID = 1L;

		public CallbackSerializer(Class javaType, QName xmlType) {
			super(javaType, xmlType);
		}

		public String getValueAsString(Object value, SerializationContext context) {
			try {
				return Base64.encode(Helper.serialize(value, null));
			} catch (IOException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
