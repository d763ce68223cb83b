/*
 * Checked exception that carries a wrapped cause, a message key with optional parameters, or a
 * cause plus a key, along with a severity level. The level stays ERROR unless a constructor
 * receives one. No setters exist, so key, params and level are fixed once the object is built.
 */
package br.com.zalleto.util.exception;

public class ZalletoException extends Exception {

	private static final long serialVersionUID = 1L;
	private String resource_bundle_key;
	private Object[] params;

	public enum ExceptionLevel{
		FATAL, ERROR, WARNING, INFO;
	}
	/**
	 * Default used by every constructor that takes no level argument.
	 */
	private ExceptionLevel level = ExceptionLevel.ERROR;

	public ZalletoException() {
	}

	public ZalletoException(Exception e) {
		super(e);
	}
	
	public ZalletoException(Exception e, ExceptionLevel level) {
		super(e);
		this.level = level;
	}

	public ZalletoException(String resource_bundle_key) {
		// this() reaches Exception(), which sets no message, so getMessage() returns null and only
		// the key identifies the error.
		this();
		this.resource_bundle_key=resource_bundle_key;
	}

	public ZalletoException(String resource_bundle_key, ExceptionLevel level) {
		this();
		this.resource_bundle_key=resource_bundle_key;
		this.level = level;
	}
	
	public ZalletoException(Exception e, String resource_bundle_key, ExceptionLevel level) {
		this(e);
		this.resource_bundle_key=resource_bundle_key;
		this.level = level;
	}
	
	public ZalletoException(String resource_bundle_key, Object[] params) {
		this();
		this.resource_bundle_key=resource_bundle_key;
		this.params=params;
		
	}
	
	public ZalletoException(String resource_bundle_key, Object[] params, ExceptionLevel level) {
		this();
		this.resource_bundle_key=resource_bundle_key;
		this.params=params;
		this.level = level;
	}	

	public String getResource_bundle_key() {
		return resource_bundle_key;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it also show in this
	 * exception.
	 */
	public Object[] getParams() {
		return params;
	}

	public ExceptionLevel getLevel() {
		return level;
	}

}
