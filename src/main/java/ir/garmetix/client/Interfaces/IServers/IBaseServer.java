/*
 * Empty marker interface that IAuth, IFtp and IServices all extend.
 */
package ir.garmetix.client.Interfaces.IServers;

public interface IBaseServer {
}
