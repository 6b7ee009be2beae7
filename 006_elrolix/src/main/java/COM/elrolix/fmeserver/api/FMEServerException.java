package COM.elrolix.fmeserver.api;

/**
 * FMEServerException
 * This class handles all exception in the FME Server API.
 */
public class FMEServerException extends Exception
{    
    /**
     * This enumeration defines the type of exception that can occur in FME Server.
     */
    public enum FMEServerExceptionType
    {
        /**
         * General exception type (eg. invalid parameter).
         */
        GENERAL,
        
        /**
         * Authentication exception type (authentication failed).
         */
        AUTHENTICATION,
        
        /**
         * Authorization type exception type (user is not authorized).
         */
        AUTHORIZATION,
        
        /**
         * Communication type exception type (socket in use, socket closed).
         */
        COMMUNICATION,
        
        /**
         * File integrity exception type (hash does not compute correctly).
         */
        FILE_INTEGRITY
    }
    
    /**
     * Constructors that take no type leave the type as GENERAL.
     */
    private FMEServerExceptionType exceptionType_ = FMEServerExceptionType.GENERAL;
    
    /**
     * Constant to hold this class's version uid.
     */
    private static final long serialVersionUID = 1;

    /**
     * Default Constructor
     */
    public FMEServerException()
    {
        super();
    }

    /**
     * Define an exception object for this class, provide a message
     * @param message - String to be attached to the exception
     */
    public FMEServerException(String message)
    {
        super(message);
    }

    /**
     * Define an exception object for this class, provide a message describing its cause
     * @param message - String to be attached to the exception
     * @param cause - Throwable to be attached to the exception
     */
    public FMEServerException(String message, Throwable cause)
    {
        // Just pass the message and cause to the super class.
        super(message, cause);
    }
    
    /**
     * Define an exception object for this class, provide a cause
     * @param cause - Throwable to be attached to the exception
     */
    public FMEServerException(Throwable cause)
    {
        // Just pass the cause to the super class.
        super(cause);
    }
    
    /**
     * Define an exception object for this class, provide a type
     * @param exceptionType - Type to be attached to the exception
     */
    public FMEServerException(FMEServerExceptionType exceptionType)
    {
        // Only the type is set here. The message and cause stay null.
        exceptionType_ = exceptionType;
    }
    
    /**
     * Define an exception object for this class, provide a type
     * @param exceptionType - Type to be attached to the exception
     * @param message - String to be attached to the exception
     */
    public FMEServerException(FMEServerExceptionType exceptionType, String message)
    {
        super(message);
        exceptionType_ = exceptionType;
    }
    
    /**
     * Define an exception object for this class, provide a type
     * @param exceptionType - Type to be attached to the exception
     * @param message - String to be attached to the exception
     * @param cause - Throwable to be attached to the exception
     */
    public FMEServerException(FMEServerExceptionType exceptionType, String message, Throwable cause)
    {
        super(message, cause);
        exceptionType_ = exceptionType;
    }
    
    /**
     * Define an exception object for this class, provide a type
     * @param exceptionType - Type to be attached to the exception
     * @param cause - Throwable to be attached to the exception
     */
    public FMEServerException(FMEServerExceptionType exceptionType, Throwable cause)
    {
        super(cause);
        exceptionType_ = exceptionType;
    }

    /**
     * This method returns the exception type if available.
     * @return FMEServerExceptionType the exception type.
     */
    public FMEServerExceptionType getExceptionType()
    {
        // Never null unless a null type was passed to one of the typed constructors.
        return exceptionType_;
    }
}
