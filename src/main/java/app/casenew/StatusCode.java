/*
 * Wraps an integer status that starts at 2; only the value 3 counts as finished, and
 * createFinished builds that value.
 */
package app.casenew;

public final class StatusCode 
{
	public int status = 2;
	
	public StatusCode()
    {
	}
	
	public StatusCode(int status) 
	{
		this.status = status;
	}

	public final boolean isFinished() {
		return status == 3;
	}
	
	public static StatusCode createFinished() 
	{
		return new StatusCode(3);
	}
}
