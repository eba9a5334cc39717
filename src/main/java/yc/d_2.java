/*
 * Base c_2 that owns one tc.d_2, either made fresh by the no-argument constructor or adopted from
 * the caller, and Q returns that same object.
 */
package yc;

/**
 * Base implementation of {@link c_2} that wraps a dictionary.
 */
public abstract class d_2 implements c_2 {
    private final tc.d_2 l;

    public d_2()
    {
        l = new tc.d_2();
    }

    public d_2( tc.d_2 dict )
    {
        l = dict;
    }

    @Override
    public tc.d_2 Q()
    {
        return l;
    }

    /**
     * Equality and hash both defer to the held object, so wrappers over equal objects compare
     * equal.
     */
    @Override
    public boolean equals( Object other )
    {
        if( this == other )
        {
            return true;
        }
        if( other instanceof d_2 )
        {
            return l.equals( ( (d_2) other ).l );
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return l.hashCode();
    }
}
