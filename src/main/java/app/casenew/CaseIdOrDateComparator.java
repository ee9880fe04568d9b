/*
 * Orders cases by creation date or by case number, as chosen by type, where any type other than 0
 * means creation date. With reverse false the greater value sorts first. Reverse only flips that,
 * so cases missing the field stay last either way.
 */
package app.casenew;

import java.util.Comparator;

import app.model.CaseEntity;

public final class CaseIdOrDateComparator implements Comparator<CaseEntity>
{
	public final boolean reverse;
	public final int type;
	private static final int TYPE_PROPERTY_DATE = 1;
	private static final int TYPE_PROPERTY_ID = 0;
	
	public CaseIdOrDateComparator(boolean order, int type) 
	{
		this.type = type;
		this.reverse = order;
	}
	
	@Override
	public int compare(CaseEntity c1, CaseEntity c2) 
	{
		switch ( type ) 
		{
			case TYPE_PROPERTY_DATE:
			default:
				if ( c1.created == null && c2.created == null )
					return 0;
				else if ( c1.created != null && c2.created == null )
					return -1;
				else if ( c1.created == null && c2.created != null )
					return 1;
			    // Example: with reverse false and c1 created later than c2, c2.compareTo(c1) is
			    // negative, so c1 comes first.
			    return (reverse ? -1 : 1) * c2.created.compareTo(c1.created);
			case TYPE_PROPERTY_ID:
				if ( c1.number == null && c2.number == null )
					return 0;
				else if ( c1.number != null && c2.number == null )
					return -1;
				else if ( c1.number == null && c2.number != null )
					return 1;
			    return (reverse ? -1 : 1) * c2.number.compareTo(c1.number);
		}
	}		
}
