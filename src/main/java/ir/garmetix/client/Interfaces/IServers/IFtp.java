/*
 * Empty marker interface that adds no methods to IBaseServer.
 */
package ir.garmetix.client.Interfaces.IServers;

public interface IFtp extends IBaseServer {
}
