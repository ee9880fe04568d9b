package state;

/**
 * Helpers for states stored as small ints: a state is its position in its list plus one (0 is
 * "none"), so the codes of a list of n states are 1..n and the stored index is code - 1.
 */
public final class StateCodes
{
    /**
     * The codes 1..count of a list of count states.
     */
    public static int[] values(int count)
    {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++)
        {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int[] codes(int count)
    {
        return values(count);
    }

    public static int[] codesOf(int count)
    {
        return values(count);
    }

    /**
     * The index of a state code in its list; code 0 (no state) throws.
     */
    public static int ordinal(int code)
    {
        if (code == 0)
        {
            throw new NullPointerException("No state");
        }
        return code - 1;
    }

    public static int toCode(int code)
    {
        return ordinal(code);
    }

    public static int codeOf(int code)
    {
        return ordinal(code);
    }

    public static int toStateCode(int code)
    {
        return ordinal(code);
    }

    public static int typeCode(int code)
    {
        return ordinal(code);
    }

    public static int code(int code)
    {
        return ordinal(code);
    }

    public static int syncType(int code)
    {
        return ordinal(code);
    }
}
