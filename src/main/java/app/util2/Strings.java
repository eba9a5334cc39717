/*
 * String helpers: lenientFormat turns each argument into text, falling back to a class-and-hash
 * marker and a logged warning when toString throws, then fills %s placeholders in order;
 * isNullOrEmpty treats null like the empty string.
 */
package app.util2;

import android.support.v4.media.e_2;

import app.text.TextJoiner;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Strings
{
	public static String lenientFormat(String str, Object... args)
	{
		int i;
		String obj;
		int indexOf;
		for (i = 0; i < args.length; i++)
		{
			if (args[i] == null)
			{
				obj = "null";
			}
			else
			{
				try
				{
					obj = args[i].toString();
				}
				catch (Exception e)
				{
					String identity = e_2.C(args[i].getClass().getName(), "@", Integer.toHexString(System.identityHashCode(args[i])));
					Logger logger = Logger.getLogger("com.google.common.base.Strings");
					Level level = Level.WARNING;
					StringBuilder message = new StringBuilder("Exception during lenientFormat for ");
					message.append(identity);
					logger.logp(level, "com.google.common.base.Strings", "lenientToString", message.toString(), (Throwable) e);
					obj = TextJoiner.join("<", identity, " threw ", e.getClass().getName(), ">");
				}
			}
			// The caller's array is overwritten with the converted strings.
			args[i] = obj;
		}
		StringBuilder builder = new StringBuilder((args.length * 16) + str.length());
		int start = 0;
		int argIndex = 0;
		// Stops at whichever runs out first: with "a %s b" and args 1, 2, the first %s takes "1",
		// no placeholder remains, and the result is "a 1 b [2]".
		for (; argIndex < args.length && (indexOf = str.indexOf("%s", start)) != -1; argIndex++)
		{
			builder.append(str, start, indexOf);
			builder.append(args[argIndex]);
			start = indexOf + 2;
		}
		// Placeholders beyond the argument count stay in the output as literal %s text.
		builder.append(str, start, str.length());
		// Arguments without a placeholder are appended in brackets
		if (argIndex < args.length)
		{
			builder.append(" [");
			builder.append(args[argIndex]);
			for (int rest = argIndex + 1; rest < args.length; rest++)
			{
				builder.append(", ");
				builder.append(args[rest]);
			}
			builder.append(']');
		}
		return builder.toString();
	}

	public static boolean isNullOrEmpty(String str)
	{
		return str == null || str.isEmpty();
	}
}
