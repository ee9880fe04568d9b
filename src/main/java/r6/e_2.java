/*
 * Callback interface that receives one result of a d_2 type.
 */
package r6;

public interface e_2<R extends d_2 > {
  void b(R result);


}
