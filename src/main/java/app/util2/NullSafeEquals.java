/*
 * Same reference, including two nulls, is equal; otherwise non-null obj1.equals decides.
 */
package app.util2;

public abstract class NullSafeEquals
{
	public static boolean equalObjects(Object obj1, Object obj2)
	{
		return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
	}
}
