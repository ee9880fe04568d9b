/*
 * Wraps a Database delegate, forwarding its name and write-ahead-logging setting, while close ends
 * a separate session held in transaction. Both fields are public and assigned from outside, so
 * delegate must be set before any forwarding call and transaction before close.
 */
package app.dispatch;

import source.Database;
import app.source.Result;
import app.source.Source;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class DatabaseWrapper implements Connection, Database {
	
	public Database delegate;
	public StubSession transaction;
	
	@Override
	public Source getSource() {
		Objects.requireNonNull(transaction);
		throw null;
	}
	
	@Override
	public void close() {
		
		try {
			transaction.close();
		} 
		
		// the IOException is rethrown without being declared
		catch (IOException e) {
			throw rethrowUnchecked(e);
		}
	}
	
	@Override
	public Database getDelegate() {
		return delegate;
	}
	
	@Override
	public String getDatabaseName() {
		return delegate.getDatabaseName();
	}
	
	@Override
	public void setWriteAheadLoggingEnabled(boolean z) {
		delegate.setWriteAheadLoggingEnabled(z);
	}
	
	/**
	 * T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
	 * checked exception without a throws clause; the unchecked cast does nothing at run time.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
		throw (T) th;
		
	}
	
	public static final class Row implements Result {
		
		public String name;
		public ArrayList<Object> items;
	}
	
	public static final class StubSession implements Source {
		
		@Override
		public void close() throws IOException {
			throw null;
		}
	}
}
