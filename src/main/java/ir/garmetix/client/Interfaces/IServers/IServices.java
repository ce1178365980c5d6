/*
 * Empty marker base for the service contracts; it adds nothing to IBaseServer.
 */
package ir.garmetix.client.Interfaces.IServers;

public interface IServices extends IBaseServer {
}
