/*
 * Declares a public class that has no fields, constructors or methods.
 */
package ir.garmetix.client.Utils.Services;

public class ResourceService {
}
