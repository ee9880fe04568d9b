/*
 * Sorts group members so that those whose name equals query exactly, case included, come first.
 * The rest are ordered by name, with null names treated as empty strings so that they come before
 * all other names.
 */
package app.casenew;

import java.util.Comparator;
import java.util.Objects;

import app.model.GroupMemberEntity;

public final class QueryMatchComparator implements Comparator<GroupMemberEntity>
{
	public final String query;

	public QueryMatchComparator(String query)
	{
		this.query = query;
	}

	@Override
	public int compare(GroupMemberEntity o1, GroupMemberEntity o2)
	{
		if (Objects.equals( o1.name, query))
		{
			return Objects.equals( o2.name, query) ? 0 : -1;
		}
		if (Objects.equals( o2.name, query))
		{
			return 1;
		}
		return returnSafe(o1.name).compareTo(returnSafe( o2.name));
	}

	private String returnSafe(String pText)
	{
		return pText != null ? pText : "";
	}
}
