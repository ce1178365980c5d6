/*
 * ProMiServe calls: list them, link a problem to a serve, score one with a comment, and remove one
 * along with its serve.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.ProMiServe;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

public interface IProMiServeService extends IServices {
    <T extends ServerResponse<List<ProMiServe>>> T GetMightyPromiserves();
    ServerResponse SetPromiserve(long problemId, long mightyServeId);
    /**
     * promiserveId is an int, while RemovePromisAndMs takes a long id.
     */
    ServerResponse SetPromisScore(int promiserveId, int score, String comment);
    ServerResponse RemovePromisAndMs(long proMiServeId);
}
