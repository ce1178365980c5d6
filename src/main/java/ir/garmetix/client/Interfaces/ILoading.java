/*
 * Loading-indicator contract in which starting also checks connectivity and returns a boolean. The
 * int overloads default to the plain versions and ignore the type.
 */
package ir.garmetix.client.Interfaces;

public interface ILoading {

    boolean checkInternetAndStartLoading();

    default boolean checkInternetAndStartLoading(int type) {
        return checkInternetAndStartLoading();
    }

    void endLoading();

    default void endLoading(int type) {
        endLoading();
    }
}
