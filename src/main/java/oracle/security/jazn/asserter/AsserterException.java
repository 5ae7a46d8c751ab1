package oracle.security.jazn.asserter;

/**
 * AsserterException It is a checked exception fired while creating the appropriate
 * identity for the user and if the user could not be identified
 */
public class AsserterException extends Exception {

	/**
	 * default constructor
	 */
	public AsserterException() {
		super();
	}

	/**Constructor for the exception 
	 * @param msg message to indicate the exception
	 */
	public AsserterException(String msg) {
		super(msg);
	}

	public AsserterException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public AsserterException(Throwable cause) {
		super(cause);
	}

}
