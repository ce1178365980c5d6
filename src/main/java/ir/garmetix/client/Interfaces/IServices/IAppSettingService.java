package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.ClientVersion;
import ir.garmetix.client.Models.ORM.Complain;
import ir.garmetix.client.Models.ORM.ServerResponse;

public interface IAppSettingService extends IServices {
    ServerResponse<ClientVersion> GetAPkByVersion(ClientVersion clientVersion);

    ServerResponse<String> SaveComplain(Complain complain);

    /**
     * Overload keyed by the application name. It returns a String instead of a ClientVersion.
     */
    ServerResponse<String> GetAPkByVersion(String applicationName);
}
