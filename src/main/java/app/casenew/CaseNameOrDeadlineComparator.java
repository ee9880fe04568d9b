/*
 * Orders cases by name or by deadline, as chosen by type, where any type other than 0 means
 * deadline. Names compare case-insensitively from A to Z unless reverse is set, and a null name
 * sorts before any name. Deadlines sort latest first unless reverse is set, with null deadlines
 * last either way.
 */
package app.casenew;

import java.util.Comparator;

import app.model.CaseEntity;

public final class CaseNameOrDeadlineComparator implements Comparator<CaseEntity> 
{
	public final boolean reverse;
	public final int type;
	
	private static final int TYPE_PROPERTY_DEADLINE = 1;
	private static final int TYPE_PROPERTY_NAME = 0;
	
	public CaseNameOrDeadlineComparator(boolean order, int type) 
	{
		this.type = type;
		this.reverse = order;
	}
	
	@Override
	public int compare(CaseEntity c1, CaseEntity c2) 
	{
		switch ( type ) 
		{
			case TYPE_PROPERTY_NAME:
				if ( c1.name == null && c2.name == null )
					return 0;
				else if ( c1.name != null && c2.name == null )
					return 1;
				else if ( c1.name == null && c2.name != null )
					return -1;
				// Example: "apple" against "Banana" gives a negative result, so apple comes before
				// Banana despite the capital B.
				return (reverse ? -1 : 1) * c1.name.compareToIgnoreCase(c2.name);
			case TYPE_PROPERTY_DEADLINE:
			default:
				if ( c1.deadline == null && c2.deadline == null )
					return 0;
				else if ( c1.deadline != null && c2.deadline == null )
					return -1;
				else if ( c1.deadline == null && c2.deadline != null )
					return 1;
			    return (reverse ? -1 : 1) * c2.deadline.compareTo(c1.deadline);
		}
	}		
}
