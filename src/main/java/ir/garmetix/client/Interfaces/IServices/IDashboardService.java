/*
 * One call that fetches the Dashboard model wrapped in a ServerResponse.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.Dashboard;
import ir.garmetix.client.Models.ORM.ServerResponse;

public interface IDashboardService extends IServices {
    ServerResponse<Dashboard> GetUi();
}
