/*
 * Q yields the tc.b_2 that b_2.put writes into its backing tc.d_2.
 */
package yc;

public interface c_2 {
    tc.b_2 Q();
}
