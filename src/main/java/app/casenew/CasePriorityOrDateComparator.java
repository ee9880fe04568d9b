/*
 * Orders cases by closed date or by priority, as chosen by type, where any type other than 0 means
 * closed date. Closed dates sort most recent first unless reverse is set, with null dates last
 * either way. Priorities sort by enum ordinal, lowest first unless reverse is set.
 */
package app.casenew;

import java.util.Comparator;

import app.model.CaseEntity;

public final class CasePriorityOrDateComparator implements Comparator<CaseEntity> {

	public final boolean reverse;
	public final int type;
	private static final int TYPE_PROPERTY_CLOSE = 1;
	private static final int TYPE_PROPERTY_OPEN = 0;
	
	public CasePriorityOrDateComparator(boolean order, int type) 
	{
		this.type = type;
		this.reverse = order;
	}
	
	@Override
	public int compare(CaseEntity c1, CaseEntity c2) 
	{
		switch ( type ) 
		{
			case TYPE_PROPERTY_CLOSE:
			default:
				if ( c1.closed == null && c2.closed == null )
					return 0;
				else if ( c1.closed != null && c2.closed == null )
					return -1;
				else if ( c1.closed == null && c2.closed != null )
					return 1;
			    return (reverse ? -1 : 1) * c2.closed.compareTo(c1.closed);				
			case TYPE_PROPERTY_OPEN:
				if ( c1.priority.ordinal() != c2.priority.ordinal() )
					return (reverse ? -1 : 1) * c1.priority.compareTo(c2.priority);
				else if ( c1.name == null && c2.name == null )
					return 0;
				else if ( c1.name != null && c2.name == null )
					return 1;
				else if ( c1.name == null && c2.name != null )
					return -1;
				return c1.name.compareToIgnoreCase(c2.name);
		}
	}	
}
