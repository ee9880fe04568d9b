/*
 * A request run through execute or enqueue, which can also be cancelled, checked and cloned.
 */
package app.net.call;

import java.io.IOException;

import ti.x_2;

public interface Call<T> extends Cloneable
{
    void enqueue(Callback<T> callback);

    Response<T> execute() throws IOException;

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    x_2 request();
}
