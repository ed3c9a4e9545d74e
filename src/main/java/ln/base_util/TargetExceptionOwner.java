package ln.base_util;

public interface TargetExceptionOwner {
	/**
	 * @return the exception initially thrown by interception invoked 
	 * 		   method (which might be {@link java.lang.reflect.InvocationTargetException}
	 * 		   itself)
	 */
	Throwable getTargetException();
}
